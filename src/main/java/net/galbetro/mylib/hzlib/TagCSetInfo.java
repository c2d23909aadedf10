/*
 * Groups a file name, a CImageVP and char x and y positions into one package-private record.
 */
package net.galbetro.mylib.hzlib;

final class TagCSetInfo {
	 String file;
	 CImageVP vp;
	 char xpos, ypos;


	 TagCSetInfo(String file, CImageVP vp, char xpos, char ypos) {
		this.file = file;
		this.vp = vp;
		this.xpos = xpos;
		this.ypos = ypos;
	 }
}

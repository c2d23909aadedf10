/*
 * Fixed ring of ints used as a stack. The size must be a power of two because indexes wrap with &
 * numMask.
 */
package net.galbetro.mylib.hzlib;

final class UStack {
	int numMask;
	int vs[];
	int rp;
	int iniV;
	UStack(int siz, int iniV) {
		this.iniV = iniV;
		vs = new int[siz]; numMask = siz - 1; reset();
	}
	public void reset() {
		for(int i = 0; i <= numMask; ++i) vs[i] = iniV;
		rp = 0;		
	}
	public void push(int n) {
		vs[rp] = n; rp = (rp + 1) & numMask;
	}
	/**
	 * Popping an empty slot returns iniV, and pushing more than the size overwrites the oldest
	 * value.
	 */
	public int pop() {
		rp = (rp - 1) & numMask; int n = vs[rp];
		vs[rp] = iniV; return n;
	}
}

/*
 * Draws a horizontal gauge in three layers: a background rectangle of the full size in an ARGB
 * colour, then a fill whose width is proportional to a value out of rate, then an optional frame
 * sprite centred over both. Position, size and scale are plain fields read on every paint, so
 * changes show on the next frame.
 */
package net.galbetro.mylib;

import javax.microedition.khronos.opengles.GL10;

public class Meter {

	public Sprite obj;
	private mTexture img;
	private int width;
	private int height;
	private int rate;
	public int posx;
	public int posy;
	public float scale;
	private int color;
	public int bkcolor;
	public int bcolor;

	public Sprite obj2;
	public Sprite objFrame;

	public Meter(mTexture tex, int posx, int posy, int width, int height, int color) {
		this.img = tex;
		this.width = width;
		this.height = height;
		rate = 100;
		this.posx = posx;
		this.posy = posy;
		this.color = color;
		bkcolor = 0x00000000;
		bcolor = 0xffffffff;
		scale = 1.0f;
		// The fill sprite carries the texture; the background sprite is untextured.
		obj = new Sprite(img, width, height, 1, 1);
		obj2 = new Sprite(null, width, height, 1, 1);
		objFrame = null;
	}
	public Meter(int bcolor, int posx, int posy, int width, int height, int color) {
		this.img = null;
		this.width = width;
		this.height = height;
		rate = 100;
		this.posx = posx;
		this.posy = posy;
		this.bcolor = bcolor;
		this.color = color;
		scale = 1.0f;
		obj = new Sprite(img, width, height, 1, 1);
		obj2 = new Sprite(null, width, height, 1, 1);
		objFrame = null;
	}

	public void paint(GL10 gl, int value, int offx, int offy) {
		obj.scale = scale;
		obj2.scale = scale;
		obj2.width = width;
		obj2.height = height;
		// color is read as 0xAARRGGBB; for example 0x80FF0000 gives red 255, green 0, blue 0 and
		// alpha 128.
		obj2.color[0] = (color >> 16) & 0xff;
		obj2.color[1] = (color >> 8) & 0xff;
		obj2.color[2] = color & 0xff;
		obj2.alpha = (color >> 24) & 0xff;
		obj2.setColor(obj2.color[0], obj2.color[1], obj2.color[2], obj2.alpha);
		obj2.draw(gl, posx+offx, posy+offy);

		// The multiply comes before the divide, so width 200 and value 37 give 7400 / 100 = 74
		// pixels; values outside 0 to 100 pass through, so 150 gives 300.
		int r = ((width*value) / rate);
		obj.width = r;
		obj.height = height;

		obj.color[0] = (bcolor >> 16) & 0xff;
		obj.color[1] = (bcolor >> 8) & 0xff;
		obj.color[2] = bcolor & 0xff;
		// The fill always draws fully opaque, whatever the top byte of bcolor holds.
		obj.alpha = 255;
		obj.setColor(obj.color[0], obj.color[1], obj.color[2], obj.alpha);
		obj.draw(gl, offx+posx, posy+offy);
		obj.draw(gl, offx+posx, offy+posy);

		if( objFrame != null ) {
			objFrame.setPosition(posx + width/2, posy + height/2);
			objFrame.draw(gl, 4);
		}
	}

	public void setFrame(mTexture frame) {
		if( objFrame == null ) {
			// The frame sprite keeps the size it was created with; later calls only swap its
			// texture.
			objFrame = new Sprite(frame, width, height, 1, 1);
		}
		else {
			objFrame.tex = frame;
		}
	}

	public void setPos(int newX, int newY) {
		posx = newX;
		posy = newY;
	}
	public void setSize(int newW, int newH) {
		width = newW;
		height = newH;
	}
}

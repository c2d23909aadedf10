/*
 * Draws a resizable framed panel by tiling one 16x16-cell image through a single Sprite: four
 * corners, repeated top and bottom edges, and rows made of a left edge, fill and a right edge.
 * draw repositions and redraws sFrame once per tile, so afterwards the sprite's position and frame
 * are those of the last tile.
 */
package net.galbetro.mylib;

import javax.microedition.khronos.opengles.GL10;

/**
 * ウィンドウ
 */
public class Window {

	public Sprite sFrame;
	public int width, height;
	public int px, py;	//枠起動位置

	public Window( mTexture image, int width, int height, int px, int py ) {
		this.sFrame = new Sprite( image, 16, 16 );
		this.width = width;
		this.height = height;
		this.px = px;
		this.py = py;
	}

	public void draw( GL10 gl, int x, int y, int alpha ) {
		// アルファセット
		this.sFrame.alpha = alpha;		// Windowクラスではアルファだけ変更可能
		// サイズ割り出し
		int wid_width = this.width / 16;
		int wid_height = this.height / 16;
		// フレームセット(左上)
		this.sFrame.setFrame( 0 );
		// Frames 0 to 8 form a 3x3 layout (0 top-left through 8 bottom-right) only if the image is
		// 48 pixels wide, since Sprite finds cell n at column n % f_w.
		this.sFrame.setPosition( this.px, this.py );
		this.sFrame.draw_offset( gl, x, y );
		// 右上
		this.sFrame.setFrame( 2 );
		this.sFrame.setPosition( this.px + ((wid_width-1) * 16), this.py );
		this.sFrame.draw_offset( gl, x, y );
		// 下右
		this.sFrame.setFrame( 8 );
		this.sFrame.setPosition( this.px + ((wid_width-1) * 16), this.py + ((wid_height-1) * 16) );
		this.sFrame.draw_offset( gl, x, y );
		// 下左
		this.sFrame.setFrame( 6 );
		this.sFrame.setPosition( this.px, this.py + ((wid_height-1) * 16) );
		this.sFrame.draw_offset( gl, x, y );
		// 上下の辺
		for( int i=1; i<(wid_width-1); i++ ) {
			// 上
			this.sFrame.setFrame( 1 );
			this.sFrame.setPosition( this.px + (i * 16), this.py );
			this.sFrame.draw_offset( gl, x, y );
			// 下
			this.sFrame.setFrame( 7 );
			this.sFrame.setPosition( this.px + (i * 16), this.py + ((wid_height-1) * 16) );
			this.sFrame.draw_offset( gl, x, y );
		}
		// 中
		for( int i=1; i<(wid_height-1); i++ ) {
			// 左
			this.sFrame.setFrame( 3 );
			this.sFrame.setPosition( this.px, this.py + (i * 16) );
			this.sFrame.draw_offset( gl, x, y );
			// 中
			int j;
			for( j=1; j<(wid_width-1); j++ ) {
				this.sFrame.setFrame( 4 );
				this.sFrame.setPosition( this.px + (j * 16), this.py + (i * 16) );
				this.sFrame.draw_offset( gl, x, y );
			}
			// 右
			this.sFrame.setFrame( 5 );
			// After the fill loop, j equals wid_width - 1, the same column as the right-hand
			// corners.
			this.sFrame.setPosition( this.px + (j * 16), this.py + (i * 16) );
			this.sFrame.draw_offset( gl, x, y );
		}
	}

	public void setPos( int x, int y ) {
		// フレームセット位置
		this.px = x;
		this.py = y;
	}

	public void setSize( int width, int height ) {
		// フレームセットサイズ
		this.width = width;
		this.height = height;
	}
}

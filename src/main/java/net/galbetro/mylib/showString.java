/*
 * Draws text with a sprite used as a bitmap font. Each character selects a frame of the texture,
 * and glyphs are placed 0.7 of the sprite width apart. The align codes shift the start left and up
 * by the text width or height.
 */
package net.galbetro.mylib;

import javax.microedition.khronos.opengles.GL10;

public class showString extends Sprite {
	public showString(mTexture p, int x, int y, int w, int h) {
		super(p, x, y, w, h);
	}
	public void setSize(float w, float h){
		this.width = w;
		this.height = h;
	}
	public void drawString(GL10 gl, String str){
		// The loop moves the sprite, so the starting position is saved and restored afterwards.
		float sx = this.x;
		float sy = this.y;
		drawString(gl, str, sx, sy, 0);
		setPosition(sx, sy);
	}
	public void drawString(GL10 gl, String str, float x, float y){
		drawString(gl, str, x, y, 0);
	}
	public void drawString(GL10 gl, String str, float x, float y, int align){
		int len = str.length();
		// Total width counts the 0.7 advance between glyphs plus one full glyph; 5 characters of
		// width 10 give 38.
		float tw = width * (0.7f * (len - 1) + 1.0f);
		int j;
		float b;
		char c;
		float dx = 0.0f;
		float dy = 0.0f;
		
		switch(align){
		case 1: // CENTER
			// Alignment offsets use the drawn string width, as glyphs advance by 0.7
			// of the width at the end of the loop.
			dx = -1.0f * tw / 2;
			dy = 0.0f;
			break;
		case 2: // RIGHT
			dx = -1.0f * tw;
			dy = 0.0f;
			break;
		case 3: // MIDDLE
			dx = 0.0f;
			dy = -1.0f * this.height / 2;
			break;	
		case 4: // MIDDLE CENTER
			dx = -1.0f * tw / 2;
			dy = -1.0f * this.height / 2;
			break;	
		case 5: // MIDDLE RIGHT
			dx = -1.0f * tw;
			dy = -1.0f * this.height / 2;
			break;	
		case 6: // BOTTOM
			dx = 0.0f;
			dy = -1.0f * this.height;
			break;	
		case 7: // BOTTOM CENTER
			dx = -1.0f * tw / 2;
			dy = -1.0f * this.height;
			break;
		case 8: // BOTTOM RIGHT
			dx = -1.0f * tw;
			dy = -1.0f * this.height;
			break;
		}
		
		for (int i = 0; i < len; i++) {
			c = str.charAt(i);

			// Frames: A–Z map to 0–25, a–z to 26–51, and 0–9 to 52–61.
			if (c > 64 && c < 91) { //A-Z
				j = (int) c - 65;
				setFrame(j);
				b = 0.0f;
			} else if (c > 96 && c < 123) { //a-z
				j = (int) c - 71;
				setFrame(j);
				b = 0.0f;
			} else if (c > 47 && c < 58) { //0-9
				j = (int) c + 4;
				setFrame(j);
				// Digits and symbols are offset by -15 percent of the height relative to letters.
				b = (float)-1.0 * this.height * 0.15f;
			} else {
				b = (float)-1.0 * this.height * 0.15f;
				switch (c) {
				case ' ':
					j=76;
					setFrame(j);
					break;
				case '-':
					j=63;
					setFrame(j);
					break;
				case '+':
					j=69;
					setFrame(j);
					break;
				case '.':
					j=75;
					setFrame(j);
					break;
				case ',':
					j=65;
					setFrame(j);
					break;
				case '@':
					j=64;
					setFrame(j);
					break;
				case '#':
					j=71;
					setFrame(j);
					break;
				case '!':
					j=73;
					setFrame(j);
					break;
				case '?':
					j=74;
					setFrame(j);
					break;
				case '_':
					j=62;
					setFrame(j);
					break;
				case '*':
					j=68;
					setFrame(j);
					break;
				case '%':
					j=70;
					setFrame(j);
					break;
				case '/':
					j=67;
					setFrame(j);
					break;
				case '\'':
					j=72;
					setFrame(j);
					break;
				case ':':
					j=66;
					setFrame(j);
					break;
				// Unknown characters use frame 76, the same as space.
				default:
					j=76;
					setFrame(j);
					break;
				} //(switch c)
			} //(if 0-9)
			
			setPosition(dx + x + i * width * 0.7f, b + dy + y + this.height);
			draw(gl);
		} //(for文)
	} //(drawString)
}

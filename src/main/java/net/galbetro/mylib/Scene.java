/*
 * Defines the abstract base for a game screen. Subclasses supply the frame logic, GL drawing and
 * life-cycle steps, while this class supplies scaling helpers, OpenGL draw helpers, Canvas
 * transition effects, text parts and sound calls. Every GL draw helper reuses the single scratch
 * sprite scene_obj and overwrites its fields before drawing. setEffect chooses a transition and
 * its per-frame step, and drawEffect then advances it one frame per call through the shared fields
 * fillRate, effectTemp0 and fParam. The constructor registers textParts with the owner's text
 * canvas, and that part calls drawTextCanvas.
 */
package net.galbetro.mylib;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Message;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import net.galbetro.mylib.hzlib.CTextVP;
import net.galbetro.mylib.hzlib.CView;

public abstract class Scene {
	public abstract void main();
	public abstract void paint(GL10 gl10);
	public abstract boolean init3D();
	public abstract void end3D();
	public abstract void resume3D();
	public abstract int EndFunc();
	
	public abstract void initSound();		//BGM/SE
	
	public static final int GAME_HEIGHT = 160;

	public myGLView owner; 

	/**
	 * Truncates the owner's X scaling to an int, and this X factor is also used for vertical
	 * values. SCALEF keeps the float result.
	 */
	public int SCALE(int baseValue){
		return (int)owner.SCALE_X(baseValue);
	}
	public float SCALEF(float baseValue){
		return owner.SCALE_X(baseValue);
	}
    
    public GL11 gl;
    public int gMode;
    public int gMode_bk; 
    public int OFF_X;
    public int OFF_Y;
public int SCREEN_WIDTH;
public int SCREEN_HEIGHT;
public int DEFAULT_SCREEN_WIDTH;
public int DEFAULT_SCREEN_HEIGHT;
/**
 * These are instance fields, not constants, and the constructor gives them values from -1 to 8.
 * TOUCH_END is 1 and TOUCH_MOVE is 2, so they are not in start/move/end order.
 */
public int TOUCH_NONE;
public int TOUCH_START;
public int TOUCH_MOVE;
public int TOUCH_END;
public int TOUCH_SMALL;
public int TOUCH_LARGE;
public int TOUCH_RIGHT;
public int TOUCH_LEFT;
public int TOUCH_UP;
public int TOUCH_DOWN;
/**
 * This is static, so every Scene instance shares one flag, and nothing in this class sets it.
 */
public static boolean fInitDone;
    
public boolean fEndThread;
    
    public CTextVP textField;

    //音に関するもの
    public int nowBGM;		//現在流れてるBGM
    public int nowSE;		//現在流れてるSE

public Sprite scene_obj;


public textCanvasParts textParts;

	/**
	 * The owner must already have gl, default_rect and tCanvas set. SCREEN_WIDTH and SCREEN_HEIGHT
	 * are copied once here, so a later change to default_rect does not reach an existing scene.
	 */
	public Scene(myGLView owner){
		this.owner = owner;
		gl = owner.gl;
		gMode = -1;
		OFF_X = 0;
		OFF_Y = 0;
		SCREEN_WIDTH = owner.default_rect.width();
		SCREEN_HEIGHT = owner.default_rect.height();
		DEFAULT_SCREEN_WIDTH = myGLView.DEFAULT_SCREEN_WIDTH;
		DEFAULT_SCREEN_HEIGHT = myGLView.DEFAULT_SCREEN_HEIGHT;
		TOUCH_NONE = -1;
		TOUCH_START = 0;
		TOUCH_MOVE = 2;
		TOUCH_END = 1;
		TOUCH_SMALL = 3;
		TOUCH_LARGE = 4;
		TOUCH_RIGHT = 5;
		TOUCH_LEFT = 6;
		TOUCH_UP = 7;
		TOUCH_DOWN = 8;
		// Creating a scene sets the owner's display offsets back to zero.
		this.owner.dofset_x = 0.0f;
		this.owner.dofset_y = 0.0f;
		fEndThread = false;
		// Scratch sprite with no texture, and its 100x100 size is replaced by every draw helper.
		scene_obj = new Sprite(null, 100.0f, 100.0f, 1, 1);
		// Registered visible so the text canvas calls drawTextCanvas through it on each of its
		// draws.
		textParts = new textCanvasParts(this, this.owner.tCanvas);
		textParts.setVisible(true);
		this.owner.tCanvas.addParts(textParts);
		// -1 means nothing has been played through playSE or playBGM yet.
		nowSE = -1;
		nowBGM = -1;
	}

    //ずれの補正値を取得用
    public int X(int size){
    	// X and Y truncate the owner's scaled value to an int, and SCALE_X and SCALE_Y keep it as
    	// a float.
    	return (int)owner.SCALE_X(size);
    }
    public int Y(int size){
    	return (int)owner.SCALE_Y(size);
    }
    public float SCALE_X(float size){
    	return (float)owner.SCALE_X(size);
    }
    public float SCALE_Y(float size){
    	return (float)owner.SCALE_Y(size);
    }

    private short fParam;		//パラメータ

    //リアル画面に映像を焼き付ける
    //戻り値は終了したフレームで1
    public int drawEffect(Canvas c){
    	int ret = 0;
    	int xx, yy;
    	Paint p = new Paint();
    	if(fEffect == false) return ret;
    	p.setColor(Color.BLACK);
    	p.setStyle(Paint.Style.FILL);

    	switch(fType){
    	case 0:
    		// Two bars grow from the top and bottom edges by fParam per call until they meet. For
    		// a height of 480 and fParam 8, fillRate goes 0, 8, … 240, and the 31st call draws
    		// 240, sets fEffect_End and returns 1.
    		c.drawRect(0, 0, c.getWidth(), fillRate, p);
    		c.drawRect(0, c.getHeight() - fillRate, c.getWidth(), c.getHeight() - fillRate + fillRate, p);
    		if(fillRate < c.getHeight()/2){
    			fillRate += fParam;
    		}else{
    			fEffect_End = true;
    			ret = 1;
    		}
    		break;
    	case 1:
    	case 7:
    		if(fType == 7){
    			p.setColor(Color.WHITE);
    		}
    		// Each 10-pixel grid cell gets a square growing from its top-left corner. effectTemp0
    		// cells per side cover the screen, so 480x800 gives 81 cells per side.
    		for(int py = 0; py < effectTemp0; py++){
    			for(int px = 0; px < effectTemp0; px++){
    				xx = px * 10;
    				yy = py * 10;
    				c.drawRect(xx, yy, xx + fillRate, yy + fillRate, p);
    			}
    		}
    		// The squares stop once they are wider than the 10-pixel pitch. With fParam 3 the
    		// sizes run 0, 3, 6, 9, 12, and the fifth call ends the effect.
    		if(fillRate <= 10){	//10dotまで
    			fillRate += fParam;
    		}else{
    			fEffect_End = true;
    			ret = 1;
    		}
    		break;
    	case 3:
    	case 4:
    	case 14:
    		if(fType == 14){
    			p.setColor(0xFFFF0000);
    		}
    		// Draws fillRate lines from each edge, 2 pixels apart, so every other row is filled.
    		// Because the lines reach y = 2*fillRate, a fillRate of height/2 spans the canvas.
    		// Type 14 draws them in red.
    		for(int i=0; i<fillRate; i++){
    			yy = i * 2;
    			c.drawLine( 0, yy, c.getWidth(), yy, p);
    			c.drawLine( 0, c.getHeight() - yy - 1, c.getWidth(), c.getHeight() - yy - 1, p);
    		}
    		if(fType == 3 || fType == 14){
    			if(fillRate < c.getHeight()/2){
    				fillRate += fParam;
    			}else{
    				fEffect_End = true;
    			}
    		}else{							//閉じ2dot
    			// Type 4 shrinks from SCREEN_HEIGHT/2. If the step takes fillRate below zero, the
    			// loop draws nothing and the next call ends the effect.
    			if(fillRate > 0){
    				fillRate -= fParam;
    			}else{
    				fEffect_End = true;
    			}
    		}
    		break;
    	case 2:
    	case 8:
    		if(fType == 8){
    			p.setColor(Color.WHITE);
    		}
			// This is the reverse of 1/7, with squares shrinking from 10 to 0. The clamp to 0
			// makes the following call finish and return 1.
			if(fillRate > 0){
				for(int py = 0; py < effectTemp0; py++){
					for(int px = 0; px < effectTemp0; px++){
						xx = px * 10;
						yy = py * 10;
						c.drawRect(xx, yy, xx + fillRate, yy + fillRate, p);
					}
				}
				fillRate -= fParam;
				if(fillRate < 0) fillRate = 0;
			}else{
				fEffect_End = true;
				ret = 1;
			}
    		break;
    	case 5:
    	case 6:
    		// The canvas is cut into 24 bands of height ht, and each band is filled fillRate
    		// pixels down from its top. For example, a height of 480 gives ht 20. Type 5 grows to
    		// ht and type 6 shrinks from SCREEN_HEIGHT/24.
    		int ht;
    		ht = c.getHeight() / 24;
    		for(int i=0; i<24; i++){
    			xx = ht * i;
    			c.drawRect(0, xx, c.getWidth(), xx + fillRate, p);
    		}
    		if(fType == 5){		//開く
        		if(fillRate < ht){
        			fillRate += fParam;
        		}else{
        			fEffect_End = true;
        		}
    		}else{	//閉じ
        		if(fillRate > 0){
        			fillRate -= fParam;
        		}else{
        			fEffect_End = true;
        		}
    		}
    		break;
    	case 10:
    		// There are 12 columns, each SCREEN_WIDTH/24 wide, starting at OFF_X. Column py starts
    		// filling once effectTemp0 passes py, so the columns follow left to right.
    		for(int py = 0; py < 12; py++){
    			int n = effectTemp0 - py;
    			if(n > 0){
        			xx = fillRate * py;
            		c.drawRect( xx + OFF_X, OFF_Y, xx + n + OFF_X, SCREEN_HEIGHT, p);
    			}
    		}
			effectTemp0 += fParam;
    		// The effect ends when the last column has had fillRate steps. For a width of 480
    		// (fillRate 20) and fParam 2, effectTemp0 reaches 32 after 16 calls.
    		if(effectTemp0 - 12 >= fillRate){
    			fEffect_End = true;
    		}
    		break;
    	case 11:
    		// This is the opening form of type 10. A column that has started shows black only to
    		// the right of n, and a column not yet started stays fully black.
    		for(int py = 0; py < 12; py++){
    			int n = effectTemp0 - py;
    			if(n > 0){
        			xx = fillRate * py;
            		c.drawRect(xx + n + OFF_X, OFF_Y, xx + n + OFF_X + fillRate - n, SCREEN_HEIGHT, p);
    			}else{
        			xx = fillRate * py;
            		c.drawRect(xx + OFF_X, OFF_Y, xx + fillRate + OFF_X, SCREEN_HEIGHT, p);
    			}
    		}
			effectTemp0 += fParam;
    		if(effectTemp0 - 12 >= fillRate){
    			fEffect_End = true;
    		}
    		break;
    	case 12:
    		// A 12x12 grid of tiles is mirrored into all four corners. Tile (px,py) grows by
    		// effectTemp0-px in width and effectTemp0-py in height, so the tiles nearest the
    		// corners start first.
    		for(int px = 0; px < 12; px++){
        		xx = effectTemp0 - px;
    			for(int py = 0; py < 12; py++){
    	    		yy = effectTemp0 - py;
    				
    				if(xx > 0){
    					//左上
    					c.drawRect(
    						OFF_X + fillRate * px, OFF_Y + fillRate * py,
    						OFF_X + fillRate * px + xx, OFF_Y + fillRate * py + yy, p);
    					//右上
    					c.drawRect(
    						OFF_X + SCREEN_WIDTH - fillRate * px - xx, OFF_Y + fillRate * py,
    						OFF_X + SCREEN_WIDTH - fillRate * px - xx + xx, OFF_Y + fillRate * py + yy, p);
    					//左下
    					c.drawRect(
    						OFF_X + fillRate * px, OFF_Y + SCREEN_HEIGHT - fillRate * py - yy,
    						OFF_X + fillRate * px + xx, OFF_Y + SCREEN_HEIGHT - fillRate * py - yy + yy, p);
    					//右下
    					c.drawRect(
    						OFF_X + SCREEN_WIDTH - fillRate * px - xx, OFF_Y + SCREEN_HEIGHT - fillRate * py - yy,
    						OFF_X + SCREEN_WIDTH - fillRate * px - xx + xx, OFF_Y + SCREEN_HEIGHT - fillRate * py - yy + yy, p);
    				}
    			}
    		}
			effectTemp0 += fParam;
    		if(effectTemp0 - 12 >= fillRate){
    			fEffect_End = true;
    		}
    		break;
    	case 13:
    		// Tiles are laid outward from the screen centre. A started tile draws only its
    		// remaining fillRate-xx part, so the tiles nearest the centre clear first, and tiles
    		// not yet started are drawn whole.
    		for(int px = 0; px < 12; px++){
        		xx = effectTemp0 - px;
    			for(int py = 0; py < 12; py++){
    	    		yy = effectTemp0 - py;
    				
    				if(xx > 0){
    					//左上
    					c.drawRect(
    						OFF_X + SCREEN_WIDTH/2 - fillRate * (px + 1), OFF_Y + SCREEN_HEIGHT/2 - fillRate * (py + 1),
    						OFF_X + SCREEN_WIDTH/2 - fillRate * (px + 1) + fillRate - xx, OFF_Y + SCREEN_HEIGHT/2 - fillRate * (py + 1) + fillRate - yy, p);
    					//右上
    					c.drawRect(
    						OFF_X + SCREEN_WIDTH/2 + fillRate * (px + 1) + xx, OFF_Y + SCREEN_HEIGHT/2 - fillRate * (py + 1),
    						OFF_X + SCREEN_WIDTH/2 + fillRate * (px + 1) + xx + fillRate - xx, OFF_Y + SCREEN_HEIGHT/2 - fillRate * (py + 1) + fillRate - yy, p);
    					//左下
    					c.drawRect(
    						OFF_X + SCREEN_WIDTH/2 - fillRate * (px + 1), OFF_Y + SCREEN_HEIGHT/2 + fillRate * py + yy,
    						OFF_X + SCREEN_WIDTH/2 - fillRate * (px + 1) + fillRate - xx, OFF_Y + SCREEN_HEIGHT/2 + fillRate * py + yy + fillRate - yy, p);
    					//右下
    					c.drawRect(
    						OFF_X + SCREEN_WIDTH/2 + fillRate * (px + 1) + xx, OFF_Y + SCREEN_HEIGHT/2 + fillRate * py + yy,
    						OFF_X + SCREEN_WIDTH/2 + fillRate * (px + 1) + xx + fillRate - xx, OFF_Y + SCREEN_HEIGHT/2 + fillRate * py + yy + fillRate - yy, p);
    				}else{
    					//左上
    					c.drawRect(
    						OFF_X + SCREEN_WIDTH/2 - fillRate * (px + 1), OFF_Y + SCREEN_HEIGHT/2 - fillRate * (py + 1),
    						OFF_X + SCREEN_WIDTH/2 - fillRate * (px + 1) + fillRate, OFF_Y + SCREEN_HEIGHT/2 - fillRate * (py + 1) + fillRate, p);
    					//右上
    					c.drawRect(
    						OFF_X + SCREEN_WIDTH/2 + fillRate * px, OFF_Y + SCREEN_HEIGHT/2 - fillRate * (py + 1),
    						OFF_X + SCREEN_WIDTH/2 + fillRate * px + fillRate, OFF_Y + SCREEN_HEIGHT/2 - fillRate * (py + 1) + fillRate, p);
    					//左下
    					c.drawRect(
    						OFF_X + SCREEN_WIDTH/2 - fillRate * (px + 1), OFF_Y + SCREEN_HEIGHT/2 + fillRate * py,
    						OFF_X + SCREEN_WIDTH/2 - fillRate * (px + 1) + fillRate, OFF_Y + SCREEN_HEIGHT/2 + fillRate * py + fillRate, p);
    					//右下
    					c.drawRect(
    						OFF_X + SCREEN_WIDTH/2 + fillRate * px, OFF_Y + SCREEN_HEIGHT/2 + fillRate * py,
    						OFF_X + SCREEN_WIDTH/2 + fillRate * px + fillRate, OFF_Y + SCREEN_HEIGHT/2 + fillRate * py + fillRate, p);
    				}
    			}
    		}
			effectTemp0 += fParam;
    		if(effectTemp0 - 12 >= fillRate){
    			fEffect_End = true;
    		}
    		break;
    	case 15:		//黒を徐々にα
    		// Black with effectTemp0 as the alpha byte. With fParam 16, the 16th call draws alpha
    		// 240 and then clamps to 255 and ends, so the frame drawn at 255 only appears if the
    		// caller keeps drawing.
    		p.setColor(effectTemp0 << 24);
    		p.setStyle(Paint.Style.FILL);
    		c.drawRect(OFF_X, OFF_Y, SCREEN_WIDTH, SCREEN_HEIGHT, p);
			effectTemp0 += fParam;	//alpha値
    		if(effectTemp0 > 255) {
    			effectTemp0 = 255;
    			fEffect_End = true;
    		}
    		break;
    	}
    	return ret;
    }

    //エフェクト用関数
    //各種フェード
    private short fillRate;	//色塗り用
    private short effectTemp0;	//色塗り用
    private short effectTemp1;	//色塗り用
    private short effectTemp2;	//色塗り用
    public boolean fEffect;							//エフェクト中ならtrue
    public boolean fEffect_End;				//エフェクトが終了したらtrue

    private short fType;	//エフェクトの種類

    //エフェクトの変更
    public void setEffect(boolean fEffect, short fType, short fParam){
    	this.fEffect = fEffect;
    	if(fEffect == true){
    		this.fType = fType;
    		switch(fType){
    		case 10:
    			// The tile size is SCREEN_WIDTH/24, so a width of 480 gives 20-pixel tiles.
    			fillRate = (short)(SCREEN_WIDTH/24);
				this.fParam = fParam;
				effectTemp0 = 0;		//初期位置
    			break;
    		case 11:
    			fillRate = (short)(SCREEN_WIDTH/24);
				this.fParam = fParam;
				effectTemp0 = 0;		//初期位置
    			break;
    		case 12:
    			fillRate = (short)(SCREEN_WIDTH/24);
				this.fParam = fParam;
				effectTemp0 = 0;		//初期位置
    			break;
    		case 13:
    			fillRate = (short)(SCREEN_WIDTH/24);
				this.fParam = fParam;
				effectTemp0 = 0;		//初期位置
    			break;
    		case 14:
    			fillRate = 0;
				this.fParam = fParam;
    			break;
    		case 15:
    			fillRate = 0;
    			effectTemp0 = 0;
				this.fParam = fParam;
    			break;
    			
    		case 3:
    			fillRate = 0;
				this.fParam = fParam;
    			break;
    		case 4:
    			fillRate = (short)(SCREEN_HEIGHT/2);
				this.fParam = fParam;
    			break;
    		case 0:
    			fillRate = 0;
				this.fParam = fParam;
    			break;
    		case 1:
    		case 2:
    		case 7:
    			if(fType == 1){
    				fillRate = 0;
    			}else{
    				fillRate = 10;
    			}
				this.fParam = fParam;
				
				// The larger of the two cell counts, plus one for a partial cell, makes the square
				// grid cover both dimensions. For example, 480x800 gives max(48,80)+1 = 81.
				int xxx = SCREEN_WIDTH/10;
				int yyy = SCREEN_HEIGHT/10;
				if(xxx > yyy) 	effectTemp0 = (short)xxx;
				else						effectTemp0 = (short)yyy;
				effectTemp0++;
    			break;
    		case 5:
    			fillRate = 0;
				this.fParam = fParam;
    			break;
    		case 6:
    			fillRate = (short)(SCREEN_HEIGHT/24);
				this.fParam = fParam;
    			break;
    		}
    		// fEffect_End is cleared only when an effect starts, so it stays true after a finish
    		// until the next setEffect(true, …).
    		this.fEffect_End = false;
    		
    	}
    }

	/**
	 * Draws frame 0 at the texture's own size with full alpha and a white tint. Blend, angle and z
	 * are left as they are, so img must not be null.
	 */
	public void DrImg(mTexture img, float x, float y){
		scene_obj.tex = img;
		scene_obj.width = img.width;
		scene_obj.height = img.height;
		scene_obj.f_w = 1;
		scene_obj.f_h = 1;
		scene_obj.aframe = 1;
		scene_obj.alpha = 255;
		scene_obj.color[0] = 255;
		scene_obj.color[1] = 255;
		scene_obj.color[2] = 255;
		scene_obj.setFrame(0);
		scene_obj.draw(owner.gl, x, y);
	}

	/**
	 * z is set only for this draw, then reset so later helpers draw at 0.
	 */
	public void DrImg(mTexture img, float x, float y, float z){
		scene_obj.tex = img;
		scene_obj.width = img.width;
		scene_obj.height = img.height;
		scene_obj.f_w = 1;
		scene_obj.f_h = 1;
		scene_obj.aframe = 1;
		scene_obj.alpha = 255;
		scene_obj.color[0] = 255;
		scene_obj.color[1] = 255;
		scene_obj.color[2] = 255;
		scene_obj.setFrame(0);
		scene_obj.z = z;
		scene_obj.draw(owner.gl, x, y);
		scene_obj.z = 0;
	}

	/**
	 * Stretches the whole texture to w by h.
	 */
	public void DrImg(mTexture img, float x, float y, float w, float h){
		scene_obj.tex = img;
		scene_obj.width = w;
		scene_obj.height = h;
		scene_obj.f_w = 1;
		scene_obj.f_h = 1;
		scene_obj.aframe = 1;
		scene_obj.alpha = 255;
		scene_obj.color[0] = 255;
		scene_obj.color[1] = 255;
		scene_obj.color[2] = 255;
		scene_obj.setFrame(0);
		scene_obj.draw(owner.gl, x, y);
	}

	/**
	 * The blend goes straight to draw, and the angle is reset to 0 afterwards so the rotation does
	 * not carry over.
	 */
	public void DrImg(mTexture img, float x, float y, float w, float h, int blend, float angle){
		scene_obj.tex = img;
		scene_obj.width = w;
		scene_obj.height = h;
		scene_obj.f_w = 1;
		scene_obj.f_h = 1;
		scene_obj.aframe = 1;
		scene_obj.angle = angle;
		scene_obj.alpha = 255;
		scene_obj.color[0] = 255;
		scene_obj.color[1] = 255;
		scene_obj.color[2] = 255;
		scene_obj.setFrame(0);
		scene_obj.draw(owner.gl, x, y, blend);
		scene_obj.angle = 0;
	}

	/**
	 * Alpha stays at a after the call, but every other draw helper sets alpha before drawing.
	 */
	public void DrImgA(mTexture img, float x, float y, int a){
		scene_obj.tex = img;
		scene_obj.width = scene_obj.tex.width;
		scene_obj.height = scene_obj.tex.height;
		scene_obj.f_w = 1;
		scene_obj.f_h = 1;
		scene_obj.aframe = 1;
		scene_obj.alpha = a;
		scene_obj.color[0] = 255;
		scene_obj.color[1] = 255;
		scene_obj.color[2] = 255;
		scene_obj.setFrame(0);
		scene_obj.draw(owner.gl, x, y);
	}

	/**
	 * Same as DrImgA but stretched, and alpha is reset to 255 after the draw.
	 */
	public void DrImgA(mTexture img, float x, float y, float w, float h, int a){
		scene_obj.tex = img;
		scene_obj.width = w;
		scene_obj.height = h;
		scene_obj.f_w = 1;
		scene_obj.f_h = 1;
		scene_obj.aframe = 1;
		scene_obj.alpha = a;
		scene_obj.color[0] = 255;
		scene_obj.color[1] = 255;
		scene_obj.color[2] = 255;
		scene_obj.setFrame(0);
		scene_obj.draw(owner.gl, x, y);
		scene_obj.alpha = 255;
	}

	//指定画像の上のフレーム番画像を表示
	public void DrImg(mTexture img, int no, float x, float y, float width, float height){
		scene_obj.changeImg(img, width, height);
		scene_obj.setFrame(no);
		scene_obj.alpha = 255;
		scene_obj.color[0] = 255;
		scene_obj.color[1] = 255;
		scene_obj.color[2] = 255;
		scene_obj.draw(owner.gl, x, y);
	}
	//大きさをそのままにブレンド指定
	public void DrImgBl(mTexture img, float x, float y, int v){
		// The blend is set before delegating because DrImg does not touch blend, then it is reset
		// to 0.
		scene_obj.blend = v;
		DrImg(img, x, y);
		scene_obj.blend = 0;
	}
	
	//ブレンドと透過率指定
	public void DrImgBl(mTexture tex, float x, float y, int blend, int alpha){
		// Draws at the texture's own size with the given alpha and blend, then resets both to
		// their defaults.
		scene_obj.alpha = alpha;
		scene_obj.blend = blend;
		scene_obj.tex = tex;
		scene_obj.width = tex.width;
		scene_obj.height = tex.height;
		scene_obj.f_w = 1;
		scene_obj.f_h = 1;
		scene_obj.aframe = 1;
		scene_obj.color[0] = 255;
		scene_obj.color[1] = 255;
		scene_obj.color[2] = 255;
		scene_obj.setFrame(0);
		scene_obj.draw(owner.gl, x, y);
		scene_obj.blend = 0;
		scene_obj.alpha = 255;
	}
	//大きさ指定とブレンド、ARGB色指定
	public void DrImgBl(mTexture tex, float x, float y, float width, float height, int blend, int alpha){
		scene_obj.blend = blend;	
		scene_obj.tex = tex;
		scene_obj.width = width;
		scene_obj.height = height;
		scene_obj.f_w = 1;
		scene_obj.f_h = 1;
		scene_obj.aframe = 1;
		scene_obj.alpha = (alpha >> 24)&0xff;
		scene_obj.color[0] = (alpha >> 16)&0xff;
		scene_obj.color[1] = (alpha >> 8)&0xff;
		scene_obj.color[2] = alpha & 0xff;
		scene_obj.setFrame(0);
		scene_obj.draw(owner.gl, x, y);
		scene_obj.blend = 0;
		scene_obj.alpha = 255;
	}
    /**
     * With a null texture the sprite draws a solid rectangle in the ARGB colour, so 0x80000000
     * gives a half-transparent black. Blend, alpha and tint are then reset.
     */
    public void Fill(float x, float y, float w, float h, int color){
    	scene_obj.tex = null;
		scene_obj.width = w;
		scene_obj.height = h;
		scene_obj.f_w = 1;
		scene_obj.f_h = 1;
		scene_obj.aframe = 1;
		scene_obj.alpha = (color >> 24)&0xff;
		scene_obj.color[0] = (color >> 16)&0xff;
		scene_obj.color[1] = (color >> 8)&0xff;
		scene_obj.color[2] = color & 0xff;
		scene_obj.setFrame(0);
		scene_obj.draw(owner.gl, x, y);
		scene_obj.blend = 0;
		scene_obj.alpha = 255;
		scene_obj.color[0] = 255;
		scene_obj.color[1] = 255;
		scene_obj.color[2] = 255;
    }
    
    //ブレンド指定可
    public void Fill2(float x, float y, float w, float h, int color, int blend){
    	scene_obj.tex = null;
		scene_obj.width = w;
		scene_obj.height = h;
		scene_obj.f_w = 1;
		scene_obj.f_h = 1;
		scene_obj.aframe = 1;
		scene_obj.alpha = (color >> 24)&0xff;
		scene_obj.color[0] = (color >> 16)&0xff;
		scene_obj.color[1] = (color >> 8)&0xff;
		scene_obj.color[2] = color & 0xff;
		scene_obj.blend = blend;
		scene_obj.setFrame(0);
		scene_obj.draw(owner.gl, x, y);
		scene_obj.blend = 0;
		scene_obj.alpha = 255;
		scene_obj.color[0] = 255;
		scene_obj.color[1] = 255;
		scene_obj.color[2] = 255;
    }

    //文字表示用
    public void DrString(mTexture img, int no, float x, float y){
		// Cells are fixed at 128x16, and no selects which cell of the sheet is drawn.
		scene_obj.changeImg(img, 128, 16);
		scene_obj.setFrame(no);
		scene_obj.alpha = 255;
		scene_obj.color[0] = 255;
		scene_obj.color[1] = 255;
		scene_obj.color[2] = 255;
		scene_obj.draw(owner.gl, x, y);
	}
    
    /**
     * Writes left, top, right and bottom into rect2, which needs at least four slots. The size is
     * read back from scene_obj after changeImg, and that call also changes the shared sprite's
     * image.
     */
    public void getDrawArea(float rect2[], mTexture img, float x, float y, float width, float height){
		scene_obj.changeImg(img, width, height);
    	rect2[0] = x;
    	rect2[1] = y;
    	rect2[2] = x + scene_obj.width;
    	rect2[3] = y + scene_obj.height;
    }
    
	//ゲームモードで動作が変わるドロー
    public void drawTextCanvas(){}

    //下記常設
	public CTextVP createTextField(int x, int y, int w, int h, int style){
		// Scales the logical position and size to screen pixels. The new field is returned hidden
		// and is not added to the canvas.
		CTextVP tmpField = new CTextVP(owner.tCanvas, 
				(int)owner.SCALE_X(x), (int)owner.SCALE_Y(y), (int)owner.SCALE_X(w), (int)owner.SCALE_Y(h));
		
		tmpField.initCTextVP(style);
		tmpField.setColor(Color.WHITE);
		tmpField.setVisible(false);
		return tmpField;
	}

	//プレイ用のテキストウィンドウ作成
	public void initTextArea(int x, int y, int w, int h, int style){
			// Replaces textField and adds it to the canvas hidden, so the caller must make it
			// visible.
			textField = createTextField(x, y, w, h, style);
			owner.tCanvas.addParts(textField);
			textField.setVisible(false);
    }
	
	//テキストキャンバス用部品作成
	public class textCanvasParts extends CTextVP{
		/**
		 * Holds the same Scene as Scene.this.
		 */
		Scene owner;
		public textCanvasParts(Scene owner, CView view) {
			super(view);
			this.owner = owner;
		}
		@Override
		public void draw(){
			// This reads fEffect on the owning view (owner.owner), not the Scene's own fEffect.
			if(owner.owner.fEffect == true) return;		//エフェクト中はテキスト表示をスキップ
			owner.drawTextCanvas();
		}
		public void drawStringS(String str, float x, float y){
			// Converts logical coordinates to screen pixels and draws the string with textShadow2,
			// while drawString uses plain text.
			textShadow2(str, (int)Scene.this.SCALE_X(x), (int)Scene.this.SCALE_Y(y));
		}
		public void drawString(String str, float x, float y){
			text(str, (int)Scene.this.SCALE_X(x), (int)Scene.this.SCALE_Y(y));
		}
	}
	
	
	/**
	 * Does nothing here, and a subclass overrides it to react to messages.
	 */
	protected void handleMessage(Message msg){
	}
	
	//サウンド再生用(BGM)
	public void playBGM(int no, boolean loop){
		// Records the track before delegating, so nowBGM is updated even if the player call fails.
		nowBGM = no;
		owner.MM.playBGM(no, loop);
    }
	
	//サウンド再生用(SE)
	public void playSE(int no){
		// Same pattern as playBGM, with nowSE set before the call.
		nowSE = no;
		owner.MM.playSE(no);
	}
}

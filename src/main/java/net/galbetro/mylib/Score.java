/*
 * Draws an integer as a row of frames from one sprite sheet, with frames 0–9 as digits and 10 and
 * 11 as symbols, aligned right or left of an offset point. startAnim splits a number into one
 * sprite per digit, which exec releases one at a time and drawAnim draws. startScaleAnim and
 * execScaleAnim grow the main sprite and then shrink it back. Both animations advance only through
 * repeated calls that pass the elapsed time.
 */
package net.galbetro.mylib;

import javax.microedition.khronos.opengles.GL10;

public class Score {
	private int width;
	private mTexture imgScore;
	public Sprite obj;
	public boolean fRight;	//右寄せで描画
	public boolean fPlus;	//数字の先にフレーム10の記号を付ける
	/**
	 * Above 0 this is the exact digit count drawn, zero-padded. At 0 or below, up to 7 digits are
	 * drawn and drawing stops after the leading digit.
	 */
	public int numZero;
	public int posx, posy;	//描画位置のオフセット
	public int score;
	public int alpha;
	
	public Score(mTexture img, int w, int h, int fw, int fh, int px, int py, boolean f)
	{
		obj=new Sprite(img, w, h, fw, fh);
		alpha=255;
		this.width=w;
		posx=px;
		posy=py;
		fRight=f;
		fPlus=false;
		numZero=-1;
		fAnim=false;
		fAnimScale=false;
		for(int i=0;i<anim_score.length;i++){
			anim_score[i]=null;
		}
	}
	
	public Score(mTexture img, int w, int h, int px, int py, boolean f)
	{
		imgScore=img;
		obj=new Sprite(imgScore, w, h);
		this.width=w;
		posx=px;
		posy=py;
		fRight=f;
		alpha=255;
		fPlus=false;
	}
	
	public void drawScore(GL10 gl, int px, int py){
		drawScore(gl, score, px, py);
	}
	
	/**
	 * Digits are drawn from the ones place outward, 0.8 of width apart. Right-aligned digits step
	 * left from the offset. Left-aligned ones go to slot count-1-i, so the leading digit sits at
	 * the offset.
	 */
	public void drawScore(GL10 gl, int sc, float px, float py)
	{
		int count=0, n=1,i;
		int tmp=0;
		
		if(sc==-1){
			//記号(フレーム10)を表示
			obj.setFrame(10);
			obj.draw(gl, px+posx+obj.width/2.0f, py+posy+obj.height/2.0f, 4);
			return;
		}
		if(sc==-2){
			obj.setFrame(11);
			obj.draw(gl, px+posx+obj.width/2.0f, py+posy+obj.height/2.0f, 4);
			return;
		}
		obj.alpha=alpha;
		
		if(!fRight){
			tmp=sc;
			count=1;
			while((tmp/=10)>0){
				count++;
			}
			if(count<numZero) count=numZero;
		}
		
		//描画する桁数（未指定なら7桁）
		int digits=numZero;
		if(digits<=0) digits=7;
		for(i=0;i<digits;i++){
			
			//scを1桁ずらすための除数
			n=1;
			// n is 1 on the first pass and 10 on every later one, so the repeated sc/=n shifts off
			// one digit per pass.
			while(n<=i){
				n*=10;
			}
			
			// sc here is what remains after earlier shifts, and a value below 10 means no digit is
			// left. For example, 345 draws 5, 4, 3 and stops at i=3.
			if(i>0&&n>sc){
				//記号を付加し、ゼロ埋めしない場合は終了
				if(fPlus){
					obj.setFrame(10);
					if(fRight){
						obj.draw(gl, px+posx
									-(width*(0.8f))*(i+1)+obj.width/2.0f,
								py+posy+obj.height/2.0f, 4);
					}else{
						obj.draw(gl, px+posx
								+(width*(0.8f))*(count-(i+1))+obj.width/2.0f,
							py+posy+obj.height/2.0f, 4);
					}
				}
				
				if(numZero<1) return;
			}
			
			sc/=n;
			tmp=sc%10;
			
			obj.setFrame(tmp);
			
			//描画位置を調整
			if(fRight){
				obj.draw(gl, px
						+posx-(width*(0.8f))*(i+1)+obj.width/2.0f,
						py
						+posy+obj.height/2.0f, 4);
			}else{
				obj.draw(gl, px
						+posx+(width*(0.8f))*(count-(i+1))+obj.width/2.0f,
						py+posy+obj.height/2.0f, 4);
			}
		}
		
		
	}
	
	Sprite[] anim_score=new Sprite[20];
	public boolean fAnim;
	long duaring;
	long show_time;
	long total_time;
	
	boolean fAnimScale;
	float max_scale, default_scale;
	public int mode;	//0で拡大中、1で縮小中
	
	public void startAnim(int num, float px, float py, long dur, long t)
	{
		int i;
		//桁数をカウント
		digit=0;
		now_digit=0;
		int n=1,tmp=0,count=0,sc=num;
		
		if(num==0){
			digit=1;
			count=1;
		}else{
			n=1;
			tmp=sc;
			while(tmp>0){
				tmp/=10;
				n*=10;
				digit++;
			}
			// count becomes the place value of the leading digit, so 345 gives digit=3 and
			// count=100.
			count=n/10;
		}
		
		for(i=0;i<20;i++){
			if(anim_score[i]!=null){
				anim_score[i]=null;
			}
		}
			
		// Slots are filled from the most significant digit, so 345 puts frames 3, 4, 5 in slots 0
		// to 2.
		for(i=0;i<digit;i++){
			anim_score[i]=new Sprite(obj.tex, obj.width, obj.height,
					obj.f_w, obj.f_h);
			
			//配置
			anim_score[i].setPosition(px, py);
			//桁の数字を選択
			tmp=num/count;
			tmp%=10;
			anim_score[i].setFrame(tmp);
			//選んだ桁を引く
			num=num-tmp*count;
			
			//桁を小さくする
			count/=10;
			if(count==0) count=1;
		}
	
	
		duaring=dur;
		show_time=t;
		total_time=0;
		fAnim=true;
	}
	
	public void exec(long span){
		total_time+=span;
		for(int i=0;i<digit;i++){
			anim_score[i].exec(span);
		}
		
		if(now_digit==digit){
			// After every digit is released, the animation ends once show_time more has passed.
			if(total_time>duaring*digit+show_time){
				fAnim=false;
			}
		}else{
			// One digit is released each duaring. Its x offset centers the row: 3 digits of width
			// 20 move by -20, 0 and +20. Each digit also drops by its own height over 100.
			if(total_time>duaring*now_digit){
				float px=-digit*anim_score[(int)now_digit].width/2f
				+anim_score[(int)now_digit].width/2f
				+anim_score[(int)now_digit].width*now_digit;
				
				anim_score[(int)now_digit].startMoveLine(
						anim_score[(int)now_digit].x,
						anim_score[(int)now_digit].y,
						anim_score[(int)now_digit].x+px,
						anim_score[(int)now_digit].y+anim_score[(int)now_digit].height,
						100);
				now_digit++;
			}
		}
	}
	
	public void execScaleAnim(long span){
		if(!fAnimScale) return;
		
		obj.exec(span);
		// fAnimSGoal marks the end of a phase. After mode 0 the sprite shrinks back, and after
		// mode 1 it snaps to default_scale and stops.
		if(obj.fAnimSGoal){
			if(mode==0)
			{
				obj.startScaleAnim(max_scale, default_scale, 150);
				mode=1;
			}else if(mode==1){
				obj.scale=default_scale;
				fAnimScale=false;
			}
		}
	
	}
	
	public void startScaleAnim(float m){
		max_scale=m;
		// On a restart mid-animation the first default is kept, so the shrink returns to it and
		// not to an enlarged scale.
		if(!fAnimScale) default_scale=obj.scale;
		obj.startScaleAnim(obj.scale, max_scale, 150);
		mode=0;
		fAnimScale=true;
	}
	
	public void drawAnim(GL10 gl){
		// Only digits already released by exec are drawn.
		for(int i=0;i<now_digit;i++){
			anim_score[i].draw(gl, 4);
		}
	}
	
	long digit, now_digit;	//桁の数
	
	//numを描画したときの幅
	//桁数＊スコア幅
	public int getLength(int num)
	{
		// Counts digits, with any num below 10, including 0, counting as one. For example, 345
		// returns 3*width, using the full width per digit.
		int sum=1, n=10;
		while(num>=n){
			n*=10;
			sum++;
		}
		
		return sum*width;
	}
}

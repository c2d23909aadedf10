package net.galbetro.dungeon_f;

import javax.microedition.khronos.opengles.GL10;
import net.galbetro.mylib.Meter;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.Window;
import net.galbetro.mylib.hzlib.CView;
import net.galbetro.mylib.mTexture;

public class Viewer extends Scene{

	Dungeon app = Dungeon.app;
	int floor;
	Sprite sp[] = new Sprite[4];
	Sprite s3d_mon;
	Sprite s3d_ba;
	Sprite s3d_c;
	mTexture texMon;
	MyData enemy;
	/**
	 * -1 is the idle value. Any other value blocks enemy status spells and makes effect 10 and
	 * unknown effects report no effect.
	 */
	int EframeNO=-1;
	int EframeATK;
	int EframeDEF;
	int paramATK;
	int paramDEF;
	EDataList eData;
	boolean fwindow;
	
	String sMessage;
	mTexture imgEffect[] = new mTexture[12];

	SubFunc funcMode[] = new SubFunc[13];

	Sprite iconSTT;

	Window windowP;
	Window windowP2;
	Window windowE;
	Meter HP;
	Meter MP;
	Meter eHP;
	

	int frameNO;
	int frameATK;
	int frameDEF;
	
	int AframeNO;
	int AframeATK;
	int AframeDEF;

	@Override
	public void drawTextCanvas() {

		if(fwindow && sMessage!=null){
			textField.update(512);
			textField.clr();
			textField.add(sMessage);
			textField.update(512);
		}
		
		// floor number and trap legend shown on the map screen
		if(gMode == 1 && funcMode[1].mode == 90){
			textParts.setFontSize((int)CView.CTEXT_FONT_SIZE_S);
			textParts.setColor(0xff4b3218);
			if(app.wallID == 0x04 || app.wallID == 0x09){
				float ax = 10;
				float ay = DEFAULT_SCREEN_WIDTH - 15;
				// Floors counted down from the start: startPos[0]=5 and floor=3 give "B2F"; the
				// start floor itself is "1F".
				int subfloor = app.startPos[0] - floor;
				if(subfloor == 0){
					textParts.drawStringS("1F", ax, ay);
				}else{
					String strFloor = new String("B"+subfloor+"F");
					textParts.drawStringS(strFloor, ax, ay);
				}
			}else{
				float ax = 10;
				float ay = DEFAULT_SCREEN_WIDTH - 15;
				// Floors counted up from the start: startPos[0]+2 shows "3F", and startPos[0]-1
				// shows "B1F".
				int subfloor = floor - app.startPos[0];
				if(subfloor >= 0){
					String strFloor = new String((subfloor+1)+"F");
					textParts.drawStringS(strFloor, ax, ay);
				}else{
					String strFloor = new String("B"+subfloor*-1+"F");
					textParts.drawStringS(strFloor, ax, ay);
				}
			}
			if(app.adata[15]>0){
				String str;
				textParts.setFontSize((int)CView.CTEXT_FONT_SIZE_S);
				// 15 entries in columns of 7 (column i/7, row i%7). Slot 6 shows the door string
				// instead of a trap string, so the trap strings must have consecutive resource
				// ids.
				for(int i=0;i<15;i++){
					int id;
					if(i==6)	id = R.string.door;
					else		id = R.string.trap00+i;
					str = owner.mRes.getString(id);
					textParts.drawStringS(str, DEFAULT_SCREEN_WIDTH/3*(i/7)+25-(i==14?10:0), DEFAULT_SCREEN_WIDTH + 20 + (i%7)*14);
				}
				// Three more legend entries, trap00+17 to +19, fill rows 1-3 of the third column.
				for(int i=0;i<3;i++){
					String msg;
					int id = R.string.trap00+(i+17);
					msg = owner.mRes.getString(id);
					textParts.drawStringS(msg, DEFAULT_SCREEN_WIDTH/3*2+25-10.0f, DEFAULT_SCREEN_WIDTH + 20 + ((i%7)+1)*14);
				}
			}
			return ;
		}
		
		textParts.setFontSize((int)CView.CTEXT_FONT_SIZE_S);
		textParts.setColor(0xffffffff);
		float ax = 68;
		float ay = 260;
		String strDraw;

		strDraw = new String("HP:"+app.pdata[2]+"/"+app.pdata[0]);
		textParts.drawStringS(strDraw, ax+OFF_X, ay+OFF_Y);
		
		ax = 68;
		ay = 282;

		strDraw = new String("MP:"+app.pdata[3]+"/"+app.pdata[1]);
		textParts.drawStringS(strDraw, ax+OFF_X, ay+OFF_Y);
		
		ax = 5;
		ay = 245;
		strDraw = new String("LV:"+app.pdata[11]);
		textParts.drawStringS(strDraw, ax+OFF_X, ay+OFF_Y);
		
		strDraw = new String(app.pdata[7]+" G");
		float gw = textParts.stringWidth(strDraw);
		// Right-aligns the gold amount so it ends at x = OFF_X+140.
		textParts.drawStringS(strDraw, OFF_X+140-gw/owner.SCL_X(), ay+OFF_Y);
		

		// equipment bonuses: weapon, armor, and optional accessory
		int armATK = app.idata.data[app.pdata[12]].param[2]+app.GradeUp[app.pdata[12]];
		int armDEF = app.idata.data[app.pdata[13]].param[2]+app.GradeUp[app.pdata[13]];
		int armINT = 0;
		int tmpresult = app.idata.data[app.pdata[13]].param[0] & 0xff;
		switch(tmpresult){
		case 2:
			armATK += app.idata.data[app.pdata[13]].param[3] + app.GradeUp[app.pdata[13]];
			break;
		case 3:
			armDEF += app.idata.data[app.pdata[13]].param[3] + app.GradeUp[app.pdata[13]];
			break;
		case 4:
			armINT += app.idata.data[app.pdata[13]].param[3] + app.GradeUp[app.pdata[13]];
			break;
		}
		// -1 in pdata[14] means no accessory is equipped.
		if(app.pdata[14]!=-1){
			tmpresult = app.idata.data[app.pdata[14]].param[0]& 0xff;
			switch(tmpresult){
			case 2:
				armATK += app.idata.data[app.pdata[14]].param[2];
				break;
			case 3:
				armDEF += app.idata.data[app.pdata[14]].param[2];
				break;
			case 4:
				armINT += app.idata.data[app.pdata[14]].param[2];
				break;
			}
			armATK += app.idata.data[app.pdata[14]].param[3] > 0 ? app.GradeUp[app.pdata[14]] : 0; 
			armDEF += app.idata.data[app.pdata[14]].param[2] > 0 ? app.GradeUp[app.pdata[14]] : 0; 
		}
		
		textParts.setTextColor(0xffffff00);
		strDraw = new String("ATK:"+app.pdata[4]+"+"+armATK);
		textParts.drawStringS(strDraw, 150+OFF_X, 245+OFF_Y);
		// Each stat is drawn twice at the same point. The white base text overdraws the start of
		// the yellow line, leaving only the "+bonus" part yellow.
		textParts.setTextColor(0xffffffff);
		strDraw = new String("ATK:"+app.pdata[4]);
		textParts.drawStringS(strDraw, 150+OFF_X, 245+OFF_Y);
		textParts.setTextColor(0xffffff00);
		strDraw = new String("DEF:"+app.pdata[5]+"+"+armDEF);
		textParts.drawStringS(strDraw, 150+OFF_X, 260+OFF_Y);
		textParts.setTextColor(0xffffffff);
		strDraw = new String("DEF:"+app.pdata[5]);
		textParts.drawStringS(strDraw, 150+OFF_X, 260+OFF_Y);
		textParts.setTextColor(0xffffff00);
		strDraw = new String("INT:"+app.pdata[6]+"+"+armINT);
		textParts.drawStringS(strDraw, 150+OFF_X, 275+OFF_Y);
		textParts.setTextColor(0xffffffff);
		strDraw = new String("INT:"+app.pdata[6]);
		textParts.drawStringS(strDraw, 150+OFF_X, 275+OFF_Y);

		strDraw = new String("EXP:"+app.pdata[9]);
		textParts.drawStringS(strDraw, 150+OFF_X, 290+OFF_Y);
		int nextEXP = app.calcLevelEXP(app.pdata[11]+1)-app.pdata[9];
		// Clamped so the next-level counter never shows a negative value.
		nextEXP = nextEXP < 0 ? 0 : nextEXP;
		strDraw = new String("Next Lv:"+nextEXP);
		textParts.drawStringS(strDraw, 150+OFF_X, 305+OFF_Y);

		if(gMode == 8 && enemy!=null){
			if(app.GID[1]==0){
				textParts.setFontSize((int)CView.CTEXT_FONT_SIZE_M);
				String msg;
				msg = app.main.mRes.getString(R.string.attack_to_touch);
				textParts.drawStringS(msg, DEFAULT_SCREEN_WIDTH/2-60, (DEFAULT_SCREEN_WIDTH-CView.CTEXT_FONT_SIZE_M)/2.0f);
			}
			textParts.setFontSize((int)CView.CTEXT_FONT_SIZE_S);
			textParts.drawStringS(enemy.name, 5 , 5);
			textParts.setFontSize((int)CView.CTEXT_FONT_SIZE_S);
			strDraw = new String(enemy.param[1]+"/"+enemy.param[0]);
			textParts.drawStringS(strDraw, 55 , 17);
		 }
	}

	void initCommands() {	}

	void paintP(GL10 gl,boolean mode,int x,int y) {
		windowP.draw(gl,OFF_X+x,OFF_Y+y,255);
		windowP2.draw(gl,OFF_X+x,OFF_Y+y,255);
		// Integer percentage; max HP and MP (pdata[0], pdata[1]) must not be 0. For example,
		// 37/120 gives 30.
		HP.paint(gl, app.pdata[2]*100/app.pdata[0],OFF_X+x,OFF_Y+y);
		MP.paint(gl,app.pdata[3]*100/app.pdata[1],OFF_X+x,OFF_Y+y);

		s3d_c.setPosition(x+5, y+255);
		s3d_c.draw(gl);
		if(frameNO!=-1){
			s3d_ba.draw(gl);			
		}
		// Each status bit 1, 2, 4 and 8 has its own icon, placed 14 px apart.
		if((app.pdata[15]&1)!=0){
			iconSTT.setFrame(0);
			iconSTT.setPosition(x+58, y+303);
			iconSTT.draw(gl,0);
		}
		if((app.pdata[15]&2)!=0){
			iconSTT.setFrame(1);
			iconSTT.setPosition(x+72, y+303);
			iconSTT.draw(gl,0);
		}
		if((app.pdata[15]&4)!=0){
			iconSTT.setFrame(2);
			iconSTT.setPosition(x+86, y+303);
			iconSTT.draw(gl,0);
		}
		if((app.pdata[15]&8)!=0){
			iconSTT.setFrame(3);
			iconSTT.setPosition(x+100, y+303);
			iconSTT.draw(gl,0);
		}
		if(frameATK>-1){
			iconSTT.setFrame(4);
			iconSTT.setPosition(x+114, y+303);
			iconSTT.draw(gl,0);
		}
		if(frameDEF>-1){
			iconSTT.setFrame(5);
			iconSTT.setPosition(x+128, y+303);
			iconSTT.draw(gl,0);
		}
	}

	void paintE(GL10 gl)
	{
		if(enemy==null)return;
		windowE.draw(gl, OFF_X, OFF_Y, 127);
		// The enemy's max HP in param[0] must not be 0.
		eHP.paint(gl, enemy.param[1]*100/enemy.param[0], OFF_X, OFF_Y);
		// status icons for the enemy's status bits
		if((enemy.status & 8) !=0){
			iconSTT.setFrame(3);
			iconSTT.setPosition(5,31);
			iconSTT.draw_offset(gl,OFF_X,OFF_Y,0);
		}
		if((enemy.status & 1) !=0){
			iconSTT.setFrame(0);
			iconSTT.setPosition(19,31);
			iconSTT.draw_offset(gl,OFF_X,OFF_Y,0);
		}
		if((enemy.status & 2) !=0){
			iconSTT.setFrame(1);
			iconSTT.setPosition(33,31);
			iconSTT.draw_offset(gl,OFF_X,OFF_Y,0);
		}
		if(EframeATK>-1){
			iconSTT.setFrame(4);
			iconSTT.setPosition(47,31);
			iconSTT.draw_offset(gl,OFF_X,OFF_Y,0);
		}
		if(EframeDEF>-1){
			iconSTT.setFrame(5);
			iconSTT.setPosition(61,31);
			iconSTT.draw_offset(gl,OFF_X,OFF_Y,0);
		}
	}

	boolean sendEva(int command) {
		return true;
	}

	
	int execMagic(int idm,boolean isExec){
	int enID;
	int eff = eData.data[idm].param[7];
	
	// enemy resistance type; 3 means immune to status effects
	if(enemy==null || enemy.ID==-1) 
		enID=-1;
	else
		enID = (eData.data[enemy.ID].param[7]&0xFF0000)>>16;
	
	// The low byte of eff selects the effect and the return value. The return value is the same
	// whether or not the effect took hold.
	switch(eff&0xff){
	case 1:
		// Healing is param[8] plus INT/100, capped at max HP. For example, param[8]=30 and INT=50
		// give (3000+50)/100 = 30. This runs even when isExec is false, as do the self-cures in
		// cases 5-8.
		app.pdata[2] += (eData.data[idm].param[8]*100+app.pdata[6])/100;
		if(app.pdata[2]>app.pdata[0]){app.pdata[2]=app.pdata[0];}
		break;

	case 2:
		if(isExec) {
			frameATK = 0;
			AframeATK = eData.data[idm].param[9];
			paramATK = eData.data[idm].param[8];
		}
		break;
	case 3:
		if(isExec) {
			frameDEF = 0;
			AframeDEF = eData.data[idm].param[9];
			paramDEF = eData.data[idm].param[8];
		}
		break;
	case 4:
		break;
	case 5:
		if((app.pdata[15]&4)!=0)
			app.pdata[15]-=4;
		break;
	case 6:

		// 0x100: the effect targets the enemy
		if((eff&0x100)!=0){
			if(isExec) {
				if(EframeNO == -1 && enID != 3 ){
					enemy.status |=1;
					break;
				}
				String str = app.main.mRes.getString(R.string.dont_eff);
				owner.createDialog(str,"OK",null);					
			}
			break;
		}

		if((app.pdata[15]&1)!=0)
			app.pdata[15]--;

		break;
	case 7:
		if((eff&0x100)!=0){
			if(isExec) {
				if(EframeNO == -1 && enID != 3 ){
					enemy.status |=2;
					break;
				}
				String str = app.main.mRes.getString(R.string.dont_eff);
				owner.createDialog(str,"OK",null);					
			}
			break;
		}
		if((app.pdata[15]&2)!=0)
			app.pdata[15]-=2;
		break;
	case 8:
		if((eff&0x100)!=0){
			if(isExec) {
				if(EframeNO == -1 && enID != 3 ){
					// 0xb sets status bits 1, 2 and 8 together.
					enemy.status |=0xb;
					break;
				}
				String str = app.main.mRes.getString(R.string.dont_eff);
				owner.createDialog(str,"OK",null);					
			}
			break;
		}
		// Cures every player status bit at once.
		app.pdata[15]=0;
		break;
	case 9:
		if(isExec) {
			if(EframeNO == -1 && enID != 3 ){
				enemy.status |=8;
				break;
			}
			String str = app.main.mRes.getString(R.string.dont_eff);
			owner.createDialog(str,"OK",null);					
		}
		break;
	case 10:
		if(isExec && EframeNO != -1) {
			String str = app.main.mRes.getString(R.string.dont_eff);
			owner.createDialog(str,"OK",null);					
		}
		break;
	case 11:
		if(isExec) {
			frameATK = 0;
			AframeATK = eData.data[idm].param[9];
			paramATK = eData.data[idm].param[8];
			frameDEF = 0;
			AframeDEF = eData.data[idm].param[9];
			paramDEF = eData.data[idm].param[8];
		}
		break;
	case 12:
		if(isExec) {
			frameNO = 0;
			AframeNO = eData.data[idm].param[9];
		}
		break;
	default:
		if(isExec && EframeNO != -1){
			String str = app.main.mRes.getString(R.string.dont_eff);
			owner.createDialog(str,"OK",null);					
		}
		break;
	}
	return (eff&0xff);
}

void setMessage(String str)
{
	sMessage = str;
}

void setMontex(int na){

	if(s3d_mon!=null)
		s3d_mon=null;
	// An elist entry of 0 leaves no monster texture or sprite. The old texture is always deleted
	// before a new one loads, so GL memory is not leaked.
	if(app.elist[na]==0){
		if(texMon!=null)
			texMon.delete(gl);
		texMon=null;
	}else{
		if(texMon!=null)
			texMon.delete(gl);
		texMon=owner.loadTexture2(R.drawable.mon00+na,240,240);
		s3d_mon = new Sprite(texMon,240,240,1,1);
	}
}
	
void paintMonEffect(int mon_eff)
{
	int alpha = 0xffffffff;
	// Frame 0 resets the monster's alpha and scale, so setting monFrame back to 0 restarts the
	// whole sequence. Precondition: setMontex has loaded a texture, because s3d_mon is null
	// otherwise.
	if(monFrame==0){ s3d_mon.alpha = 0; s3d_mon.scale = 1.0f;}

	// darken the screen while the monster appears
	if(monFrame < 24){
		if(monFrame < 6){
			int color= (monFrame*20)<<24;
			Fill(0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_WIDTH, color);
		}else{
			// Only the low byte of 0x7f7f7f survives the 24-bit shift, so this is black at alpha
			// 0x7f.
			Fill(0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_WIDTH, 0x7f7f7f<<24);
			alpha = 0xffffffff;
		}
	}

	s3d_mon.x = DEFAULT_SCREEN_WIDTH/2;
	s3d_mon.y = DEFAULT_SCREEN_WIDTH/2-30;

	// The monster stays hidden until frame 8, then gains 10 alpha per frame up to 168 at scale
	// 0.7.
	if(monFrame>1 && monFrame<20){
		s3d_mon.scale = 0.7f;
		if(monFrame < 8){
			s3d_mon.alpha = 0;
		}else{
			s3d_mon.alpha += 10;
			if(s3d_mon.alpha>168)s3d_mon.alpha=168;
		}
	}
	// After frame 30 the monster grows by 0.2 per frame and rises faster each frame, e.g. 8 px at
	// frame 31 and 80 px at frame 40.
	if(monFrame>30){
		s3d_mon.scale += 0.2f;
		s3d_mon.y -= (monFrame-30)*8;
	}

	
	s3d_mon.draw(gl,4);


	int r=0,g=127,b=255;

	// effect texture and flash color per effect type
	switch(mon_eff&0xff){
	case 1:
		sp[2].tex = imgEffect[2];
		g = 255;
		b = 0;
		break;
	case 2:
		sp[2].tex = imgEffect[4];
		r = 255;
		g = 127;
		b = 127;
		break;
	case 3:
		sp[2].tex = imgEffect[4];
		r = 127;
		g = 127;
		b = 255;
		break;
	case 4:
		sp[2].tex = imgEffect[3];
		r = g = 180;
		b = 255;
		break;
	case 5:
		sp[2].tex = imgEffect[5];
		r = 255;
		g = 0;
		b = 255;
		break;
	case 6:
		sp[2].tex = imgEffect[2];
		r = 0;
		g = 255;
		b = 255;
		break;
	case 7:
		sp[2].tex = imgEffect[2];
		r = 127;
		g = 255;
		b = 255;
		break;
	case 8:
		sp[2].tex = imgEffect[2];
		r = 255;
		g = 255;
		b = 255;
		break;
	case 9:
		sp[2].tex = imgEffect[5];
		r = 255;
		g = 127;
		b = 255;
		break;
	case 10:
		sp[2].tex = imgEffect[7];
		r = 127;
		g = 0;
		b = 255;
		break;
	case 11:
		sp[2].tex = imgEffect[4];
		r = 127;
		g = 0;
		b = 64;
		break;
	default:
		sp[2].tex = imgEffect[8];
		r = 255;
		g = 0;
		b = 0;
		break;
	}
	
	// The fill colour is ARGB. Frames 31-43 use alpha monFrame-16 (15 to 27) and frames 44-45 are
	// fully opaque.
	if(monFrame>30){
		if(monFrame < 46){
			if(monFrame >= 44)
				alpha = (0xff<<24)|(r<<16)|(g<<8)|b;
			else
				alpha = ((monFrame-16)<<24)|(r<<16)|(g<<8)|b;
		}else if(monFrame < 60){
			alpha = (255-((monFrame-23)*40)<<24)|(r<<16)|(g<<8)|b;
		}
		Fill(0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_WIDTH, alpha);
	}
	
	// The effect sprite appears from frame 52 and advances one animation frame every second call.
	if( monFrame > 51){
		sp[2].draw(gl,4);
		if(monFrame%2 == 0)sp[2].nextFrame();
	}
	
	monFrame++;
	return ;
}

	int monFrame;
	
	/**
	 * Per-mode handler; every hook here does nothing, so a subclass overrides only the ones it
	 * uses.
	 */
	class SubFunc
	{
		public Dungeon app;
		public int mode;
		public int OFF_X,OFF_Y;
		public int SCREEN_WIDTH,SCREEN_HEIGHT;
		public Viewer own;

		public SubFunc()
		{		
		}

		public SubFunc(Viewer own)
		{		
			
			this.own = own;
			app = Dungeon.app;
			mode = 0;
			SCREEN_WIDTH = DEFAULT_SCREEN_WIDTH;
			SCREEN_HEIGHT = DEFAULT_SCREEN_HEIGHT;
		}
		
		public void func(boolean isExec){
			
		}
		public void func(int id,boolean isExec){
			
		}
		public void func(){
			
		}
		public void paint(GL10 gl){
			
		}

	};
}

package net.galbetro.dungeon_f;

import javax.microedition.khronos.opengles.GL10;
import net.galbetro.mylib.Billboard;
import net.galbetro.mylib.CButton;
import net.galbetro.mylib.CFog;
import net.galbetro.mylib.CLight;
import net.galbetro.mylib.Camera;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.Vector3D;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.xsi.xsiCharacter;

public class Viewer extends Scene{

   int total_frame = 0;
   mTexture imgBack,imgBack2, imgButtonSide;
   mTexture imgCursor;
   int bossID;//戦っている敵の種類
   boolean fGame;
   Camera cam;         
   int floor,curx,cury,fdir;
   /**
    * All three model arrays cover the 20 by 20 grid, indexed x+y*20.
    */
   xsiCharacter[] map = new xsiCharacter[400];
   xsiCharacter[] map_f = new xsiCharacter[400];
   xsiCharacter[] map_t = new xsiCharacter[400];
   mTexture texS, texT,texF,texSl;
   mTexture[] tex = new mTexture[3];
   mTexture[] texOrg = new mTexture[1];
   xsiCharacter stairs,stairs_d;
   xsiCharacter ball;
   mTexture texM;
   MyData enemy;
   Sprite iconMap;//地図情報
   
   Billboard[] bil=new Billboard[8];//キャラ表示用　板に貼り付ける
   
   CLight[] light = new CLight[2];
   
   Sprite s_smoke;//状態表示スモーク
   Sprite[] sp=new Sprite[4];
   mTexture[] imgFrame=new mTexture[4];//フレーム用
   mTexture texGoal;
   //画像
   mTexture[] tex_sea=new mTexture[4];//海
   mTexture[] texBoss=new mTexture[3];//ボス
   mTexture[] texObjects=new mTexture[20];//オブジェクト用テクスチャ
   int frame_sea;
   
   CButton[] buttons=new CButton[10];
   
   shortcutVC shortcut;
   CButton shortcutButton,settingButton;
   
   boolean fBossTexReload=false;
   
   @Override
   public void paint(GL10 gl){
      Vector3D dPos=new Vector3D(0,0,1);
      while(gMode<0||fEndThread) return;
      
      // In mode 8 sub-mode 1 the monster texture is reloaded on every paint while that mode holds.
      // The old texture is deleted first so the replaced one is not left loaded.
      if(gMode==8){
         if(funcMode[gMode].mode==1){
            if(bossID!=100){
               if(texM!=null)
                  texM.delete(gl);
               int a=R.drawable.mon00+enemy.texID;
               texM = owner.loadTexture2(a,128,128);
            }
         }
      }
      //ボステクスチャの再読み込み
      if(fBossTexReload){
         for(int i=0;i<3;i++){      
            if(app.bosses[floor][i]!=-1){
               if(texBoss[i]!=null)
                  texBoss[i].delete(gl);
               int monNo=app.bosses[floor][i]+R.drawable.mon00;
               texBoss[i] = owner.loadTexture2(monNo,128,128);
            }
         }
         fBossTexReload=false;
      }
      //空描画
      owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT);
      if(app.wallID==4){
         if(app.startPos[0]==floor){
            // Two copies of the back image sit one screen width apart and slide left by backx, so
            // the sky scrolls without a gap. At backx=100 they start at OFF_X-100 and
            // OFF_X+WIDTH-100.
            DrImg(imgBack,OFF_X-backx,OFF_Y+backy,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH+30);
            DrImg(imgBack,OFF_X+DEFAULT_SCREEN_WIDTH-backx,OFF_Y+backy,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH+30);
            DrImg(imgBack2,OFF_X,OFF_Y+backy,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH);
            backx+=0.08f;
            if(backx>DEFAULT_SCREEN_WIDTH) backx=0;
            // The fog colour is chosen here, before startFog at the 3D pass, so it applies to this
            // frame.
            fog.color[0]=0.6f;
            fog.color[1]=0.6f;
            fog.color[2]=0.6f;
         }
         else{
            fog.color[0]=0.0f;
            fog.color[1]=0.0f;
            fog.color[2]=0.0f;
         }
      }
      else if(app.wallID==8){
         // Two 320-high copies scroll down 10 units per paint; resetting after 319 makes the loop
         // seamless.
         DrImg(imgBack,OFF_X,OFF_Y-backy);
         DrImg(imgBack,OFF_X,OFF_Y+320-backy);
         backy+=10;
         if(backy>319) backy=0;
      }
      else if(app.wallID==9){
         if(app.startPos[0]==floor){
            DrImg(imgBack,OFF_X-backx,OFF_Y+backy);
            DrImg(imgBack,OFF_X+DEFAULT_SCREEN_WIDTH-backx,OFF_Y+backy);
            backx+=0.08f;
            if(backx>DEFAULT_SCREEN_WIDTH) backx=0;
            fog.color[0]=0.65f;
            fog.color[1]=0.65f;
            fog.color[2]=0.65f;
         }
         else{
            fog.color[0]=0.0f;
            fog.color[1]=0.0f;
            fog.color[2]=0.0f;
         }
      }
      
      owner.g3d.bind3D();
      // GL viewports start at the lower left, so this offset of HEIGHT-WIDTH puts the 3D view in a
      // WIDTH-by-WIDTH square at the top of the screen, leaving the strip below for the HUD.
      gl.glViewport(0,(int)SCALE_Y(DEFAULT_SCREEN_HEIGHT-DEFAULT_SCREEN_WIDTH),(int)SCALE_X(DEFAULT_SCREEN_WIDTH),(int)SCALE_Y(DEFAULT_SCREEN_WIDTH));
      owner.g3d.setCenter(0, 0);
      gl.glCullFace(GL10.GL_BACK);
     
      fog.startFog();
      // The side light is dim in mode 1, or when there is no enemy and the view is neither on the
      // wallID 4 start floor nor on the start cell; otherwise it is brighter.
      if(gMode==1||(
            enemy==null&&
            (!(app.wallID==4&&app.startPos[0]==floor))&&
            !(floor==app.startPos[0]&&curx==app.startPos[1]&&cury==app.startPos[2])))
         light[1].setDiffuse(0.3f,0.3f,0.3f,1);
      else 
         light[1].setDiffuse(0.6f,0.6f,0.6f,1);
      
      // Light 0 follows the camera; light 1 gets a direction from the facing below.
      light[0].setPosition(cam.pos.x, cam.pos.y, cam.pos.z);//カメラに従う
      light[0].setAmbient(0.45f,0.45f,0.45f,1);
      light[1].setAmbient(0.45f,0.45f,0.45f,1);
      owner.g3d.lights[0] = light[0];
      owner.g3d.lights[1] = light[1];
      owner.g3d.cam = cam;
      owner.g3d.startCamP(false);
      
      //map描画
      //位置決め
      switch (fdir){
      
         case 0:          
            lim[0]=-3; lim[1]=4;
            lim[2]=-2; lim[3]=4; 
            light[1].setDirection(0,0,1);
            break;
         case 1:          
            lim[0]=-3; lim[1]=3;
            lim[2]=-3; lim[3]=4;
            light[1].setDirection(-1,0,0);
            break;
         case 2:          
            lim[0]=-3; lim[1]=4;
            lim[2]=-3; lim[3]=3;  
            light[1].setDirection(0,0,-1);
            break;
         case 3:          
            lim[0]=-2; lim[1]=4;
            lim[2]=-3; lim[3]=4; 
            light[1].setDirection(1,0,0);
            break;
      }
      
      // frame_sea runs 0 to 7 and frame_sea/2 picks one of the four sea textures, each held for
      // two paints.
      frame_sea++;
      if(frame_sea==8) frame_sea=0;
      // Each pass below writes texOrg[0].texID just before its draw calls, so the ID in place at a
      // draw is what that draw uses; keep each assignment next to the draws it belongs to.
      if(app.wallID==8)
         texOrg[0].texID=texT.texID;
      else
         texOrg[0].texID=tex[2].texID;
      
      // Wall pass. Map models are indexed x+y*20 over a 20 by 20 grid, and cells outside 0 to 19
      // are skipped. On the start floor of wallID 4 or 9, every cell is forced to 15 so no walls
      // are drawn there, except that wallID 8 draws any cell of 0 or more.
      for(int y=lim[2];y<lim[3];y++){
         for(int x=lim[0];x<lim[1];x++){
            if(curx+x<0||cury+y<0||curx+x>19||cury+y>19) continue;
            // 描画モードに応じて描画を切り替え
            int mr1 = app.getMData(floor, curx+x, cury+y, 0);
            if(floor==app.startPos[0]&&(app.wallID==4||app.wallID==9))
               mr1=15;
            
            if(mr1>-1){
               xsiCharacter ch2=map[(curx+x)+(cury+y)*20];
               if(ch2!=null){
                  if(app.wallID==8)
                     ch2.draw(owner.g3d);
                  else{
                     if(mr1!=15){
                        ch2.draw(owner.g3d);
                     }
                  }
               }
            }
         }
      }
      
      // Top pass, skipped for wallID 8; only the second texture of the pair is used.
      if(app.wallID!=8){
         for(int y=lim[2];y<lim[3];y++){
            for(int x=lim[0];x<lim[1];x++){
               if(curx+x<0||cury+y<0||curx+x>19||cury+y>19) continue;
               // 描画モードに応じて描画を切り替え
               int mr1 = app.getMData(floor, curx+x, cury+y, 0);
               if(floor==app.startPos[0]&&(app.wallID==4||app.wallID==9))
                  mr1=15;
               if(mr1>-1){
                  int mr2 = app.getMData(floor, curx+x, cury+y, 1);
                  
                  // Layer 1 picks the texture pair: 0 gives texT/texS, 1 gives texS/texF, 18 gives
                  // texSl/texF, anything else texT/texF.
                  switch(mr2){
                     case 0:
                        tex[0]=texT;
                        tex[1]=texS;
                        break;
                     case 1:
                        tex[0]=texS;
                        tex[1]=texF;
                        break;
                     case 18:
                        tex[0]=texSl;
                        tex[1]=texF;
                        break;
                     default:
                        tex[0]=texT;
                        tex[1]=texF;
                        break;
      
                  }
                  if(mr1!=15){
                     texOrg[0].texID=tex[1].texID;
                     xsiCharacter ch3=map_t[(curx+x)+(cury+y)*20];
                     if(ch3!=null)
                        ch3.draw(owner.g3d);
                  }
               }
            }
         }
      }
      
      // Floor pass. Cells of type 1 get no floor here and are covered by the lowered stairs in the
      // next pass. On the wallID 4 or 9 start floor, floors are drawn even where layer 0 is -1.
      for(int y=lim[2];y<lim[3];y++){
         for(int x=lim[0];x<lim[1];x++){
            if(curx+x<0||cury+y<0||curx+x>19||cury+y>19) continue;
            // 描画モードに応じて描画を切り替え
            int mr1 = app.getMData(floor, curx+x, cury+y, 0);
            if(((floor==app.startPos[0]&&(app.wallID==4||app.wallID==9))||mr1>-1)&&app.wallID!=8){
               int mr2 = app.getMData(floor, curx+x, cury+y, 1);
               
               
               switch (mr2){
                  case 0:
                     tex[0]=texT;
                     tex[1]=texS;
                     break;
                  case 1:
                     tex[0]=texS;
                     tex[1]=texF;
                     break;   
                  case 18:
                     tex[0]=texSl;
                     tex[1]=texF;
                     break;
                  default:
                     tex[0]=texT;
                     tex[1]=texF;
                     break;
               }
               
               
               if(mr2!=1){//地面
                  if(mr2==18){
                     tex[0]=texSl;
                     tex[1]=texF;
                  }
                  else if(app.wallID==9&&floor==app.startPos[0]){
                     tex[0]=tex_sea[frame_sea/2];
                     tex[1]=texF;
                  }
                  texOrg[0].texID=tex[0].texID;
                  // map_f is not null-checked, so every cell reaching this line needs a floor
                  // model.
                  map_f[(curx+x)+(cury+y)*20].draw(owner.g3d);
               }
            }
         }         
      }
      
      
      
      for(int y=lim[2];y<lim[3];y++){
         for(int x=lim[0];x<lim[1];x++){
            if(curx+x<0||cury+y<0||curx+x>19||cury+y>19) continue;
            // 描画モードに応じて描画を切り替え
            int mr1 = app.getMData(floor, curx+x, cury+y, 0);
            if(((floor==app.startPos[0]&&(app.wallID==4||app.wallID==9))||mr1>-1)&&app.wallID!=8){
               int mr2 = app.getMData(floor, curx+x, cury+y, 1);
               
               
               switch (mr2){
                  case 0:
                     tex[0]=texT;
                     tex[1]=texS;
                     break;
                  case 1:
                     tex[0]=texS;
                     tex[1]=texF;
                     break;   
                  case 18:
                     tex[0]=texSl;
                     tex[1]=texF;
                     break;
                  default:
                     tex[0]=texT;
                     tex[1]=texF;
                     break;
               }
               
               
               if(mr2==1){
                  texOrg[0].texID=tex[1].texID;
                  // World units are 100 per cell; the lowered stairs sit 100 below the floor.
                  stairs_d.pos[0]=(curx+x)*100;
                  stairs_d.pos[1]=-100;
                  stairs_d.pos[2]=(cury+y)*100;
                  stairs_d.draw(owner.g3d);
               }
               
            }
            // Stairs of type 0 are drawn whatever layer 0 or wallID is. Layer 2 facings 1, 2 and 3
            // turn them 270, 180 and 90 degrees.
            if(app.getMData(floor, curx+x, cury+y, 1)==0){
               int d=app.getMData(floor, curx+x, cury+y, 2);
               switch (d){
               
               case 1:
                  stairs.rot[1]=270;
                     break;
               case 2:
                  stairs.rot[1]=180;
                     break;
               case 3:
                  stairs.rot[1]=90;
                     break;
               default:
                  stairs.rot[1]=0;
                     break;
               }
               stairs.pos[0]=(curx+x)*100;
               stairs.pos[1]=0;
               stairs.pos[2]=(cury+y)*100;
               stairs.draw(owner.g3d);
            }
         }
      }
      
      // Billboards are drawn unlit, texels below alpha 0.5 are discarded, and culling switches to
      // front faces until it is set back after endBil.
      gl.glDisable(gl.GL_LIGHTING);
      gl.glEnable(GL10.GL_ALPHA_TEST);
      gl.glAlphaFunc(GL10.GL_GEQUAL,.5f);
      gl.glCullFace(GL10.GL_FRONT);
      
      owner.g3d.startBil();
      
      for(int y=lim[2];y<lim[3];y++){
         for(int x=lim[0];x<lim[1];x++){
            if(curx+x<0||cury+y<0||curx+x>19||cury+y>19) continue;// 描画モードに応じて描画を切り替え
            if(gMode==8&&(x==0&&y==0)) continue;//味方はメインにいる
            
            // The texture is reset per cell because several cases below replace it.
            bil[2].setTexture(texObjects[16],2,2);
            // The start cell animates with a counter kept in map layer 3, stepped once per paint
            // and wrapped after 6. Frame f/2 gives 0,0,1,1,2,2, and at f=6 the else branch gives
            // 3-(3%3)=3, so the cycle is seven paints long and its speed follows the frame rate.
            if(app.startPos[0]==floor&&app.startPos[1]==curx+x&&app.startPos[2]==cury+y){
               int f=app.getMData(floor, curx+x, cury+y, 3);
               f++;
               if(f>6) f=0;
               app.setMData(floor, curx+x, cury+y, 3, f);
               if(f/2<3) bil[2].setFrame(f/2);
               else bil[2].setFrame(3-((f/2)%3));
               
               bil[2].x=(curx+x)*100;
               bil[2].z=(cury+y)*100;
               bil[2].paint(owner.g3d, true);
            }
            
            if(app.wallID==4&&floor==app.startPos[0]){
               //壁間のオブジェクト描画
               if((app.mdata2[floor][x+curx +(y+cury)*20]&1)==0){
                  bil[1].width=125;
                  bil[1].height=170;
                  bil[1].y=50+30;
                  bil[1].x=(curx+x)*100;
                  bil[1].z=(cury+y)*100;
                  
                  bil[1].paint(owner.g3d, true);
                  bil[1].width=100;
                  bil[1].height=100;
                  bil[1].y=50;
               }
            }
            if(app.wallID==9&&floor==app.startPos[0]){
               if((app.mdata2[floor][x+curx +(y+cury)*20]&1)==0){
                  bil[6].width=125;
                  bil[6].height=150;
                  bil[6].x=(curx+x)*100;
                  bil[6].z=(cury+y)*100;
                  bil[6].paint(owner.g3d, true);
                  bil[6].width=100;
                  bil[6].height=100;
               }
            }
            
            // fLook and y are reset per cell because cases 6 and 15 turn fLook off and others move
            // y.
            bil[2].fLook=true;
            bil[2].y=50;
            int mr2 = app.getMData(floor, curx+x, cury+y, 1);
            // A negative object type means the cell is empty, which skips the switch.
            if(mr2<0) continue;
            
            int d2;
            int f;
            //オブジェクト処理
            switch (mr2){
            case 5://宝箱
               // Layer 3 gives the chest state: 0 shows frame 0, 2 shows frame 1, any other value
               // shows frame 3.
               d2=app.getMData(floor, curx+x, cury+y, 3);
               bil[2].setTexture(texObjects[0],2,2);
               //現状
               if(d2==0) bil[2].setFrame(0);//閉箱
               else if(d2==2) bil[2].setFrame(1);//開箱
               else  bil[2].setFrame(3);
               //表示
               bil[2].width=70;
               bil[2].height=70;
               bil[2].x=(curx+x)*100;
               bil[2].z=(cury+y)*100;
               bil[2].y=35;
               
               bil[2].paint(owner.g3d, true);
               bil[2].width=100;
               bil[2].height=100;
               bil[2].y=50;
               break;
            case 4://Boss
               d2=app.getMData(floor, curx+x, cury+y, 3);
               if(d2==0){
                  // The boss is hidden while a mode 8 sub-mode of 1 or more is running. Layer 2 is
                  // its slot in texBoss, 0 to 2.
                  if(!(funcMode[8].mode>=1&&gMode==8)){
                     //再取得
                     d2=app.getMData(floor, curx+x, cury+y, 2);
                     bil[4].setTexture(texBoss[d2], 1, 1);
                     
                     bil[4].x=(curx+x)*100;
                     bil[4].y=50;
                     bil[4].z=(cury+y)*100;
                     bil[4].paint(owner.g3d, true);
                  }
               }

               break;
            case 6://分岐/ビームアイス
               bil[2].fLook=false;
               if(app.wallID!=9){
                  bil[2].setTexture(texObjects[1],2,1);
                  // The switch state comes from switches[floor][layer 2][0]. Layer 0 equal to 8
                  // sets dir 0, otherwise 90. Under wallID 9 the piece is drawn only while that
                  // state is 0.
                  if(app.switches[floor][app.getMData(floor, curx+x, cury+y, 2)][0]==0)//閉
                     bil[2].setFrame(0);
                  else 
                     bil[2].setFrame(1);
                  
                  if(app.getMData(floor, curx+x, cury+y, 0)==8) //縦
                     bil[2].dir=0;
                  else 
                     bil[2].dir=90;
                  bil[2].x=(curx+x)*100;
                  bil[2].z=(cury+y)*100;
                  bil[2].paint(owner.g3d, true);
               }
               else{
                  bil[2].setTexture(texObjects[3],1,1);
                  if(app.getMData(floor, curx+x, cury+y, 0)==8) //縦
                     bil[2].dir=0;
                  else 
                     bil[2].dir=90;
                  bil[2].x=(curx+x)*100;
                  bil[2].z=(cury+y)*100;
                  if((app.switches[floor][app.getMData(floor, curx+x, cury+y, 2)][0]==0))
                     bil[2].paint(owner.g3d, true);
               }
               break;
            case 3://池ルーン1
               d2=app.getMData(floor, curx+x, cury+y, 3);
               bil[2].setTexture(texObjects[8],1,1);
               bil[2].x=(curx+x)*100;
               // Height follows layer 3: 0 puts it at -50, 5 at 50.
               bil[2].y=d2*20-50;
               bil[2].z=(cury+y)*100;
               
               bil[2].paint(owner.g3d, true);
               break;
            case 8:
               // Not drawn once pdata[14] equals 73.
               if(app.pdata[14]!=73){
                  bil[3].width=125;
                  bil[3].height=170;
                  bil[3].y=50+30;
                  bil[3].x=(curx+x)*100;
                  bil[3].z=(cury+y)*100;
                  bil[3].paint(owner.g3d, true);
                  bil[3].y=50;
                  bil[3].width=100;
                  bil[3].height=100;
               }
               break;
            case 10://ゴール
               bil[2].setTexture(texObjects[2],2,2);
               
               // While layer 3 is 0 in a game, the exit image is drawn. Otherwise layer 2 runs a 0
               // to 6 counter giving frames 13,13,14,14,15,15,14.
               if(app.getMData(floor, curx+x, cury+y, 3)==0&&fGame){
                  if(!(funcMode[8].mode>=1&&gMode==8)){
                     bil[4].setTexture(texGoal, 1, 1);
                     bil[4].x=(curx+x)*100;
                     bil[4].y=50;
                     bil[4].z=(cury+y)*100;
                     bil[4].paint(owner.g3d, true);//出口
                  }
               }
               else{
                  f=app.getMData(floor, curx+x, cury+y, 2);
                  f++;
                  if(f>6) f=0;
                  app.setMData(floor, curx+x, cury+y, 2, f);
                  
                  if(f/2<3) bil[2].setFrame(f/2+13);
                  else 
                     bil[2].setFrame(14-(f/2)%3);
                  
                  
                  bil[2].x=(curx+x)*100;
                  bil[2].z=(cury+y)*100;
                  bil[2].paint(owner.g3d, true);
               }
               
               break;
            case 9://雷
               d2=app.getMData(floor, curx+x, cury+y, 2);
               f=app.getMData(floor, curx+x, cury+y, 3);
               if(app.switches[floor][d2][0]==0)//閉
                  bil[7].zAngle=(float) Math.sin((float) total_frame /20)*45f;
               else{
                  app.setMData(floor, curx+x, cury+y, 3, 0);
                  bil[7].zAngle=0;
               }
               bil[7].fZRotate=true;
                        
               bil[7].x=(curx+x)*100;
               bil[7].z=(cury+y)*100;
               bil[7].paint(owner.g3d, true);
               break;
            case 17://ロック
               if(app.wallID==8){
                  bil[2].setTexture(texObjects[18],6,6);
               }
               else bil[2].setTexture(texObjects[17],6,6);
               
               
               d2=app.getMData(floor, curx+x, cury+y, 2);
               if(app.switches[floor][d2][0]==0){
                  f=app.getMData(floor, curx+x, cury+y, 3);
                  f++;
                  // The counter is stored back in layer 3 and may reach 36; the %36 below maps 36
                  // to frame 0.
                  if(f>36) f=0;
                  app.setMData(floor, curx+x, cury+y, 3, f);
               
                  bil[2].scale=1.8f;
                  bil[2].alpha=0.6f;
                  bil[2].y=90;
                  for(int num=0;num<4;num++){
                     // Four flames sit 20 units off the cell centre, each five frames apart in a
                     // 36-frame strip. For f=34 they show frames 34, 3, 8 and 13.
                     int num2=(f+num*5)%36;
                     bil[2].setFrame(num2);
                     int xx=0;
                     int yy=0;
                     if(num==0){
                        xx=20; yy=0;
                     }
                     else if(num==1){
                        xx=-20; yy=0;
                     }
                     else if(num==2){
                        xx=0; yy=20;
                     }
                     else{
                        xx=0; yy=-20;
                     }
                     
                     bil[2].x=(curx+x)*100+xx;
                     bil[2].z=(cury+y)*100+yy;
                     
                     // Each flame is painted twice, first at alpha 0.6 with blend 0, then at alpha
                     // 0.5 with blend 1; alpha and blend go back to 0.6 and 0 for the next flame.
                     bil[2].paint(owner.g3d, true);
                     
                     bil[2].alpha=0.5f;
                     bil[2].blend=1;
                     bil[2].paint(owner.g3d, true);
                     bil[2].alpha=0.6f;
                     bil[2].blend=0;
                     
                  }
                  // Scale, alpha and y are restored because bil[2] is shared by every other object
                  // case.
                  bil[2].scale=1f;
                  bil[2].alpha=1f;
                  bil[2].y=50;
               }
               break;
            case 7://インフォ
               bil[2].setTexture(texObjects[7],2,2);
               if(app.wallID==0)
                  f=1;
               else if(app.wallID==1)
                  f=2;
               else if(app.wallID==4)
                  f=0;
               else if(app.wallID==9)
                  f=1;
               else
                  f=3;
               bil[2].width=70;
               bil[2].height=70;
               bil[2].setFrame(f);
               bil[2].x=(curx+x)*100;
               bil[2].z=(cury+y)*100;
               bil[2].y=35;
               bil[2].paint(owner.g3d, true);
               bil[2].width=100;
               bil[2].height=100;
               bil[2].y=50;
               break;
            case 16://妖精釣り
            case 11://石落とし
               
               if (mr2==11) bil[2].setTexture(texObjects[14],2,2);
               else bil[2].setTexture(texObjects[15],2,2);
               
               // The counter runs 0 to 11 in layer 3; f/3 gives four frames, each held for three
               // paints.
               f=app.getMData(floor, curx+x, cury+y, 3);
               f++;
               if(f>11) f=0;
               app.setMData(floor, curx+x, cury+y, 3, f);
               bil[2].setFrame(f/3);
               
               
               bil[2].x=(curx+x)*100;
               bil[2].z=(cury+y)*100;
               bil[2].paint(owner.g3d, true);
               break;
            case 19://天気操作
               bil[5].fZRotate=true;
               bil[5].x=(curx+x)*100;
               bil[5].z=(cury+y)*100;
               bil[5].paint(owner.g3d, true);
               break;
            case 15://隠し（イメージ画像）
               bil[2].fLook=false;
               if(app.wallID!=9){
                  bil[2].setTexture(texObjects[13],2,1);
                  // Same as case 6, but its state comes from adata[layer 2].
                  d2=app.getMData(floor, curx+x, cury+y, 2);
                  if(app.adata[d2]==0)//閉
                     bil[2].setFrame(0);
                  else
                     bil[2].setFrame(1);
                  
                  if(app.getMData(floor, curx+x, cury+y, 0)==8) //縦
                     bil[2].dir=0;
                  else 
                     bil[2].dir=90;
                  bil[2].x=(curx+x)*100;
                  bil[2].z=(cury+y)*100;
                  bil[2].paint(owner.g3d, true);
               }
               else{
                  bil[2].setTexture(texObjects[3],1,1);
                  if(app.getMData(floor, curx+x, cury+y, 0)==8) //縦
                     bil[2].dir=0;
                  else 
                     bil[2].dir=90;
                  bil[2].x=(curx+x)*100;
                  bil[2].z=(cury+y)*100;
                  d2=app.getMData(floor, curx+x, cury+y, 2);
                  if((app.adata[d2]==0))
                     bil[2].paint(owner.g3d, true);
               }
            break;
            case 13://なかよし
               bil[2].setTexture(texObjects[10],2,1);
               d2=app.getMData(floor, curx+x, cury+y, 2);
               if(app.switches[floor][d2][0]==0)//閉
                  bil[2].setFrame(0);
               else 
                  bil[2].setFrame(1);
               
               bil[2].x=(curx+x)*100;
               bil[2].z=(cury+y)*100;
               bil[2].paint(owner.g3d, true);
            }
            
         }
      }
      owner.g3d.endBil();
      
      gl.glDisable(gl.GL_ALPHA_TEST);
      gl.glCullFace(GL10.GL_BACK);
      
      // Each floor holds five ball slots; [0]==-1 marks an empty slot, [5] and [6] are world x and
      // z, [2] is a facing 1 to 3.
      for(int i=0;i<5;i++){
         if(app.balls[floor][i][0]!=-1){
            ball.pos[0]=app.balls[floor][i][5];
            ball.pos[1]=50;
            ball.pos[2]=app.balls[floor][i][6];
            
            int xx=app.balls[floor][i][5]-(curx*100);
            int yy=app.balls[floor][i][6]-(cury*100);
            // Balls more than 300 units, three cells, from the cursor cell are skipped. Squared
            // values are compared, so no root is taken: xx=200, yy=250 gives 102500 > 90000 and is
            // skipped.
            if(xx*xx+yy*yy>300*300) continue;
            
            switch(app.balls[floor][i][2]){
            case 1:
               ball.rot[1]=270;
               break;
            case 2:
               ball.rot[1]=180;
               break;
            case 3:
               ball.rot[1]=90;
               break;
            default:
               ball.rot[1]=0;
               break;
            }
            ball.draw(owner.g3d);
         }
      }
      
      
      
      // In mode 8 the 3D pass is ended, the view square is darkened with half-transparent black,
      // and a second unlit 3D pass draws the enemy over it.
      if(gMode==8){
         fog.endFog();
         owner.g3d.endCam();
         //主描画の上に被せる形で
         owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT);
         gl.glViewport(0,0,(int)SCALE_X(DEFAULT_SCREEN_WIDTH),(int)SCALE_Y(DEFAULT_SCREEN_HEIGHT));
         Fill(0,0,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH,0x7f000000);
         
         owner.g3d.bind3D();
         gl.glViewport(0,(int)SCALE_Y(DEFAULT_SCREEN_HEIGHT-DEFAULT_SCREEN_WIDTH),(int)SCALE_X(DEFAULT_SCREEN_WIDTH),(int)SCALE_Y(DEFAULT_SCREEN_WIDTH));
         owner.g3d.setCenter(0, 0);
         owner.g3d.lights[0] = null;
         owner.g3d.lights[1] = null;
         owner.g3d.cam = cam;
         owner.g3d.startCamP(false);
         light[0].setAmbient(0.45f,0.45f,0.45f,1);
         
         fog.startFog();
         owner.g3d.startBil();
         if(enemy!=null&&texM!=null){
            bil[0].setTexture(texM, 1, 1);
            
            bil[0].x=curx*100;
            bil[0].z=cury*100;
            
            // Attack shake: aframe 0 to 5 alternates +8 and -8. In mode 3, aframe 6 and 7 keep the
            // default 5. The offset is applied across the view: along x for facings 0 and 2, along
            // z for 1 and 3.
            if((funcMode[8].mode==23&&aframe<6)||(funcMode[8].mode==3&&aframe>2&&aframe<8)){ 
               //攻撃モーション
               int n=5;
               switch(aframe){
                  case 0:n=8; break;
                  case 1:n=-8; break;
                  case 2:n=8; break;
                  case 3:n=-8; break;
                  case 4:n=8; break;
                  case 5:n=-8; break;
               }
                  
               switch(fdir){
               case 0:
                  bil[0].x+=n;
                  break;
               case 1:
                  bil[0].z+=n;
                  break;
               case 2:
                  bil[0].x+=n;
                  break;
               case 3:
                  bil[0].z+=n;
                  break;
               }
                  
            }
            
            // Here the enemy moves 5 units per aframe along the viewing axis, for example 50 units
            // at aframe 10.
            if(funcMode[8].mode>4&&funcMode[8].mode<8||funcMode[8].mode==500){
               switch(fdir){
               case 0:
                  bil[0].z=cury*100-aframe*5;
                  break;
               case 1:
                  bil[0].x=curx*100+aframe*5;
                  break;
               case 2:
                  bil[0].z=cury*100+aframe*5;
                  break;
               case 3:
                  bil[0].x=curx*100-aframe*5;
                  break;
               }
            }
            
            // The enemy is drawn only while the sub-mode is below 91 or equals 500.
            if(funcMode[8].mode<91||funcMode[8].mode==500)
               bil[0].paint(owner.g3d, true);
         }
      }
      
      fog.endFog();
      owner.g3d.endBil();
      owner.g3d.endCam();
      
      
      
      //ＨＵＤ等2D描画
      gl.glViewport(0,0,(int)SCALE_X(DEFAULT_SCREEN_WIDTH),(int)SCALE_Y(DEFAULT_SCREEN_HEIGHT));
      owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT);
      
      if(gMode==8){
         if((funcMode[8].mode==0&&app.getMData(floor, curx, cury, 1)!=4&&app.getMData(floor, curx, cury, 1)!=10)||
               funcMode[8].mode==90)
            s_smoke.draw(gl,7);
         if(funcMode[8].mode<91||funcMode[8].mode==500)
            if(EframeNO!=-1)
            DrImgA(texSl,0,0,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH,128);
      }
      
      if(gMode>-1&&gMode<100){
         // Full map: 20 by 20 cells, 11 pixels apart. Object types above 13 are shifted by 3, so
         // type 14 shows icon frame 17.
         if(gMode==1&&funcMode[1].mode==90){//地図
            DrImg(imgFrame[0],OFF_X,OFF_Y,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH);
            for(int i=0;i<400;i++){
               int x=i%20;
               int y=i/20;
               
               
               int d=app.getMData(floor, x, y, 1);
               if(d>-1){
               
                  if(d>13) d+=3;
                  
                  if(fGame){
                     // In a game, bit 1 of mdata2 shows a cell fully. Otherwise adata[15] above 0
                     // shows it at alpha 64, except for three fixed cells. Alpha goes back to 255
                     // after each faint draw.
                     if((app.mdata2[floor][x+y*20]&2)!=0){
                        iconMap.setFrame(d);
                        iconMap.draw_offset(gl,OFF_X+10+x*11,OFF_Y+5+y*11);
                     }
                     else if(app.adata[15]>0){
                        if(!((app.mapID==17&&floor==1&&x==12&&y==19)
                              ||(app.mapID==21&&floor==0&&x==19&&y==0)
                              ||(app.mapID==23&&floor==2&&x==19&&y==3))){
                           iconMap.alpha=64;
                           iconMap.setFrame(d);
                           iconMap.draw_offset(gl,OFF_X+10+x*11,OFF_Y+5+y*11);
                           iconMap.alpha=255;
                        }
                     }
                     
                  }
                  else{
                     iconMap.setFrame(d);
                     iconMap.draw_offset(gl,OFF_X+10+x*11,OFF_Y+5+y*11);
                  }
               }
               d = app.getMData(floor, x, y, 0);
               if(d>-1)
                  sp[3].setFrame(d);
               else 
                  sp[3].setFrame(14);
               
               if(fGame){
                  if((app.mdata2[floor][x+y*20]&2)!=0)
                     sp[3].draw_offset(gl,OFF_X+10+x*11,OFF_Y+5+y*11);
                  else if(app.adata[15]>0){
                     sp[3].alpha=64;
                     sp[3].draw_offset(gl,OFF_X+10+x*11,OFF_Y+5+y*11);
                     sp[3].alpha=255;
                  }
               }
               else{
                  // Outside a game, walls follow bit 0 instead of bit 1, and object icons are
                  // always drawn.
                  if((app.mdata2[floor][x+y*20]&1)!=0)
                     sp[3].draw_offset(gl,OFF_X+10+x*11,OFF_Y+5+y*11);
                  else if(app.adata[15]>0){
                     sp[3].alpha=64;
                     sp[3].draw_offset(gl,OFF_X+10+x*11,OFF_Y+5+y*11);
                     sp[3].alpha=255;
                  }
               }
                  
            }
            if(app.startPos[0]==floor){
               iconMap.setFrame(12);
               iconMap.draw_offset(gl,OFF_X+10+app.startPos[1]*11,OFF_Y+5+app.startPos[2]*11);
            }
            DrImg(imgCursor,OFF_X+15+curx*11,OFF_Y+cury*11);
            
            //info
            if(app.adata[15]>0){
               DrImg(imgFrame[0],OFF_X,OFF_Y+DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT-DEFAULT_SCREEN_WIDTH);
               // The legend shows 14 icons in two columns of seven, 14 pixels apart, each column a
               // third of the width wide.
               for(int i=0;i<14;i++){
                  if(i>13) i+=3;
                  iconMap.setFrame(i);
                  iconMap.draw_offset(gl,OFF_X+10+DEFAULT_SCREEN_WIDTH/3*(i/7),OFF_Y+DEFAULT_SCREEN_WIDTH+20+(i%7)*14);
               }
               iconMap.setFrame(17);
               iconMap.draw_offset(gl,OFF_X+10+DEFAULT_SCREEN_WIDTH/3*2-10,OFF_Y+DEFAULT_SCREEN_WIDTH+20);
               for(int i=0;i<3;i++){
                  iconMap.setFrame(20+i);
                  iconMap.draw_offset(gl,OFF_X+10+DEFAULT_SCREEN_WIDTH/3*2-10,OFF_Y+DEFAULT_SCREEN_WIDTH+20+(i+1)*14);
               }
            }
            else Fill(OFF_X,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT-DEFAULT_SCREEN_WIDTH,0xff000000);
            // Returning here skips the HUD buttons, the setting and shortcut buttons and the
            // overlay.
            return;
         }
         else{//マップ描画
            // Minimap: a 5 by 5 window around the cursor in 10-pixel cells at the top right.
            // Off-grid or -1 cells show frame 14.
            int p4=0;
            for(int y=cury-2;y<cury+3;y++){
               int p3=0;
               for(int x=curx-2;x<curx+3;x++){
                  boolean p2=false;
                  if(y<0) p2=true;
                  if(x<0) p2=true;
                  if(y>19) p2=true;
                  if(x>19) p2=true;
                  if(!p2){
                     // 描画モードに応じて描画を切り替え
                     int d = app.getMData(floor, x,y, 0);
                     if(d>-1)
                        sp[0].setFrame(d);
                     else{
                        sp[0].setFrame(14);
                        p2=true;
                     }
                  }
                  if(p2) sp[0].setFrame(14);
                     
                  sp[0].setPosition(OFF_X+DEFAULT_SCREEN_WIDTH-50+p3*10,OFF_Y+p4*10);
                  sp[0].draw(gl);
                  p3++;
               }
               p4++;
            }
            
            sp[1].setFrame(fdir);
               sp[1].draw(gl);
               
            funcMode[gMode].paint(gl);
            
            
            paintP(gl, false, hit_x, hit_y);
            
            Fill(0,DEFAULT_SCREEN_HEIGHT-40,DEFAULT_SCREEN_WIDTH,40,0xff000000);
            DrImg(imgButtonSide,0,DEFAULT_SCREEN_HEIGHT-40,20,40);
            DrImg(imgButtonSide,DEFAULT_SCREEN_WIDTH-20,DEFAULT_SCREEN_HEIGHT-40,20,40);
            
            // Only the first nine of the ten buttons are painted here.
            for(int i=0;i<9;i++){
               buttons[i].paint(gl,0,0);
            }
   
         }
         
      }
      settingButton.paint(gl,OFF_X,OFF_Y);
      shortcutButton.paint(gl,OFF_X,OFF_Y);
      // Drawn last so the dimming covers everything while the shortcut view is open.
      if(shortcut!=null)
         Fill(0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT, 0x7f000000);
   }
   
   CFog fog;//霧
   
   int hit_x,hit_y;
   int aframe;
   
   /**
    * Cell window around the cursor, filled from the facing on every paint.
    */
   int[] lim=new int[4];
   
   float backx,backy;
   
   /**
    * At -1 the mode 8 overlay image is not drawn.
    */
   int EframeNO=-1;
   
   /**
    * Indexed by gMode; the paint code reads entries 1 and 8 directly.
    */
   SubFunc[] funcMode = new SubFunc[13];
   Dungeon app = Dungeon.app;
   
}

package net.galbetro.dungeon_f;

import javax.microedition.khronos.opengles.GL10;
import net.galbetro.mylib.CButton;
import net.galbetro.mylib.Camera;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.Utility;

public class Viewer extends Scene{
	Dungeon app = Dungeon.app;
	int floor,curx,cury,fdir;
	boolean fFoward;
 boolean fEnemy;
	Camera cam;
	/**
	 * Indexed by map layer 0, so values on that layer must lie in -1..14.
	 */
	CheckDir check[] = new CheckDir[15];
	Sprite s_smoke,s3d;

	EDataList eData;

	int encount;

	boolean fwindow;
	UseItem useitem;

	boolean fHeal;
	int healStartFrame,healFrame;

	boolean fEscape;
	int esFrame,esMax;


    Sprite sDir;
    int monFrame;
    boolean fGame;

    CButton[] buttons = new CButton[10];
    boolean fBack = false;

	int key,aframe,fanim;


	SubFunc funcMode[] = new SubFunc[13];
	SubFunc calcCur[] = new SubFunc[4];
	SubFunc calcPos[] = new SubFunc[4];

	CButton shortcutButton, settingButton;

	shortcutVC shortcut;
	int nowShortcut;

	 int fSlip;


	class SubFunc{
		public Viewer own;
		public Dungeon app; 
		public int OFF_X, OFF_Y, SCREEN_WIDTH, SCREEN_HEIGHT;
		public int mode;
		public SubFunc(){}

		public SubFunc(Viewer own){
			this.own = own;
			this.app = Dungeon.app;
			mode = 0;
			SCREEN_WIDTH = DEFAULT_SCREEN_WIDTH;
			SCREEN_HEIGHT = DEFAULT_SCREEN_HEIGHT;
		}

		public void func(){}

    public void func(boolean x){}

    public void func(int all, boolean f){}

    public void paint(GL10 gl){}

	}

  //dungeon start
	class funcMode0 extends SubFunc{
   public funcMode0(Viewer act){
     super(act);
   }
   public void func(){
     switch(mode){
       default:
          if(owner.fEffect_End){
          		owner.endEffect();
          		if(own.fGame){
                	// GID[0] makes the movement hint appear only once. The arrows in paint are
                	// drawn only while that dialog is up.
                	if(own.app.GID[0] == 0){  // first time: show how to move
                    	own.app.GID[0] = 1;


                    	String message = app.main.mRes.getString(R.string.touch_to_move);
                      owner.createDialog(message, "OK", null);
                    	mode = 2;
                	}else{
                    	own.gMode = 1;
                	}
          		}else{
                	String message = app.main.mRes.getString(R.string.info_upload);
                  owner.createDialog(message, "OK", null);
          			mode = 1;
          		}
        }
       break;

       case 1:
          if(owner.dialogButtonState == 0){
             owner.closeDialog();
             own.gMode = 1;
          }
       break;

       case 2:
          if(owner.dialogButtonState == 0){
              owner.closeDialog();
              own.gMode = 1;
          }
       break;
     }

    }
   public void paint(GL10 gl){
        if(mode == 2){
          // direction arrows at the four screen edges
		      own.sDir.setFrame(0);
          // Each arrow sits 24 pixels in from its screen edge, centered on the other axis.
          own.sDir.setPosition(DEFAULT_SCREEN_WIDTH-24,DEFAULT_SCREEN_WIDTH/2);
          own.sDir.draw(gl, 4);
          own.sDir.setFrame(1);
          own.sDir.setPosition(DEFAULT_SCREEN_WIDTH/2,DEFAULT_SCREEN_WIDTH-24);
          own.sDir.draw(gl, 4);
          own.sDir.setFrame(2);
          own.sDir.setPosition(24.0f,DEFAULT_SCREEN_WIDTH/2);
          own.sDir.draw(gl, 4);
          own.sDir.setFrame(3);
          own.sDir.setPosition(DEFAULT_SCREEN_WIDTH/2,24.0f);
          own.sDir.draw(gl, 4);
       }
   }
  }
	
	class funcMode1 extends SubFunc{
	public int fEvent,itemID;

    public funcMode1(Viewer act){
        super(act);
        fEvent = -1;
    }

  public void func(){
   switch(mode){
     default:
      //wait for input
      fEvent = -1;
      if(own.fGame){
           // The map is 20 tiles wide, so (3,2) is index 43. Bit 2 marks the tile as visited.
           app.mdata2[own.floor][own.curx + own.cury * 20] 	|= 2 ;
      }
      // Standing on tile 14 at the input prompt leaves at once through mode 7, sub-mode 1.
      if(own.app.getMData(own.floor,own.curx,own.cury,1) == 14){
          own.playSE(5);
          owner.startEffect(1, 1);
          own.setMode(7);
          own.funcMode[7].mode=1;
          return;
      }
      if(!own.fGame && own.key==1){
          own.playSE(7);
          owner.startEffect(1, 1);
          own.setMode(9);
          return;
      }
          //command buttons
     if(own.fSlip == 0 && owner.TouchID == 0){
         own.fFoward = false;
       if(own.settingButton.check(owner.touch_x, owner.touch_y)){
          own.playSE(7);				
          own.shortcut = new shortcutVC(app, 0);
          mode = 40;
          return;
       }
       if(own.shortcutButton.check(owner.touch_x, owner.touch_y)){
          own.playSE(7);
          own.shortcut = new shortcutVC(app,1);
          mode = 50;
          return;
       }
       if(own.buttons[0].check(owner.touch_x, owner.touch_y)) {  //use item
          if(app.initMenu(4)){
            own.playSE(7);
            mode = 10;
            return;
          }
          String message = app.main.mRes.getString(R.string.dont_have);
          owner.createDialog(message, "OK", null);
          mode = 99;
          return;
       }
       if(own.buttons[1].check(owner.touch_x, owner.touch_y)) {				   //magic
           own.playSE(7);
			     app.initMenu(100);
           mode = 20;
           return;
       }
       if (own.buttons[3].check(owner.touch_x, owner.touch_y)) {
					// buttons[3] does nothing on tile 8.
					if(app.getMData(own.floor, own.curx, own.cury, 1)!=8){
            own.playSE(7);
					  app.initMenu(0);
            mode = 4;
          }
          return;
       }
       if (own.buttons[4].check(owner.touch_x, owner.touch_y)) {            //save
              own.playSE(7);
              String message = app.main.mRes.getString(R.string.do_you_save_data);
              owner.createDialog(message, "OK", "CANCEL");
              mode = 30;
              return;
       }
       if (own.buttons[7].check(owner.touch_x, owner.touch_y)) {            //info
            own.playSE(7);
            mode = 90;
            return;
        }
       if(!own.fGame && own.buttons[8].check(owner.touch_x, owner.touch_y)){
            own.playSE(7);
				owner.startEffect(1, 1);
				own.setMode(9);
            return;
        }
      }


       // Touch zones split the screen into thirds. DEFAULT_SCREEN_WIDTH is used for both axes, so
       // the layout assumes a square area.
       if(own.fSlip == 0 && (owner.TouchID==5 || (owner.TouchID==0 && owner.touch_y>DEFAULT_SCREEN_WIDTH/3 && owner.touch_y < DEFAULT_SCREEN_WIDTH/3*2 && owner.touch_x < DEFAULT_SCREEN_WIDTH/3))){     //turn left
          own.fanim=1;
          // fdir wraps within 0..3, which is the index range of calcCur and calcPos.
          if(--own.fdir < 0)own.fdir=3;
       }else if(own.fSlip == 0 &&  (owner.TouchID==6 || (owner.TouchID==0 && owner.touch_y>DEFAULT_SCREEN_WIDTH/3 && owner.touch_y < DEFAULT_SCREEN_WIDTH/3*2 && owner.touch_x > DEFAULT_SCREEN_WIDTH/3*2))){     //turn right
          own.fanim=0;
          if(++own.fdir > 3) own.fdir=0;
       }else{
        int mID = app.getMData(own.floor,own.curx,own.cury,0);
        // Forward also fires when fFoward is still set from the last step or when sliding forward.
        // The forward zone is the middle third horizontally and the top half vertically.
        if (own.fFoward || own.fSlip == 1 || (owner.TouchID==0 && owner.touch_y < DEFAULT_SCREEN_WIDTH/2 && owner.touch_x > DEFAULT_SCREEN_WIDTH/3 && owner.touch_x < DEFAULT_SCREEN_WIDTH/3*2)  ){	    //forward
            own.fSlip = 0; 
            if(mID > -1){
                // The wall layer value picks a CheckDir that decides whether fdir allows leaving
                // this tile. A value of -1 means no wall data, so the move is always allowed.
                if(own.check[mID].check(own.fdir,false)){
                    own.fFoward = true;
                    own.calcCur[own.fdir].func(false);
                    own.fanim=2;

                }
            }else{
                own.fFoward = true;
                own.calcCur[own.fdir].func(false);
                own.fanim=2;

            }
        }else if(own.fSlip == 2 || (owner.TouchID==0 && owner.touch_y > DEFAULT_SCREEN_WIDTH/3*2 && owner.touch_y < DEFAULT_SCREEN_WIDTH && owner.touch_x > DEFAULT_SCREEN_WIDTH/3 && owner.touch_x < DEFAULT_SCREEN_WIDTH/3*2) ){      //back
          own.fSlip = 0;
          if(mID > -1){
              if(own.check[mID].check(own.fdir,true)){
                own.calcCur[own.fdir].func(true); 
                own.fanim=3;
              }
          }else{
              own.calcCur[own.fdir].func(true); 
              own.fanim=3;
          }
        }
        //keep inside the map
        if(own.curx==20){own.curx=19;    own.fanim=-1;}
        if(own.cury==20){own.cury=19;    own.fanim=-1;}
        if(own.curx==-1){own.curx=0;    own.fanim=-1;}
        if(own.cury==-1){own.cury=0;    own.fanim=-1;}
       }


        //check the destination tile
       if(own.fanim != -1){
           int	mdata1 = app.getMData(own.floor,own.curx,own.cury,1);
           int	mdata2 = app.getMData(own.floor,own.curx,own.cury,2);
           int	mdata3 = app.getMData(own.floor,own.curx,own.cury,3);
            // Tile 8 is impassable unless pdata[14] is 73. The reverse calcCur call undoes the
            // step that was just taken.
            if(mdata1 == 8  && app.pdata[14] != 73){
                  own.calcCur[own.fdir].func(true);
                own.fanim=-1;
                return;
            }

            if(own.fanim > 1){ //moved
                own.encount++;
                // After an escape item, encounters stay suppressed for esMax steps.
                if(own.esFrame++ >= own.esMax) own.fEscape = false;
                if(own.fGame && mdata1==4 && mdata3==0){
                 fEvent = 0;
                }
                if(own.fGame && mdata1==5 && mdata3 == 0){
                 fEvent = 1;
                }
                // Several of these checks can match the same tile, and a later assignment
                // overrides an earlier one. Keep this order, since for example the start-position
                // check below replaces any tile event with 9.
                if(mdata1 == 6 && app.switches[own.floor][mdata2][0]==0){
                  fEvent=2;
                }
                if(mdata1==9 && app.switches[own.floor][mdata2][0]==0){
                 fEvent = 4;
                }
                if(mdata1==11){
                    if(app.pdata[14] == 72 || app.pdata[13] == 55) {
                    } else {
                        fEvent = 4;
                    }
                }
                if(mdata1==13) fEvent = 5;
                if(mdata1 == 3 && app.switches[own.floor][mdata2][0] == 0){
                  fEvent=6;
                }
                if(mdata1==7) fEvent = 7;
                if(mdata1 == 0 || mdata1 == 1) {
                  fEvent = 8;
                }
                if(own.floor ==app.startPos[0] && own.curx==app.startPos[1] && own.cury==app.startPos[2]){
                  fEvent = 9;
                }
                if ( mdata1 == 14) {
                      fEvent = 10;
                }
                if( mdata1 == 10 ){
                        if(own.fGame){ 
            				if(mdata3 == 0){
                  fEvent = 0;
                }else{
                  fEvent = 11;
                }
                }else{
                  fEvent = 11;
                }
                }
               if(mdata1 == 16 && app.pdata[13]!=55){
                        fEvent = 4;
                }
                if(mdata1 == 15 && app.adata[mdata2] == 0){
                  fEvent = 2;
                }
                if(mdata1 == 17 && app.switches[own.floor][mdata2][0]==0){
                  fEvent = 4;
                }
                // Slip tiles keep the move going on the next input pass: fSlip = fanim - 1, so a
                // forward step (fanim 2) gives 1 and repeats forward, and a back step (fanim 3)
                // gives 2 and repeats back. While fSlip is non-zero, buttons and turning are
                // ignored.
                if(mdata1==18) {fEvent = 12; own.fSlip = own.fanim - 1;}
                if(mdata1 == 19) {
                  fEvent = 8;
                }
                //random encounter
                if(own.fGame && fEvent == -1 && !own.fEscape && mdata1 != 4 && mdata1 != 10){
                        if(own.fEnemy){
              if(own.encount > 2){
                if(Utility.getRand() % 10 < 3){
                                    own.encount = 0;			
                        fEvent = 3; 
                }
              }   
                        }
                }
            }
            if(own.fGame) app.mdata2[own.floor][own.curx + own.cury * 20] |= 2 ;
            // Any turn or move that was not cancelled enters the animation mode.
            mode= 1;
        }

        //regenerate HP and MP while standing still
        if(own.fGame && mode == 0 && own.fanim==-1){
             // Regeneration starts only after 60 idle frames and then applies every 11 frames.
             // Each tick adds max*2/50 with a minimum of 1 (max HP 100 gives 4, max 20 gives 1),
             // clamped to the maximum.
             if(!own.fHeal && ++own.healStartFrame > 60){
               own.fHeal = true;
               own.healFrame=0;
             }
             if(own.fHeal && ++own.healFrame > 10){
               int p =  app.pdata[0]*2/50 < 1 ? 1 : app.pdata[0]*2/50 ;
               app.pdata[2]+=p;
               int m =  app.pdata[1]*2/50 < 1 ? 1 : app.pdata[1]*2/50 ;
               app.pdata[3] += m;
               if(app.pdata[2] >= app.pdata[0]) app.pdata[2] = app.pdata[0];
               if(app.pdata[3] >= app.pdata[1]) app.pdata[3] = app.pdata[1];
                own.healFrame=0;
             }
        }else{
           own.fHeal=false;
           own.healStartFrame=0;
        }
        own.aframe=0;
     break;

     case 1:               //move / turn animation
       switch(own.fanim){
         case 2://forward
              own.calcPos[own.fdir].func(10,false);
         break;
         case 0://turn right
         // Ten frames of 9 degrees make one 90-degree turn, which matches the single fdir change
         // made before the animation.
         own.cam.dir_angle += 9.0f;
         break;
         case 1://turn left
         own.cam.dir_angle -= 9.0f;
             break;
         case 3://back
              own.calcPos[own.fdir].func(10,true);
         break;
       }

          app.getMData(own.floor,own.curx,own.cury,0);
          int	mdata1 = app.getMData(own.floor,own.curx,own.cury,1);
          app.getMData(own.floor,own.curx,own.cury,2);
          app.getMData(own.floor,own.curx,own.cury,3);
          if(own.fGame){
              if(own.aframe == 1 && own.fanim > 1){
                // On the first frame of a step, pdata[15] bit 1 costs 1 HP and bit 2 costs 5 HP.
                // Reaching 0 HP switches to mode 12 and stops the step.
                if((app.pdata[15] & 1)!= 0) --app.pdata[2];
                if((app.pdata[15] & 2)!= 0) 	app.pdata[2]-=5;
                if(app.pdata[2]<=0){ app.pdata[2] = 0; own.setMode(12); return; }
              }
          }

        // Events -1, 8, 10 and 12 let the full 10-frame step play out. Every other event cuts the
        // animation short at frame 4.
        if(fEvent == -1 || fEvent == 8 || fEvent == 10 || fEvent == 12){

        if(fEvent != 12){
         if(own.fanim > 1 && own.aframe==1){
              if(app.wallID == 9 && app.startPos[0] == own.floor){
                own.playSE(13);
              }else{
              		own.playSE(6);
              }
         }
        }
       if(++own.aframe == 10){

        if(own.fanim > 1){
         // Tile 14 plays its sound and then falls through to the same exit as tile 1.
         switch(mdata1){
          case 14: own.playSE(5);
           // falls through
           case 1:
            owner.startEffect(1,1);
            own.setMode(7);
            own.funcMode[7].mode=1;
            break;
          case 19:
              owner.startEffect(1,1);
              own.playSE(2);
              own.setMode(7);
              own.funcMode[7].mode=3;
            break;
          default:
                mode = 0;
            break;
         	case 0:
         					owner.startEffect(1,1);
							own.setMode(7);
         	break;
          }
        }else mode = 0;

        own.fanim=-1;
       }	
         
        }else{
          if(++own.aframe == 4){
         
          // Stepping back into an event does not trigger it at once; mode 2 first turns the view
          // around.
          if(own.fanim == 3){
              own.aframe=0;
              mode = 2;
          }else{

            switch(fEvent){
              case 0:
              case 3: //encounter
                own.setMode(8); 
                own.s3d.setFrame(0);
                own.s_smoke.setFrame(0);
                own.playSE(0);
              break;
              case 1:
                own.setMode(10);
              break;
              case 4:
                own.setMode(4);
              break;
              case 2:
                own.setMode(3);
              break;
              case 5:
							  own.setMode(2);			
              break;
              case 6:
							  own.setMode(5);			
              break;
              case 7:
							  own.setMode(6);			
              break;
              case 11:
              case 9:
							  own.setMode(11);			
              break;
            }
          }
           own.fanim=-1;
           own.aframe=0;
          }
        }

    break;

    case 2:   //turn around, then start the event

        own.cam.dir_angle += 10.0f;
        if(++own.aframe == 18){
            // Eighteen frames of 10 degrees make 180, so the facing is reversed to match, e.g.
            // fdir 3 becomes 1.
            own.fdir = (own.fdir +2) % 4;
            switch(fEvent){
              case 0:
              case 3: //encounter
                own.setMode(8); 
                own.s3d.setFrame(0);
                own.s_smoke.setFrame(0);
                own.playSE(0);
    			      own.fBack = true;
              break;
              case 1:
                own.setMode(10);
              break;
              case 4:
                own.setMode(4);
              break;
              case 9:
			  case 11:
                own.setMode(11);
              break;
              case 2:
                own.setMode(3);
              break;
              case 5:
							  own.setMode(2);			
              break;
              case 6:
							  own.setMode(5);			
              break;
              case 7:
							  own.setMode(6);			
              break;
            }

           own.fanim=-1;
           own.aframe=0;
        }
    break;

    case 90: //info
         if(owner.TouchID==0){
          own.initCommands();
          mode = 0;
         }
    break;
    case 30:		// save
         // Button state 1 is CANCEL and 0 is OK, following the order given to createDialog.
         if(owner.dialogButtonState == 1){
          owner.closeDialog();
          own.initCommands();
          own.fwindow=false;
          mode = 0;
         }else if(owner.dialogButtonState == 0){
          owner.closeDialog();
             own.playSE(9);
          app.saveGameData(app.mapID);
          // The position is written into pdata[20..24] before saveGameData(0), so save slot 0
          // holds where the player stood.
          app.pdata[20]=app.mapID;
          app.pdata[21]=own.floor;  
          app.pdata[22]=own.curx;	
          app.pdata[23]=own.cury;	
          app.pdata[24]=own.fdir;
          if(app.saveGameData(0)){
            String message = app.main.mRes.getString(R.string.complete_save);
              owner.createDialog(message, "OK", null);
          }else{
            String message = app.main.mRes.getString(R.string.save_error);
              owner.createDialog(message, "OK", null);
          }

          mode = 32;
         }
    break;
    case 32:
         if(owner.dialogButtonState == 0){
            owner.closeDialog();

          own.initCommands();    

          own.fwindow=false;
          mode = 0;
         }
    break;
    //item menu
    case 10:
     if(app.menuStatus == -1){ 
        app.deleteMenu();
        mode = 3;
     }else if(app.menuStatus > 0){  
          // menuStatus above 0 is the item index plus 100. Items with ID 5 go to mode 12, which
          // returns to input without consuming anything.
          if(app.idata.data[app.menuStatus - 100].ID != 5){
              own.playSE(8);
              mode = 11;
          }else{
              mode = 12;
          }
     }
    break;
   case 11:
   case 12:
     if(mode == 11){
     int item =  app.menuStatus - 100;
        if(item ==  8){
					own.playSE(3);
					owner.startEffect(1,1);
					app.adata[item]--;
					mode = 13; 
        } else if( item == 9){
					own.fEscape=true;
					own.esFrame=0;
					// The escape lasts 20 plus getRand()%5 steps.
					own.esMax  = 20 + Utility.getRand() % 5;
					app.adata[item]--;
					mode = 1;
        } else{
					own.useitem.set(item);
					String uu = own.useitem.exec(); 
          owner.createDialog(uu, "OK", null);									   
					app.adata[item]--;              
          mode = 14;
        }
     }else{
        mode = 1; 
     }
     app.deleteMenu();
     own.fwindow=false;
    break;

   case 13:
    if(owner.fEffect_End){  
      own.fEndThread = true;  
    }
    break;
   case 14:  //item used
    if(owner.dialogButtonState == 0){
      owner.closeDialog();

        mode = 1; 
    }
    break;

    //magic
    case 20:
       if(app.menuStatus == -1){
        app.deleteMenu();
        mode = 1;
       } else if(app.menuStatus > 0){
              itemID = app.menuStatus - 100;
				app.deleteMenu();
				// param[4] is the MP cost. It is checked before anything is deducted, and it is
				// deducted only when elist[itemID] is non-zero.
				if(app.pdata[3]<own.eData.data[itemID].param[4]){  //not enough MP
            String message = app.main.mRes.getString(R.string.empty_MP);
              owner.createDialog(message, "OK", null);
            mode = 99; 
				}else{
                if(app.elist[itemID] != 0){
				app.pdata[3] -= own.eData.data[itemID].param[4];
                    own.monFrame=0;
                    mode = 210; 
                }else{
                    mode = 1; 
                }
				}
       }
    break;
    case 99:
     if(owner.dialogButtonState == 0){
      owner.closeDialog();
      app.deleteMenu();

      mode = 3; 
     }
    break;

    case 21:
    	if(own.monFrame == 2) own.playSE(2);
    	if(own.monFrame == 30) own.playSE(3);
    	if(own.monFrame > 60){
            mode = 22;
        }
    break;
    case 22:
        // A result of 4 leaves the same way as item 8: an effect, then ending the thread.
        if(own.execMagic(itemID, false) == 4){
            own.playSE(3);
            owner.startEffect(1,1);
            mode = 23;
        }else{
            own.playSE(8);
            mode = 1;
        }
    break;
    case 23:
        if(owner.fEffect_End){
          // The thread ends only once the interstitial ad callback runs.
          app.showInterstitialAd(()->{
			own.fEndThread = true;
          });
        }
    break;

    case 4:
    case 5:
    case 6:
    case 7:
     if(app.menuStatus == -1){	
      app.deleteMenu();
      mode = 3;
     } 
    break;
    //shortcut settings
    case 40:
          if(app.menuStatus > 0){
            if(app.menuStatus < 5){
          		  Viewer.this.shortcut = null;
          		  // nowShortcut is the slot number 0..3.
          		  own.nowShortcut = app.menuStatus - 1;
				          app.initMenu(130);
          		  mode = 41;
            }else{
          		Viewer.this.shortcut = null;
          		mode = 0;
        		}
          }else if(app.menuStatus == -1){
          		Viewer.this.shortcut = null;
            mode = 0;
          }
    break;
    case 41:
         if(app.menuStatus > 0){								
           // Shortcut slots are pdata[45..48], and each holds the magic index plus one (menuStatus
           // 102 stores 3), so 0 marks an empty slot.
           app.pdata[45+own.nowShortcut] = app.menuStatus - 99;
           Viewer.this.shortcut = new shortcutVC(app,0);
           mode = 40;
         } else if(app.menuStatus == -1){								
           app.deleteMenu();
           Viewer.this.shortcut = new shortcutVC(app,0);
           mode = 40;
         }
    break;
    //shortcut use
    case 50:
         if(app.menuStatus > 0){
                if(app.menuStatus < 5){
                    // menuStatus 1..4 reads pdata[45..48], and the stored value minus one gives
                    // back the magic index. A result of -1 means the slot is empty.
                    itemID = app.pdata[44+ app.menuStatus] - 1;
										if(itemID < 0){
                			Viewer.this.shortcut = null;
                			mode = 0;
										}else{
										if(app.pdata[3]<own.eData.data[itemID].param[4]){  //not enough MP
            				String message = app.main.mRes.getString(R.string.empty_MP);
              				owner.createDialog(message, "OK", null);
            				mode = 99; 
										}else if(app.elist[itemID] != 0){
									app.pdata[3] -= own.eData.data[itemID].param[4];
                                    own.monFrame=0;
                                    mode = 210; 
										}
                		Viewer.this.shortcut = null;
										}
                }else{
                	Viewer.this.shortcut = null;
                	mode = 0;
        		    }
          	}else if(app.menuStatus == -1){
            		Viewer.this.shortcut = null;
            		mode = 0;
          }
     break;
  }

 }
}
}

package net.galbetro.dungeon_f;

import java.io.InputStream;
import java.net.URLEncoder;

import net.galbetro.dungeon_f.util.HttpUtil;
import net.galbetro.mylib.Billboard;
import net.galbetro.mylib.CButton;
import net.galbetro.mylib.Camera;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.xsi.xsiCharacter;
import net.galbetro.mylib.xsi.xsiModel;

public class Viewer extends Scene{
	
	/*-- define --*/
	int total_frame = 0;

	mTexture texPlayer;

	Sprite s3d_c;
	Sprite s3d_ba;
	xsiModel[] map_fig = new xsiModel[17];
	xsiCharacter[] map = new xsiCharacter[ 20 * 20 ];
	xsiCharacter[] map_f = new xsiCharacter[ 20 * 20 ];
	xsiCharacter[] map_t = new xsiCharacter[ 20 * 20 ];

	Billboard[] bil = new Billboard[ 8 ];

	CheckDir[] check = new CheckDir[ 15 ];


	CButton[] buttons = new CButton[ 10 ];



	/* --- replace balls --- */
	int frame;

	xsiCharacter ball;

	boolean fEnemy;
	boolean fHitBall;

	boolean fBossTexReload = false;


	/* ------ call subfuntions ------- */
	Viewer.SubFunc[] funcMode = new Viewer.SubFunc[ 13 ];

	Dungeon app = Dungeon.app;

	Camera cam;

	String sMessage;

	int hit_y;
	int hit_x;

	boolean fEnding;


	@Override
	public void initSound() {

		switch( app.mapID ){
			case 4:
				app.main.MM.setBGM( R.raw.dj0, 0 );
				break;
			case 5:
				app.main.MM.setBGM( R.raw.dj1, 0 );
				break;
			case 6:
				app.main.MM.setBGM( R.raw.dj2, 0 );
				break;
			case 7:
				app.main.MM.setBGM( R.raw.dj3, 0 );
				break;
			default:
				if( app.wallID > 4 ){
					if( app.wallID == 8 ){
						app.main.MM.setBGM( R.raw.last, 0 );
					}else{
						app.main.MM.setBGM( R.raw.dj4, 0 );
					}
				}else{
					/* dj0 .. dj4 follow each other by wall id */
					app.main.MM.setBGM( R.raw.dj0 + app.wallID, 0 );
				}
				break;
		}

		app.main.MM.setBGM( R.raw.battle0, 1 );
		app.main.MM.setBGM( R.raw.battle1, 2 );
		app.main.MM.setBGM( R.raw.fanfale, 3 );

		app.main.MM.setSE( app, R.raw.estart, 0 );
		app.main.MM.setSE( app, R.raw.damage, 1 );
		app.main.MM.setSE( app, R.raw.magic0, 2 );
		app.main.MM.setSE( app, R.raw.magic1, 3 );
		app.main.MM.setSE( app, R.raw.hit, 4 );
		app.main.MM.setSE( app, R.raw.fall, 5 );
		app.main.MM.setSE( app, R.raw.step, 6 );
		app.main.MM.setSE( app, R.raw.decide, 7 );
		app.main.MM.setSE( app, R.raw.item, 8 );
		app.main.MM.setSE( app, R.raw.start, 9 );
		app.main.MM.setSE( app, R.raw.on, 10 );
		app.main.MM.setSE( app, R.raw.lvup, 12 );
		app.main.MM.setSE( app, R.raw.water, 13 );
		app.main.MM.setSE( app, R.raw.set, 14 );

		// -1 falls back to slot 0, the dungeon track set above.
		if( nowBGM == -1 ){
			nowBGM = 0;
		}

		playBGM( nowBGM, true );
	}

	@Override
	public void main() {

		if( fEndThread ){
			return;
		}

		/* show the interstitial ad once, then start */
		if( gMode == -2 ){
			gMode = -1;
			app.loadInterstitialAd( () -> gMode = 0 );
			return;
		}

		if( gMode > -1 ){

			if( owner.fUp ){
				fFoward = false;
			}

			hit_x = 0;
			hit_y = 0;

			// This keeps the angle within 0..359.
			bil[ 5 ].zAngle += 5;
			if( bil[ 5 ].zAngle > 359 ){
				bil[ 5 ].zAngle -= 360;
			}

			// total_frame counts 0..7200 and then wraps to 0.
			if( total_frame++ >= 7200 ){
				total_frame = 0;
			}

			sMessage = null;

			if( gMode > 0 ){
				execBalls();
			}

			// The gMode != 12 test matters because setMode resets the sub-step to 0. Calling it
			// every frame would restart mode 12 each time.
			if( fGame && fHitBall && gMode != 12 ){
				setMode( 12 );
			}

			funcMode[ gMode ].func();
		}
	}

	@Override
	public int EndFunc() {

		if( !fGame ){
			app.gparam0 = 0;
			return 7;
		}

		if( !owner.fTitle ){
			app.saveGameData( app.mapID );
		}

		// This runs only when pdata[2] is 0. pdata[7] is halved with truncation, so 15 becomes 7.
		if( app.pdata[ 2 ] == 0 ){
			app.pdata[ 2 ] = app.pdata[ 0 ];
			app.pdata[ 3 ] = app.pdata[ 1 ];
			app.pdata[ 7 ] = app.pdata[ 7 ] / 2;
			app.pdata[ 15 ] = 0;
		}

		// The return value picks the next scene: 7 when no game is running, 3 normally, 8 after
		// the ending.
		if( !fEnding ){
			return 3;
		}

		Dungeon.app.pdata[ 20 ] = 0;
		app.saveGameData( 0 );
		return 8;
	}


	void setPlayerTex( boolean boot ){
		// The old texture is freed before a new one replaces it.
		if( texPlayer != null )texPlayer.delete( gl );
		texPlayer = app.loadPlayerTex( true );

		s3d_c.tex = texPlayer;

		// 100 / 20 is 5 and 1200 / 20 is 60. Directions 0 and 2 leave the position unchanged.
		s3d_c.x = 100 / 20;
		s3d_c.y = 255;
		s3d_c.z = 0;

		s3d_ba.x = 100 / 20;
		s3d_ba.y = 255;
		s3d_ba.z = 0;


		if( !boot ){
			switch( fdir ){
				case 0:
					s3d_c.z += 0;
					break;
				case 1:
					s3d_c.x -= 1200 / 20;
					break;
				case 2:
					s3d_c.z -= 0;
					break;
				case 3:
					s3d_c.x += 1200 / 20;
					break;
			}
		}

	}

	void setMode(int num) {

		// Each entered mode restarts at sub-step 0. Only mode 8 uses button layout 1.
		gMode = num;

		funcMode[ gMode ].mode = 0;


		if( gMode == 8 ){
			setButtonPos( 1 );
		}else{
			setButtonPos( 0 );
		}
	}

	boolean fGame;
	int floor, fdir;
	boolean fFoward;
	/**
	 * Moves up to 5 ball slots on the current floor. Slot layout: [0],[1] start cell, [2]
	 * direction, [3],[4] current cell, [5],[6] position in world units (cell * 100). A [0] of -1
	 * means the slot is empty.
	 */
	void execBalls() {

		if( gMode == 8 ){
			return;
		}

		for( int i = 0; i < 5; i++ ){

			if( app.balls[ floor ][ i ][ 0 ] != -1 ){

				int dir = app.balls[ floor ][ i ][ 2 ];
				int x = app.balls[ floor ][ i ][ 3 ];
				int y = app.balls[ floor ][ i ][ 4 ];
				int bx = app.balls[ floor ][ i ][ 5 ];
				int by = app.balls[ floor ][ i ][ 6 ];


				// The hit test uses the position from before this frame's step. A ball within 50
				// units of the camera on both x and z sets fHitBall.
				if( bx > cam.pos.x - 50 && bx < cam.pos.x + 50 ){
					if( by > cam.pos.z - 50 && by < cam.pos.z + 50 ){
						fHitBall = true;
					}
				}


				// The next cell is checked only when a cell step begins. 50 frames at 2 units each
				// is 100 units, exactly one cell, so the cell index and world position stay in
				// step.
				if( frame == 0 ){

					boolean bDir = false;

					int mtype = app.getMData( floor, x, y, 0 );

					// mtype is -1 for a cell with no data. The check also protects the check[]
					// index.
					if( mtype != -1 && check[ mtype ].check( dir, false ) ){

						switch( dir ){
							case 0:
								y++;
								break;
							case 1:
								x--;
								break;
							case 2:
								y--;
								break;
							case 3:
								x++;
								break;
						}

					}else{

						bDir = true;
					}

					if( x < 0 || x > 19 ){
						bDir = true;
					}

					// A blocked move or a move outside 0..19 sends the ball back to its start cell
					// and start position.
					if( y < 0 || y > 19 || bDir ){

						app.balls[ floor ][ i ][ 3 ] = app.balls[ floor ][ i ][ 0 ];
						app.balls[ floor ][ i ][ 4 ] = app.balls[ floor ][ i ][ 1 ];

						app.balls[ floor ][ i ][ 5 ] = app.balls[ floor ][ i ][ 0 ] * 100;
						app.balls[ floor ][ i ][ 6 ] = app.balls[ floor ][ i ][ 1 ] * 100;

					}else{

						app.balls[ floor ][ i ][ 3 ] = x;
						app.balls[ floor ][ i ][ 4 ] = y;

					}
				}


				int m = 2;

				switch( dir ){
					case 0:
						app.balls[ floor ][ i ][ 6 ] += m;
						break;
					case 1:
						app.balls[ floor ][ i ][ 5 ] -= m;
						break;
					case 2:
						app.balls[ floor ][ i ][ 6 ] -= m;
						break;
					case 3:
						app.balls[ floor ][ i ][ 5 ] += m;
						break;
				}
			}

		}

		ball.rot[ 0 ] += 5;
		if( ball.rot[ 0 ] == 360 )ball.rot[ 0 ] = 0;


		// frame cycles 0..49 and is shared by all balls, so every ball reaches a cell boundary on
		// the same frame.
		frame++;
		if( frame == 50 )frame = 0;
	}

	void initFloor( int _floor ) {


		app.convertMapData( _floor );



		fEnemy = false;

		// fEnemy is set when any of the floor's 5 texIndex slots is 0 or above.
		for( int i = 0; i < 5; i++ ){
			if( app.texIndex[ _floor ][i] >= 0 ){
				fEnemy = true;
			}
		}


		// Entering a floor puts every ball back on its start cell.
		for( int n = 0; n < 5; n++ ){

			if( app.balls[ _floor ][ n ][ 0 ] != -1 ){

				app.balls[ _floor ][ n ][ 3 ] = app.balls[ _floor ][ n ][ 0 ];
				app.balls[ _floor ][ n ][ 4 ] = app.balls[ _floor ][ n ][ 1 ];

				app.balls[ _floor ][ n ][ 5 ] = app.balls[ _floor ][ n ][ 0 ] * 100;
				app.balls[ _floor ][ n ][ 6 ] = app.balls[ _floor ][ n ][ 1 ] * 100;
			}

		}


		setMapTrans();

		fBossTexReload = true;

	}
	
	EDataList eData;


	/**
	 * Sums the 5 floors. Each floor adds the average of (param0 + param2 + param3) * 10 over its
	 * enemies, then the same over its bosses. Example: params 3, 2, 5 give 100. Integer division
	 * truncates. A floor with no enemies or no bosses adds nothing for that group, so there is no
	 * division by zero.
	 */
	int checkDonjon() {

		int	value = 0;


		/* --- 敵キャラの合計 --- */
		for( int i = 0; i < 5; i++ ){

			int enemy_lv = 0;
			int enemy_count = 0;

			for( int f = 0; f < 5; f++ ){

				if( app.texIndex[i][f] != -1 ){

					enemy_lv += ( eData.data[ app.texIndex[i][f] ].param[ 0 ] + eData.data[ app.texIndex[i][f] ].param[ 2 ] + eData.data[ app.texIndex[i][f] ].param[ 3 ] ) * 10;
					enemy_count++;
				}
			}

			if( enemy_count > 0 )value += enemy_lv / enemy_count;



			/* --- ボスの合計 --- */
			int boss_lv = 0;
			int boss_count = 0;

			for( int c = 0; c < 3; c++ ){

				if( app.bosses[i][c] != -1 ){

					boss_lv += ( eData.data[ app.bosses[i][c] ].param[ 0 ] + eData.data[ app.bosses[i][c] ].param[ 2 ] + eData.data[ app.bosses[i][c] ].param[ 3 ] ) * 10;
					boss_count++;
				}
			}

			if( boss_count > 0 )value += boss_lv / boss_count;


			/* --- マップの合算 --- */
			for( int m = 0; m < 20 * 20; m++ ){

				int x = m % 20;
				int y = m / 20;

				int map = app.getMData( i, x, y, 1 );


				switch( map ){

					case 0:
						break;

					case 1:
						break;

					case 2:
						value += 1000;
						break;

					case 3:
						value += 800;
						break;

					case 4:
						break;

					case 5:
						value += 600;
						break;

					case 6:
						value += 400;
						break;

					case 7:
						value += 300;
						break;

					case 8:
						value += 10;
						break;

					case 9:
						value += 700;
						break;

					case 10:
						break;

					case 11:
						value += 500;
						break;

					case 12:
						break;

					case 13:
						value += 300;
						break;

					case 14:
						value += 900;
						break;

					case 15:
						value += 300;
						break;

					case 16:
						value += 800;
						break;

					case 17:
						value += 900;
						break;

					case 18:
						value += 800;
						break;

					case 19:
						value += 200;
						break;
				}
			}
		}


		// Each unit of pdata[11] adds 50.
		value += app.pdata[ 11 ] * 50;


		return value;
	}

	void setMapTrans() {


		for( int y = 0; y < 20; y++ ){
			for( int x = 0; x < 20; x++ ){

				int mdata = app.getMData( floor, x, y, 0 );
				// The cell index is y * 20 + x, and each cell is 100 world units.
				int i = y * 20 + x;

				if( mdata > -1  ){

					if( app.wallID == 8 ) {

						// With wallID 8, every wall cell uses map_fig[16] whatever its type.
						map[ i ] = new xsiCharacter( map_fig[ 16 ], 0, null, null );

					} else {

						map[ i ] = new xsiCharacter( map_fig[ mdata ], 0, null, null );
					}

					map[ i ].pos[ 0 ] = x * 100;
					map[ i ].pos[ 1 ] = 0;
					map[ i ].pos[ 2 ] = y * 100;

				}

				// These two pieces are built for every cell, including cells without data.
				map_f[ i ] = new xsiCharacter( map_fig[ 15 ], 0, null, null );
				map_f[ i ].pos[ 0 ] = x * 100;
				map_f[ i ].pos[ 1 ] = 0;
				map_f[ i ].pos[ 2 ] = y * 100;

				map_t[ i ] = new xsiCharacter( map_fig[ 14 ], 0, null, null );
				map_t[ i ].pos[ 0 ] = x * 100;
				map_t[ i ].pos[ 1 ] = 0;
				map_t[ i ].pos[ 2 ] = y * 100;

			}
		}

	}

	/**
	 * Buttons are spaced 40 pixels apart along the bottom edge. A button placed at twice the
	 * screen width is out of view.
	 */
	void setButtonPos(int mode) {

		switch( mode ){

			default:
				if( !fGame ){
					buttons[ 0 ].setPosition( 20, DEFAULT_SCREEN_HEIGHT - 20 );
					buttons[ 1 ].setPosition( 60, DEFAULT_SCREEN_HEIGHT - 20 );
					buttons[ 3 ].setPosition( 100, DEFAULT_SCREEN_HEIGHT - 20 );
					buttons[ 4 ].setPosition( 140, DEFAULT_SCREEN_HEIGHT - 20 );
					buttons[ 7 ].setPosition( 180, DEFAULT_SCREEN_HEIGHT - 20 );
					buttons[ 8 ].setPosition( 220, DEFAULT_SCREEN_HEIGHT - 20 );

				}else{
					buttons[ 0 ].setPosition( 40, DEFAULT_SCREEN_HEIGHT - 20 );
					buttons[ 1 ].setPosition( 80, DEFAULT_SCREEN_HEIGHT - 20 );
					buttons[ 3 ].setPosition( 120, DEFAULT_SCREEN_HEIGHT - 20 );
					buttons[ 4 ].setPosition( 160, DEFAULT_SCREEN_HEIGHT - 20 );
					buttons[ 7 ].setPosition( 200, DEFAULT_SCREEN_HEIGHT - 20 );
					buttons[ 8 ].setPosition( DEFAULT_SCREEN_WIDTH * 2, DEFAULT_SCREEN_HEIGHT - 20 );

				}

				buttons[ 2 ].setPosition( DEFAULT_SCREEN_WIDTH * 2, DEFAULT_SCREEN_HEIGHT - 20 );
				buttons[ 5 ].setPosition( DEFAULT_SCREEN_WIDTH * 2, DEFAULT_SCREEN_HEIGHT - 20 );
				buttons[ 6 ].setPosition( DEFAULT_SCREEN_WIDTH * 2, DEFAULT_SCREEN_HEIGHT - 20 );
				break;


			case 1:
				buttons[ 0 ].setPosition( 40, DEFAULT_SCREEN_HEIGHT - 20 );
				buttons[ 1 ].setPosition( 80, DEFAULT_SCREEN_HEIGHT - 20 );
				if( app.adata[ 111 ] > 0 ){
					buttons[ 2 ].alpha = 255;
				}else{
					buttons[ 2 ].alpha = 128;
				}
				buttons[ 2 ].setPosition( 120, DEFAULT_SCREEN_HEIGHT - 20 );
				buttons[ 5 ].setPosition( 160, DEFAULT_SCREEN_HEIGHT - 20 );
				buttons[ 6 ].setPosition( 200, DEFAULT_SCREEN_HEIGHT - 20 );

				buttons[ 3 ].setPosition( DEFAULT_SCREEN_WIDTH * 2, DEFAULT_SCREEN_HEIGHT - 20 );
				buttons[ 4 ].setPosition( DEFAULT_SCREEN_WIDTH * 2, DEFAULT_SCREEN_HEIGHT - 20 );
				buttons[ 7 ].setPosition( DEFAULT_SCREEN_WIDTH * 2, DEFAULT_SCREEN_HEIGHT - 20 );
				break;

		}
	}

	HttpUtil httpUtil = null;
	void sendMapData( int type ) {


		byte[] sendBytes = null;

		String data = null;


		try {

			// dname is URL-encoded as UTF-8 because it goes into the query string.
			data = new String(
				"uid=" + app.UID + "&dname=" + URLEncoder.encode( app.dname, "utf-8" ) + "&level=" + checkDonjon() + "&version=3" +
				"&icondata=" + app.wallID );

		} catch( Exception e ){
		}



		/* --- データを送信 --- */
		String up_url;


		// Type 0 posts up_mdata.bin to the add endpoint. Any other type posts up_pdata.bin to
		// addp.
		if( type == 0 ){

			app.initMapFlg();
			app.saveGameData( 200 );


			up_url = new String("http://backend.example/dungeon_backend/dungeons/add?" + data);
			System.out.println("up_url_m:" + up_url);

			try {

				InputStream stream = app.openFileInput("up_mdata.bin");
				byte[] buffer = new byte[stream.available()];
				stream.read(buffer);
				stream.close();

				sendBytes = buffer;


			} catch (Exception e) {
			}

			httpUtil = new HttpUtil();
			httpUtil.doPost(up_url, sendBytes);

		} else {

			app.saveGameData( 100 );

			up_url = new String("http://backend.example/dungeon_backend/dungeons/addp?" + data);
			System.out.println("up_url_p:" + up_url);

			try {

				InputStream stream = app.openFileInput("up_pdata.bin");
				byte[] buffer = new byte[stream.available()];
				stream.read(buffer);
				stream.close();

				sendBytes = buffer;


			} catch (Exception e) {
			}

			httpUtil = new HttpUtil();
			httpUtil.doPost(up_url, sendBytes);

		}
	}

}

package net.galbetro.dungeon_f;
import net.galbetro.mylib.Billboard;
import net.galbetro.mylib.CFog;
import net.galbetro.mylib.Camera;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.xsi.xsiCharacter;
import net.galbetro.mylib.xsi.xsiModel;

/**
 * Scene for the dungeon view. init3D loads every texture and model, and end3D must free the same
 * set, following the same wallID and bossID branches.
 */
public class Viewer extends Scene {

	int aframe;
	int fanim;
	CFog fog;
	mTexture imgButtonSide;
	mTexture imgText;
	mTexture imgObjects;
	mTexture imgDir;
	mTexture imgShortcut;
	mTexture imgSetting;
	int itex_org;
	Sprite sDir;
	mTexture texF;
	mTexture texT;
	mTexture texGoal;
	mTexture texPlayer;
	xsiModel[] map_fig = new xsiModel[17];
	xsiModel[] model_fig = new xsiModel[3];
	xsiCharacter[] map = new xsiCharacter[400];
	xsiCharacter[] map_f = new xsiCharacter[400];
	xsiCharacter[] map_t = new xsiCharacter[400];
	mTexture[] tex = new mTexture[3];
	mTexture[] texB = new mTexture[1];
	mTexture[] texOrg = new mTexture[1];
	Billboard[] bil = new Billboard[8];
	mTexture[] img = new mTexture[4];
	mTexture[] imgFrame = new mTexture[4];
	mTexture[] imgBar = new mTexture[2];
	mTexture[] bmenu = new mTexture[10];
	mTexture[] mmenu = new mTexture[4];
	mTexture[] imgEffect = new mTexture[12];
	int bossID;
	int floor;
	float cam_x;
	float cam_y;
	float cam_z;
	Camera cam;
	mTexture texMon;
	mTexture texM;
	float backy;

	mTexture imgBack2;
	mTexture imgSTT;
	mTexture imgIcons;
	mTexture imgButtonMenu;
	mTexture imgCursor;

	Sprite s3d_ba,s3d_c;
	mTexture texSl;
	mTexture imgBack;

	mTexture[] tex_sea = new mTexture[4];
	int frame_sea;
	mTexture[] texBoss = new mTexture[3];
	mTexture[] texObjects = new mTexture[20];
	mTexture[] texO = new mTexture[3];
	mTexture imgSmoke;


	Dungeon app = (Dungeon) Dungeon.app;

	int frame;	//汎用

	
	mTexture texS;	//階段

	xsiCharacter stairs,stairs_d;
	xsiCharacter ball;
	boolean fHitBall;

	boolean fBossTexReload = false;
	
	@Override
	public boolean init3D() {
//************* 枠2
		imgButtonSide = owner.loadTexture( R.drawable.mmenu_side, imgButtonSide );
		imgText = owner.loadTexture( R.drawable.string, imgText );
		img[0] = owner.loadTexture2( R.drawable.map2, 50, 50, img[0] );	//マップ
		img[1] = owner.loadTexture2( R.drawable.dir, 20, 20, img[1] );
		img[3] = owner.loadTexture( R.drawable.map3, img[3] );
		imgBar[0] = owner.loadTexture( R.drawable.bar_hp, imgBar[0] );
		imgBar[1] = owner.loadTexture( R.drawable.bar_mp, imgBar[1] );
		
		imgSTT = owner.loadTexture( R.drawable.icon_stt, imgSTT );
		imgIcons = owner.loadTexture( R.drawable.icon_b, imgIcons );	//ボタン類
		imgButtonMenu = owner.loadTexture( R.drawable.icon_menu, imgButtonMenu );
		
		// Effect textures use 12 consecutive ids from effect00. end3D deletes all 12 without a
		// null check, so every slot must be loaded here.
		for( int k=0 ; k<12 ; k++ )
			imgEffect[k] = owner.loadTexture( R.drawable.effect00+k, imgEffect[k]);

//************* 枠3
		for( int k=0 ; k<10 ; k++ )
			bmenu[k] = null;
		mmenu[2] = null;
		mmenu[3] = null;

		imgCursor = owner.loadTexture2( R.drawable.cursor4, 12, 12, imgCursor );

		imgFrame[0] = owner.loadTexture( R.drawable.map_base, imgFrame[0] );
		for( int k=1 ; k<4 ; k++ )
			imgFrame[k] = null;
		imgObjects = owner.loadTexture2( R.drawable.object_s, 55, 55, imgObjects );
//**************3d

		img[2] = null;
		
		texS = owner.loadTexture2R( R.drawable.stairs_d, 64, 64, texS );
		texSl = owner.loadTexture2R( R.drawable.floor_slip, 64, 64, texSl );

		imgBack = null;
		imgBack2 = null;
		backy = 0;
		if( app.wallID == 4 ){
			imgBack = owner.loadTexture2( R.drawable.back, 240, 180, imgBack );
			imgBack2 = owner.loadTexture2( R.drawable.back3, 240, 180, imgBack2 );
			
			texT = owner.loadTexture2R( R.drawable.leafy01, 64, 64, texT );
			texF = owner.loadTexture2R( R.drawable.trunk01, 64, 64, texF );
			tex[2] = owner.loadTexture2R( R.drawable.wall01, 64, 64, tex[2] );
			fog = new CFog( gl, 0.6f, 0.6f, 0.6f, 70.0f, 400.0f );
		}
		else if( app.wallID == 8 ){
			imgBack = owner.loadTexture2R( R.drawable.back1, 240, 320, imgBack );
			texT = owner.loadTexture2R( R.drawable.leafy08, 64, 64, texT );
			// This set has no separate wall texture, so the leaf texture is shared. end3D relies
			// on this.
			tex[2] = texT;
			fog = new CFog( gl, 0.2f, 0.0f, 0.2f, 60.0f, 300.0f );
		}
		else if( app.wallID == 9 ){
			frame_sea = 0;
			imgBack = owner.loadTexture2R( R.drawable.back2, 240, 180, imgBack );
			tex_sea[0] = owner.loadTexture2R( R.drawable.leafy09, 64, 64, tex_sea[0] );
			tex_sea[1] = owner.loadTexture2R( R.drawable.trunk09, 64, 64, tex_sea[1] );
			tex_sea[2] = owner.loadTexture2R( R.drawable.wall09, 64, 64, tex_sea[2] );
			tex_sea[3] = owner.loadTexture2R( R.drawable.sea, 64, 64, tex_sea[3] );
			
			texT = owner.loadTexture2R( R.drawable.leafy01, 64, 64, texT );
			texF = owner.loadTexture2R( R.drawable.trunk01, 64, 64, texF );
			tex[2] = owner.loadTexture2R( R.drawable.wall01, 64, 64, tex[2] );
			fog = new CFog( gl, 0.65f, 0.65f, 0.65f, 60.0f, 300.0f );
		}
		else {
			// The wall, trunk and leaf textures of the other wall sets sit at consecutive ids,
			// offset by wallID. For example, wallID 3 loads leafy00+3, trunk00+3 and wall00+3.
			int id;
			id = R.drawable.leafy00;
			id += app.wallID;
			texT = owner.loadTexture2R( id, 64, 64, texT );
			
			id = R.drawable.trunk00;
			id += app.wallID;
			texF = owner.loadTexture2R( id, 64, 64, texF );
			
			id = R.drawable.wall00;
			id += app.wallID;
			tex[2] = owner.loadTexture2R( id, 64, 64, tex[2] );
			fog = new CFog( gl, 0.0f, 0.0f, 0.0f, 70.0f, 300.0f );
		}

		texOrg[0] = owner.loadTextureR( R.drawable.wall00, texOrg[0] );
		// keep the original texture id so end3D can restore it before deleting
		itex_org = texOrg[0].texID;

		int id = R.raw.m00;
		// Models come from 17 consecutive raw ids starting at m00. The first run builds them, and
		// later runs only rebuild their GL objects.
		for( int k=0 ; k<17 ; k++ ){
			if( map_fig[k] == null ){
				map_fig[k] = new xsiModel( owner.app, owner.g3d, id+k, "txsi", texOrg, 1 );
			}
			else map_fig[k].create_glObject( owner.g3d, map_fig[k] );
		}
		// The map is a 20 by 20 grid stored row-major. For example, row 3, column 5 is index 65.
		for( int i = 0 ; i < 20 ; i++ )
			for( int j = 0 ; j < 20 ; j++ )
			{
				map[i*20+j] = null;
			}

		fanim = -1;
		// model_fig slots are fixed: 0 is the stairs, 1 is the stairs down and 2 is the ball.
		// end3D frees them by these indexes.
		int k=0;
		aframe=0;
		if( model_fig[k] == null )
			model_fig[k] = new xsiModel( owner.app, owner.g3d, R.raw.stairs, "txsi", texOrg, 1 );
		else model_fig[k].create_glObject( owner.g3d, model_fig[k] );
		k++;
		if( model_fig[k] == null )
			model_fig[k] = new xsiModel( owner.app, owner.g3d, R.raw.stairs_d, "txsi", texOrg, 1 );
		else model_fig[k].create_glObject( owner.g3d, model_fig[k] );
		k++;

		if( stairs == null )
			stairs = new xsiCharacter( model_fig[0], 0, null, null );

		if( stairs_d == null )
			stairs_d = new xsiCharacter( model_fig[1], 0, null, null );

		texB[0] = owner.loadTexture2R( R.drawable.ball, 64, 64, texB[0] );
		fHitBall = false;
		if( model_fig[k] == null )
			model_fig[k] = new xsiModel( owner.app, owner.g3d, R.raw.ball, "txsi", texB, 1 );
		else model_fig[k].create_glObject( owner.g3d, model_fig[k] );
		if( ball == null )
			ball = new xsiCharacter( model_fig[k], 0, null, null );

		frame = 0;
		k = 0;
		bil[k++] = new Billboard( 0, 50, 0, 100, 100, 0 );
		bil[k++] = new Billboard( 0, 50, 0, 100, 150, 0 );
		bil[k++] = new Billboard( 0, 50, 0, 100, 100, 0 );
		bil[k++] = new Billboard( 0, 50, 0, 100, 150, 0 );
		bil[k++] = new Billboard( 0, 50, 0, 100, 100, 0 );
		bil[k++] = new Billboard( 0, 50, 0, 100, 100, 0 );
		bil[k++] = new Billboard( 0, 50, 0, 100, 100, 0 );
		bil[k++] = new Billboard( 0, 100, 0, 100, 200, 0 );
 
		texObjects[0] = owner.loadTexture( R.drawable.obj_box, texObjects[0] );
		texObjects[1] = owner.loadTexture( R.drawable.obj_door, texObjects[1] );
		texObjects[2] = owner.loadTexture( R.drawable.obj_gate, texObjects[2] );
		texObjects[3] = owner.loadTexture( R.drawable.obj_grate, texObjects[3] );
		texObjects[4] = owner.loadTexture( R.drawable.obj_guillotine, texObjects[4] );
		texObjects[5] = owner.loadTexture( R.drawable.obj_magic_square, texObjects[5] );
		texObjects[6] = owner.loadTexture( R.drawable.obj_rock, texObjects[6] );
		texObjects[7] = owner.loadTexture( R.drawable.obj_signbord, texObjects[7] );
		texObjects[8] = owner.loadTexture( R.drawable.obj_skewered, texObjects[8] );
		texObjects[9] = owner.loadTexture( R.drawable.obj_smork, texObjects[9] );
		texObjects[10] = owner.loadTexture( R.drawable.obj_switch, texObjects[10] );
		texObjects[11] = owner.loadTexture( R.drawable.obj_tree0, texObjects[11] );
		texObjects[12] = owner.loadTexture( R.drawable.obj_tree1, texObjects[12] );
		texObjects[13] = owner.loadTexture( R.drawable.obj_door2, texObjects[13] );
		texObjects[14] = owner.loadTexture( R.drawable.obj_poison, texObjects[14] );
		texObjects[15] = owner.loadTexture( R.drawable.obj_poison2, texObjects[15] );
		texObjects[16] = owner.loadTexture( R.drawable.obj_start, texObjects[16] );
		texObjects[17] = owner.loadTexture( R.drawable.obj_fire, texObjects[17] );
		texObjects[18] = owner.loadTexture( R.drawable.obj_fire2, texObjects[18] );
		// Slot 19 stays empty. end3D skips null entries.
		texObjects[19] = null;

		texO[0] = owner.loadTexture2( R.drawable.obj0, 256, 256, texO[0] );
		texO[1] = owner.loadTexture2( R.drawable.obj1, 256, 256, texO[1] );
		texO[2] = owner.loadTexture2( R.drawable.obj2, 256, 256, texO[2] );

		imgSmoke = owner.loadTexture( R.drawable.obj_smork, imgSmoke );

		switch( app.mapID )
		{
		case 4:
			texGoal = owner.loadTexture2( R.drawable.mon16, 128, 128, texGoal );		//mon16
			break;
		case 5:
			texGoal = owner.loadTexture2( R.drawable.mon35, 128, 128, texGoal );		//mon35
			break;
		case 6:
			texGoal = owner.loadTexture2( R.drawable.mon37, 128, 128, texGoal );		//mon37
			break;
		case 7:
			texGoal = owner.loadTexture2( R.drawable.mon49, 128, 128, texGoal );		//mon49
			break;
		default:
			// dl_pdata[29] selects a monster image by offset from mon00. Zero falls back to the
			// player's own texture.
			if( app.fBuy == false )
				texGoal = owner.loadTexture2( R.drawable.mon08, 128, 128, texGoal );		//mon08
			else if( app.dl_pdata[29] != 0 )
				texGoal = owner.loadTexture2( R.drawable.mon00+app.dl_pdata[29], 128, 128, texGoal );
			else
				texGoal = app.loadPlayerTex( false );
			break;
		}

		if( s3d_c == null )
			s3d_c = new Sprite( null, 60, 60, 1, 1 );
		if( s3d_ba == null )
			s3d_ba = new Sprite( null, 60, 60, 1, 1 );
		s3d_ba.tex = texSl;
		s3d_ba.alpha = 127;

		setPlayerTex( true );

		
		// Clear all three slots first so a slot that is empty on this floor does not keep a stale
		// texture. A bosses entry of -1 marks an empty slot.
		for( k=0 ; k<3 ; k++ )
			texBoss[k] = null;
		for( int i=0 ; i<3 ; i++ )
		{
			if( app.bosses[floor][i] != -1 ){
				texBoss[i] = owner.loadTexture2( R.drawable.mon00+app.bosses[floor][i], 128, 128, texBoss[i] );
			}
		}

		// -1 means no boss. Values below 100 index texBoss, so they must be 0..2. 100 means the
		// goal texture. Values above 199 load monster mon00+(bossID-200), for example 205 gives
		// mon00+5. Values 101..199 leave texM unchanged.
		if( bossID != -1 )
		{
			if( bossID < 100 )
				texM = texBoss[bossID];
			else if( bossID == 100 )
			{	
				texM = texGoal;
			}
			else if( bossID > 199 )
			{	
				texM = owner.loadTexture2( R.drawable.mon00+(bossID-200), 128, 128, texM );
			}
		}

		imgDir = owner.loadTexture( R.drawable.cursor2, imgDir );
		sDir = new Sprite( imgDir, 32, 32, 2, 2 );
		imgShortcut = owner.loadTexture( R.drawable.scut_load, imgShortcut );
		imgSetting = owner.loadTexture( R.drawable.scut_edit, imgSetting );

		// Runs last, after every texture and model it may use has been loaded.
		initFloor( floor );

		return true;
	}

	@Override
	public void resume3D(){
		// Raise the flag before init3D runs again. Models built earlier are not reallocated; their
		// GL objects are re-created through create_glObject.
		fBossTexReload = true;
		init3D();
	}
	
	@Override
	public void end3D() {

		if( imgButtonSide != null ) imgButtonSide.delete( gl );
		if( imgText != null ) imgText.delete( gl );
		if( img[0] != null ) img[0].delete( gl );
		if( img[1] != null ) img[1].delete( gl );
		if( img[3] != null ) img[3].delete( gl );	//簡易マップ
		if( imgBar[0] != null ) imgBar[0].delete( gl );
		if( imgBar[1] != null ) imgBar[1].delete( gl );
		if( imgSTT != null ) imgSTT.delete( gl );
		if( imgIcons != null ) imgIcons.delete( gl );
		if( imgButtonMenu != null ) imgButtonMenu.delete( gl );
		for( int k=0 ; k<12 ; k++ )
			imgEffect[k].delete( gl );
		for( int k=0 ; k<10 ; k++ )
			if( bmenu[k] != null )
				bmenu[k].delete( gl );
		if( mmenu[2] != null ) mmenu[2].delete( gl );
		if( mmenu[3] != null ) mmenu[3].delete( gl );
		if( imgCursor != null ) imgCursor.delete( gl );
		for( int k=0 ; k<4 ; k++ )
			if( imgFrame[k] != null ) imgFrame[k].delete( gl );
		if( imgObjects != null ) imgObjects.delete( gl );
		if( img[2] != null ) img[2].delete( gl );

		// Keep the camera position in fields so it outlives the scene's GL teardown.
		if( cam != null ){
			cam_x = cam.pos.x;
			cam_y = cam.pos.y;
			cam_z = cam.pos.z;
		}

		if( texS != null ) texS.delete( gl );
		if( texSl != null ) texSl.delete( gl );
		if( app.wallID == 4 )
		{
			if( texT != null ) texT.delete( gl );
			if( texF != null ) texF.delete( gl );
			if( tex[2] != null ) tex[2].delete( gl );
		}
		else if( app.wallID == 8 )
		{
			if( texT != null ) texT.delete( gl );
		}
		else if( app.wallID == 9 ){
			for( int k=0 ; k<4 ; k++ )
				if( tex_sea[k] != null ) tex_sea[k].delete( gl );
			if( texT != null ) texT.delete( gl );
			if( texF != null ) texF.delete( gl );
			if( tex[2] != null ) tex[2].delete( gl );
		}
		else {
			if( texT != null ) texT.delete( gl );
			if( texF != null ) texF.delete( gl );
			if( tex[2] != null ) tex[2].delete( gl );
		}

		if( imgBack != null ) imgBack.delete( gl );
		if( imgBack2 != null ) imgBack2.delete( gl );

		if( texOrg[0] != null ){
			// Put back the id saved in init3D so the delete acts on the texture that init3D
			// created, even if texID was reassigned while the scene ran.
			texOrg[0].texID = itex_org;
			texOrg[0].delete( gl );
		}

		for( int i = 0 ; i < 20 ; i++ )
			for( int j = 0 ; j < 20 ; j++ ){
				map[i*20+j] = null;
				map_f[i*20+j] = null;
				map_t[i*20+j] = null;
			}

		for( int k=0 ; k<17 ; k++ )
			if( map_fig[k] != null ) map_fig[k].delete_glObject( owner.g3d, map_fig[k] );

		if( model_fig[0] != null ) model_fig[0].delete_glObject( owner.g3d, model_fig[0] );
		if( model_fig[1] != null ) model_fig[1].delete_glObject( owner.g3d, model_fig[1] );
		if( model_fig[2] != null ) model_fig[2].delete_glObject( owner.g3d, model_fig[2] );
		if( texB[0] != null ) texB[0].delete( gl );


		for( int k=0 ; k<3 ; k++ )
			if( texO[k] != null ) texO[k].delete( gl );

		if( imgSmoke != null ) imgSmoke.delete( gl );
		for( int k=0 ; k<20 ; k++ )
			if( texObjects[k] != null ) texObjects[k].delete( gl );

		if( texGoal != null ) texGoal.delete( gl );
		// texM gets its own texture only when bossID is above 199. Otherwise it points at a
		// texBoss entry or at texGoal, which are deleted separately below, so deleting it here as
		// well would free the same texture twice.
		if( texM != null )	if( bossID>199 )
			texM.delete( gl );
		if( texMon != null ) texMon.delete( gl );
		if( texPlayer != null ) texPlayer.delete( gl );
		for( int k=0 ; k<3 ; k++ )
			if( texBoss[k] != null ) texBoss[k].delete( gl );

		imgDir.delete( gl );
		if( imgShortcut != null ) imgShortcut.delete( gl );
		if( imgSetting != null ) imgSetting.delete( gl );
		
	}

}

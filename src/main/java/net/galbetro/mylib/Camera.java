/*
 * Keeps a camera position and two angles, dir_angle and cam_angle, each with an optional timed
 * linear animation. startTransAnim and startRotAnim set the start, goal and period. exec is called
 * with the elapsed time and advances whichever animation is active; when an animation finishes it
 * clears its active flag and sets its goal flag.
 */
package net.galbetro.mylib;

public class Camera {
	public Vector3D pos;//カメラポジション
	public float dir_angle;//方向
	public float cam_angle;//方向
	public int frame;//予約

	public boolean fZeroAngle;//0角度固定モード
	public float zero_angle_x;
	public float zero_angle_y;
	public float zero_angle_z;

	public float width;
	public float height;
	public float fovy;
	public float near;
	public float far;

	//回転アニメ用（方向）
	public boolean fAnimR;
	boolean fAnimRMinusD;//方向激突フラグ
	boolean fAnimRMinusC;//カメラ激突フラグ
	public boolean fAnimRGoal;//ゴール通過済みフラグ
	long rot_period;
	long rot_now_time;

	//回転データ
	float s_angle;//開始角度
	float g_angle;//ゴール角度
	float s_camangle;//開始角度
	float g_camangle;//ゴール角度

	//移動アニメ用
	public boolean fAnimT;
	public boolean fAnimTGoal;//ゴール通過済みフラグ
	float delta_x;
	float delta_y;
	float delta_z;

	long move_period;
	public long move_now_time;

	float move_sx;
	float move_sy;
	float move_sz;
	float move_gx;
	float move_gy;
	float move_gz;

	public Camera(final float px, final float py, final float pz) {
		pos = new Vector3D(px, py, pz);
		frame = 0;
		dir_angle = 0.0f;
		cam_angle = 0.0f;

		fZeroAngle = false;
		zero_angle_x = 0.0f;
		zero_angle_y = 0.0f;
		zero_angle_z = 0.0f;

		// The screen size defaults come from myGLView; near 0.1, far 1024 and fovy 60 are fixed
		// defaults.
		width = myGLView.DEFAULT_SCREEN_WIDTH;
		height = myGLView.DEFAULT_SCREEN_HEIGHT;
		near = 0.1f;
		far = 1024.0f;
		fovy = 60.0f;
	}

	public void setPos(final float x, final float y , final float z) {
		pos.set(x, y , z);
	}

	public void setPos(final Vector3D vv) {
		pos.set(vv);
	}

	public void exec(final long elapsed) {

		//transな動き
		if (fAnimT) {
			execTransAnim(elapsed);
		}

		//回転な動き
		if (fAnimR) {
			execRotAnim(elapsed);
		}

	}

	/*
	 * 移動アニメ開始関数
	 * sx,sy,sz:開始ポジション
	 * gx,gy,gz:終点ポジション
	 * period:アニメ期間
	 */
	public void startTransAnim(final float sx, final float sy, final float sz, final float gx, final float gy, final float gz, final long period) {

		pos.x = sx;
		pos.y = sy;
		pos.z = sz;
		move_sx = sx;
		move_sy = sy;
		move_sz = sz;

		move_gx = gx;
		move_gy = gy;
		move_gz = gz;
		move_period = period;
		move_now_time = 0;

		fAnimT = true;
		fAnimTGoal = false;

	}

	/*
	 * 移動アニメ実行
	 * dd:移動時間
	 */
	public void execTransAnim(final double dd) {

		if (fAnimTGoal == false) {
			// Time is advanced before the position is computed, so the first call already moves;
			// for example, sx 0, gx 10, period 100 and dd 50 give x 5. The double dd is truncated
			// when it is added to the long time.
			move_now_time += dd ;
			pos.x = move_sx + (move_gx - move_sx) / move_period * move_now_time;
			pos.y = move_sy + (move_gy - move_sy) / move_period * move_now_time;
			pos.z = move_sz + (move_gz - move_sz) / move_period * move_now_time;
		}

		// Reaching or passing the period sets the position to the goal, so a large dd never leaves
		// it past the goal.
		if (move_now_time >= move_period) {
			fAnimT = false;
			fAnimTGoal = true;//ゴール過ぎフラグを立てる
			pos.x = move_gx;
			pos.y = move_gy;
			pos.z = move_gz;
		}

	}

	public void end() {
		pos = null;
	}


	/*
	 * 回転アニメ実行
	 * dd:回転時間
	 */
	public void execRotAnim(final double dd) {

		// Unlike the move animation, the angles use rot_now_time from before this call's dd is
		// added. The minus flag flips the sign of the swept span: s 0, g 90, period 1000 and time
		// 500 give 45, or -45 with fAnimRMinusD, which the wrap below turns into 315.
		dir_angle = s_angle
				+ ((fAnimRMinusD) ? (-1): (1))
				* (g_angle - s_angle )
				/ rot_period
				* rot_now_time;

		// 角度をカメラアングルか向き角度に反映
		cam_angle = s_camangle
				+ ((!fAnimRMinusC) ? (1): (-1))
				* (g_camangle - s_camangle) / rot_period * rot_now_time;

		// 角度調整
		if (dir_angle > 360.0f) {
			dir_angle -= 360.0f;
		}
		if (dir_angle < 0.0f) {
			dir_angle += 360.0f;
		}
		if (cam_angle > 360.0f) {
			cam_angle -= 360.0f;
		}
		if (cam_angle < 0.0f) {
			cam_angle += 360.0f;
		}

		rot_now_time += dd;

		// 終了
		if (rot_now_time >= rot_period) {
			dir_angle = g_angle;
			cam_angle = g_camangle;
			fAnimR = false;
			fAnimRGoal = true;//ゴール過ぎフラグを立てる
		}

	}

	public void startRotAnim(float sdir,
			float gdir,
			float scam,
			float gcam,
			long period,
			boolean minusDir,
			boolean minusCam) {

		s_angle = sdir;
		dir_angle = sdir;
		g_angle = gdir;
		s_camangle = scam;
		g_camangle = gcam;

		fAnimRMinusD = minusDir;
		fAnimRMinusC = minusCam;

		rot_period = period;
		rot_now_time=0;

		fAnimR=true;
		fAnimRGoal=false;

	}


}

package net.galbetro.mylib;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Random;
import java.util.UUID;

/**
 * 汎用関数群
 * Matrices are float[16] in GL memory order: translation in [12], [13], [14], vectors multiplied
 * as rows from the left. mulMatrix(a, b, out) is a times b, so a applies first. Angles are degrees.
 */
public class Utility {
	private static final Random rnd = new Random();

	// --- バイナリ読み込み (little endian) ------------
	public static int Byte4toInteger(byte[] b, int off) {
		return (b[off] & 0xff) | ((b[off+1] & 0xff) << 8) | ((b[off+2] & 0xff) << 16) | ((b[off+3] & 0xff) << 24);
	}

	public static float Byte4toFloat(byte[] b, int off) {
		return Float.intBitsToFloat(Byte4toInteger(b, off));
	}

	// --- 行列 ------------
	public static void mulMatrix(float[] a, float[] b, float[] out) {
		// Computed into a temporary, so out may be a or b.
		float[] m = new float[16];
		for(int i = 0; i < 4; i++) {
			for(int j = 0; j < 4; j++) {
				m[i*4+j] = a[i*4]*b[j] + a[i*4+1]*b[4+j] + a[i*4+2]*b[8+j] + a[i*4+3]*b[12+j];
			}
		}
		System.arraycopy(m, 0, out, 0, 16);
	}

	//ベクトル(w含む)×行列。in と out は同じでもよい
	public static void mulMatrixV(Vector3D in, float[] m, Vector3D out) {
		float x = in.x, y = in.y, z = in.z, w = in.w;
		out.x = x*m[0] + y*m[4] + z*m[8]  + w*m[12];
		out.y = x*m[1] + y*m[5] + z*m[9]  + w*m[13];
		out.z = x*m[2] + y*m[6] + z*m[10] + w*m[14];
		out.w = x*m[3] + y*m[7] + z*m[11] + w*m[15];
	}

	/**
	 * Gauss-Jordan with partial pivoting. A singular matrix gives the identity.
	 */
	public static void inverseMatrix(float[] in, float[] out) {
		double[][] a = new double[4][8];
		for(int i = 0; i < 4; i++) {
			for(int j = 0; j < 4; j++) a[i][j] = in[i*4+j];
			a[i][4+i] = 1.0;
		}
		for(int c = 0; c < 4; c++) {
			int p = c;
			for(int r = c+1; r < 4; r++) if(Math.abs(a[r][c]) > Math.abs(a[p][c])) p = r;
			if(a[p][c] == 0.0) {
				identifyMatrix(out);
				return;
			}
			double[] t = a[p]; a[p] = a[c]; a[c] = t;
			double d = a[c][c];
			for(int j = 0; j < 8; j++) a[c][j] /= d;
			for(int r = 0; r < 4; r++) {
				if(r == c || a[r][c] == 0.0) continue;
				double f = a[r][c];
				for(int j = 0; j < 8; j++) a[r][j] -= f * a[c][j];
			}
		}
		for(int i = 0; i < 4; i++) {
			for(int j = 0; j < 4; j++) out[i*4+j] = (float)a[i][4+j];
		}
	}

	public static void identifyMatrix(float[] m) {
		for(int i = 0; i < 16; i++) m[i] = (i % 5 == 0) ? 1.0f : 0.0f;
	}

	public static void getTransMatrix(float x, float y, float z, float[] m) {
		identifyMatrix(m);
		m[12] = x; m[13] = y; m[14] = z;
	}

	public static void getScaleMatrix(float x, float y, float z, float[] m) {
		identifyMatrix(m);
		m[0] = x; m[5] = y; m[10] = z;
	}

	//glRotatef(deg,1,0,0) と同じ並び
	public static void getRotMatrixX(float deg, float[] m) {
		float c = (float)Math.cos(getRad(deg)), s = (float)Math.sin(getRad(deg));
		identifyMatrix(m);
		m[5] = c; m[6] = s; m[9] = -s; m[10] = c;
	}

	public static void getRotMatrixY(float deg, float[] m) {
		float c = (float)Math.cos(getRad(deg)), s = (float)Math.sin(getRad(deg));
		identifyMatrix(m);
		m[0] = c; m[2] = -s; m[8] = s; m[10] = c;
	}

	public static void getRotMatrixZ(float deg, float[] m) {
		float c = (float)Math.cos(getRad(deg)), s = (float)Math.sin(getRad(deg));
		identifyMatrix(m);
		m[0] = c; m[1] = s; m[4] = -s; m[5] = c;
	}

	public static float getRad(float deg) {
		return (float)(deg * Math.PI / 180.0);
	}

	//正規化（長さ0はそのまま）
	public static void normalVector(Vector3D v) {
		float len = (float)Math.sqrt(v.x*v.x + v.y*v.y + v.z*v.z);
		if(len == 0.0f) return;
		v.x /= len; v.y /= len; v.z /= len;
	}

	// --- バッファ (GLの配列はダイレクトかつネイティブ順) ------------
	public static FloatBuffer makeFloatBuffer(float[] arr) {
		FloatBuffer fb = ByteBuffer.allocateDirect(arr.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		fb.put(arr);
		fb.position(0);
		return fb;
	}

	public static ShortBuffer makeShortBuffer(short[] arr) {
		ShortBuffer sb = ByteBuffer.allocateDirect(arr.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		sb.put(arr);
		sb.position(0);
		return sb;
	}

	public static void setFloatBuffer(FloatBuffer fb, float[] arr) {
		fb.position(0);
		fb.put(arr);
		fb.position(0);
	}

	// --- 判定 ------------
	//rect = {left, top, right, bottom}
	public static boolean checkInBound(float x, float y, float[] rect) {
		return x >= rect[0] && x <= rect[2] && y >= rect[1] && y <= rect[3];
	}

	public static boolean checkInCircle(float x, float y, float cx, float cy, float r) {
		return (x-cx)*(x-cx) + (y-cy)*(y-cy) <= r*r;
	}

	/**
	 * Segment p1-p2 against the sphere of radius r around c. On a hit t[0] is where the segment
	 * enters it, 0 at p1 and 1 at p2, so a smaller t[0] is nearer to p1.
	 */
	public static boolean checkCrossCircle(Vector3D c, float r, Vector3D p1, Vector3D p2, float[] t) {
		float dx = p2.x-p1.x, dy = p2.y-p1.y, dz = p2.z-p1.z;
		float fx = p1.x-c.x, fy = p1.y-c.y, fz = p1.z-c.z;
		float a = dx*dx + dy*dy + dz*dz;
		float b = 2.0f * (fx*dx + fy*dy + fz*dz);
		float cc = fx*fx + fy*fy + fz*fz - r*r;
		float disc = b*b - 4.0f*a*cc;
		if(a == 0.0f || disc < 0.0f) return false;
		float sq = (float)Math.sqrt(disc);
		float t0 = (-b - sq) / (2.0f*a);
		float t1 = (-b + sq) / (2.0f*a);
		if(t1 < 0.0f || t0 > 1.0f) return false;
		t[0] = Math.max(t0, 0.0f);
		return true;
	}

	// --- その他 ------------
	//0以上の乱数
	public static int getRand() {
		return rnd.nextInt() & 0x7fffffff;
	}

	public static double GETTIMEMS() {
		return (double)SystemClock.uptimeMillis();
	}

	public static boolean isConnected(Context c) {
		ConnectivityManager cm = (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm == null) return false;
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	/**
	 * An id made once per install and kept in the preferences; null if they cannot be used.
	 */
	public static String getUID(Context c) {
		try {
			SharedPreferences pref = c.getSharedPreferences("mylib", Context.MODE_PRIVATE);
			String uid = pref.getString("uid", null);
			if(uid == null) {
				uid = UUID.randomUUID().toString();
				pref.edit().putString("uid", uid).commit();
			}
			return uid;
		} catch(Exception e) {
			return null;
		}
	}
}

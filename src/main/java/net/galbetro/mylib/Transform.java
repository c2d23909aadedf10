/*
 * Holds a position, per-axis rotation angles and a scale as three Vector3D fields. Each setter
 * overwrites the stored values rather than combining with them, and callers read the fields
 * directly.
 */
package net.galbetro.mylib;

/**
 * トランスフォームクラス
 */

public class Transform extends Object {
	public Vector3D trans = new Vector3D(0,0,0);			// 移動位置
	public Vector3D rot = new Vector3D(0,0,0);				// 回転位置
	public Vector3D scl = new Vector3D(1,1,1);				// スケール

	public void setIdentity() {
		//単位化
		trans.set(0,0,0);
		rot.set(0,0,0);
		scl.set(1,1,1);
	}

	public void multiply(Transform trans) {
		//乗算（処理なし）
	}

	public void multiply(Transform mat1, Transform mat2) {
		// 2つの行列を乗算（処理なし）
	}

	public void translate(Vector3D tr) {
		// 位置セット
		this.trans.x = tr.x; this.trans.y = tr.y; this.trans.z = tr.z;
	}

	public void rotateX(float angle) {
		//x軸周り回転
		this.rot.x = angle;
	}

	public void rotateY(float angle) {
		//y軸周り回転
		this.rot.y = angle;
	}

	public void rotateZ(float angle) {
		//z軸周り回転
		this.rot.z = angle;
	}

	/**
	 * Sets the position to the sum of both vectors; neither argument is changed.
	 */
	public void transVector( Vector3D src, Vector3D dst ) {
		//2ベクトルの和を位置にセット
		this.trans.x = src.x + dst.x;
		this.trans.y = src.y + dst.y;
		this.trans.z = src.z + dst.z;
	}

	public void scale( float x, float y, float z ) {
		// スケール
		this.scl.x = x; this.scl.y = y; this.scl.z = z;
	}

	/**
	 * After end the three fields are null, so no other method may be called on this object.
	 */
	public void end() {
   		if( this.trans != null ) { this.trans = null; }
   		if( this.rot != null ) { this.rot = null; }
  		if( this.scl != null ) { this.scl = null; }
   	}
}

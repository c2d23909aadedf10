/*
 * A 4x4 float matrix stored column-major in a 16-element array, with translation in m[12] to
 * m[14], for building 3D transforms. Each of scale, translate and rotate builds a fresh matrix and
 * passes it to mul, which multiplies it onto the right of the current one, so a later call acts on
 * vertices before the earlier ones.
 */
package net.galbetro.mylib;

public class mMatrix {

  /**
   * Element at row r and column c is m[c*4+r].
   */
  public float[] m;

  public mMatrix() {
    m=new float[16];
    setIdentity();
  }

  public void setIdentity() {
    m[0]=1.0f; m[4]=0.0f; m[8]=0.0f; m[12]=0.0f;
    m[1]=0.0f; m[5]=1.0f; m[9]=0.0f; m[13]=0.0f;
    m[2]=0.0f; m[6]=0.0f;m[10]=1.0f; m[14]=0.0f;
    m[3]=0.0f; m[7]=0.0f;m[11]=0.0f; m[15]=1.0f;
  }
  /**
   * Example: scale(2,3,4) on the identity leaves m[0]=2, m[5]=3, m[10]=4.
   */
  public void scale( float sx, float sy,float sz) {
    mMatrix mm=new mMatrix();
    mm.m[0]=mm.m[0]*sx;
    mm.m[5]=mm.m[5]*sy;
    mm.m[10]=mm.m[10]*sz;
    mul(mm);
  }
  public void translate( Vector3D v) {
    mMatrix mm=new mMatrix();
    mm.m[12]=mm.m[12]+v.x;
    mm.m[13]=mm.m[13]+v.y;
    mm.m[14]=mm.m[14]+v.z;
    mul(mm);
  }
  /**
   * Example: translate(1,2,3) on the identity gives m[12]=1, m[13]=2, m[14]=3.
   */
  public void translate( float x, float y,float z) {
    mMatrix mm=new mMatrix();
    mm.m[12]=mm.m[12]+x;
    mm.m[13]=mm.m[13]+y;
    mm.m[14]=mm.m[14]+z;
    mul(mm);
  }
  /**
   * Angles are in radians; the axes are applied as M·Rx·Ry·Rz, and a zero angle skips its axis
   * entirely.
   */
  public void rotate( float xt,float yt,float zt) {
    float[] q=new float[16];
    mMatrix mm=new mMatrix();
    if (xt!=0)
    {
      q[0]=1;q[4]=0;q[8]=0;q[12]=0;
      q[1]=0;q[5]=(float) Math.cos(xt);q[9]=-(float) Math.sin(xt);q[13]=0;
      q[2]=0;q[6]=(float) Math.sin(xt);q[10]=(float) Math.cos(xt);q[14]=0;
      q[3]=0;q[7]=0;q[11]=0;q[15]=1;
      // mm takes q itself, not a copy, which holds up because mul builds a new array for this.m
      // before q is refilled.
      mm.setMatrix(q);
      mul(mm);
    }
    if (yt!=0)
    {
      q[0]=(float) Math.cos(yt);q[4]=0;q[8]=(float) Math.sin(yt);q[12]=0;
      q[1]=0;q[5]=1;q[9]=0;q[13]=0;
      q[2]=-(float) Math.sin(yt);q[6]=0;q[10]=(float) Math.cos(yt);q[14]=0;
      q[3]=0;q[7]=0;q[11]=0;q[15]=1;
      mm.setMatrix(q);
      mul(mm);
    }
    if (zt!=0)
    {
      q[0]=(float) Math.cos(zt);q[4]=-(float) Math.sin(zt);q[8]=0;q[12]=0;
      q[1]=(float) Math.sin(zt);q[5]=(float) Math.cos(zt);q[9]=0;q[13]=0;
      q[2]=0;q[6]=0;q[10]=1;q[14]=0;
      q[3]=0;q[7]=0;q[11]=0;q[15]=1;
      mm.setMatrix(q);
      mul(mm);
    }
  }
  public void mul( mMatrix mm1 ) {
    // Entry (r,c) is the sum over k of this(r,k)*mm1(k,c), i.e. this times mm1, written into a new
    // array so m is not overwritten while still being read.
    float[] mm=new float[16];
    mm[0] = mm1.m[0]*m[0] + mm1.m[1]*m[4] + mm1.m[2]*m[8] + mm1.m[3]*m[12];
    mm[1] = mm1.m[0]*m[1] + mm1.m[1]*m[5] + mm1.m[2]*m[9] + mm1.m[3]*m[13];
    mm[2] = mm1.m[0]*m[2] + mm1.m[1]*m[6] + mm1.m[2]*m[10] + mm1.m[3]*m[14];
    mm[3] = mm1.m[0]*m[3] + mm1.m[1]*m[7] + mm1.m[2]*m[11] + mm1.m[3]*m[15];
    mm[4] = mm1.m[4]*m[0] + mm1.m[5]*m[4] + mm1.m[6]*m[8] + mm1.m[7]*m[12];
    mm[5] = mm1.m[4]*m[1] + mm1.m[5]*m[5] + mm1.m[6]*m[9] + mm1.m[7]*m[13];
    mm[6] = mm1.m[4]*m[2] + mm1.m[5]*m[6] + mm1.m[6]*m[10] + mm1.m[7]*m[14];
    mm[7] = mm1.m[4]*m[3] + mm1.m[5]*m[7] + mm1.m[6]*m[11] + mm1.m[7]*m[15];
    mm[8] = mm1.m[8]*m[0] + mm1.m[9]*m[4] + mm1.m[10]*m[8] + mm1.m[11]*m[12];
    mm[9] = mm1.m[8]*m[1] + mm1.m[9]*m[5] + mm1.m[10]*m[9] + mm1.m[11]*m[13];
    mm[10] = mm1.m[8]*m[2] + mm1.m[9]*m[6] + mm1.m[10]*m[10] + mm1.m[11]*m[14];
    mm[11] = mm1.m[8]*m[3] + mm1.m[9]*m[7] + mm1.m[10]*m[11] + mm1.m[11]*m[15];
    mm[12] = mm1.m[12]*m[0] + mm1.m[13]*m[4] + mm1.m[14]*m[8] + mm1.m[15]*m[12];
    mm[13] = mm1.m[12]*m[1] + mm1.m[13]*m[5] + mm1.m[14]*m[9] + mm1.m[15]*m[13];
    mm[14] = mm1.m[12]*m[2] + mm1.m[13]*m[6] + mm1.m[14]*m[10] + mm1.m[15]*m[14];
    mm[15] = mm1.m[12]*m[3] + mm1.m[13]*m[7] + mm1.m[14]*m[11] + mm1.m[15]*m[15];
    setMatrix(mm);
  }
  public void setMatrix( float[] mm ) {
    // Keeps the caller's array itself, so later changes to that array show up in this matrix.
    m=mm;
  }
}

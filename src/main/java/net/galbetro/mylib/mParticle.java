/*
 * Emits particles from a fixed pool of p_num slots, each slot a Sprite paired with a Billboard
 * kept in step. run, called once per frame, starts a new particle every span frames in the next
 * slot in turn and ages each visible one through exec. draw or drawB show the billboards in 3D,
 * and drawS draws the sprites in 2D. setParam, or the setters it calls, must run before run,
 * because span and life start at zero.
 */
package net.galbetro.mylib;

public class mParticle
{
  Sprite[] obj;
  Billboard[] bils;
  int frame;
  int p_num;
  /**
   * Next slot to reuse; it wraps to 0, so the oldest particle is overwritten when every slot is
   * busy.
   */
  int now_p;
  int span;
  int life;
  float acc;
  float angle;
  boolean fRun;
  float pos_x, pos_y;
  int[] color={255,255,255};
  mTexture imgObj;

  public mParticle(G3D g,mTexture tex,float w,float h,int dx,int dy,int max)
  {
    p_num=max;
    now_p=0;
    frame=0;
    obj = new Sprite[max];
    bils= new Billboard[max];
    imgObj = tex;
    for(int n=0;n<max;n++)
    {
      obj[n]=new Sprite(tex,w,h,dx,dy);
      obj[n].visible=false;
      bils[n]=new Billboard(0f,0f,0f,w,h,0);
      bils[n].setTexture(tex,dx,dy);
      bils[n].visible=false;
      bils[n].dir_x=20f;
    }
  }
  public void setParam(float x,float y,int life,int span,float spd,float dir)
  {
    setPosition(x,y);
    setLife(life, span);
    setAcc(spd,dir);
  }
  public void start(boolean fClear)
  {
    if (fClear) {
      frame=0;
      for(int n=0;n<p_num;n++)
      {
        obj[n].visible=false;
        bils[n].visible=false;
      }
    }
    fRun=true;
  }
  public void setColor(int r,int g,int b)
  {
    color[0]=r;
    color[1]=g;
    color[2]=b;
  }
  public void run()
  {
    int rnd = Utility.getRand();
    // A remainder of Utility.getRand() by 5, added to x below to jitter the start position.
    rnd %= 5;
    if (!fRun) return;
    // span must be non-zero, or this remainder throws ArithmeticException.
    if (frame%span==0)
    {
      obj[now_p].visible=true;
      obj[now_p].setPosition(pos_x-2f+rnd,pos_y-4f);
      obj[now_p].temp[0]=0f;
      obj[now_p].alpha=255;
      obj[now_p].color[0] = color[0];
      obj[now_p].color[1] = color[1];
      obj[now_p].color[2] = color[2];
      bils[now_p].visible=true;
      bils[now_p].setPosition(pos_x-2f+rnd, pos_y-4f, 1f);
      bils[now_p].alpha=1f;
      bils[now_p].r = (float)color[0]/255f;
      bils[now_p].g = (float)color[1]/255f;
      bils[now_p].b = (float)color[2]/255f;
      now_p++;
      if (now_p==p_num) now_p=0;
    }
    for(int n=0;n<p_num;n++)
    {
      if (obj[n].visible)
      {
        exec(obj[n], bils[n]);
      }
    }
    frame++;
    // frame wraps at twice life, which restarts the span count; if life*2 is not a multiple of
    // span, the emit rhythm shifts at the wrap.
    if (frame==life*2) frame=0;
  }

  /**
   * temp[0] is the particle's age in frames; each step moves it by acc times its age along angle,
   * so it speeds up as it ages.
   */
  public void exec(Sprite obj, Billboard bil)
  {
    float rad = Utility.getRad(angle);
    obj.setPosition(obj.x+(float)Math.cos(rad)*acc*obj.temp[0],obj.y+(float)Math.sin(rad)*acc*obj.temp[0]);
    bil.setPosition(obj.x+(float)Math.cos(rad)*acc*obj.temp[0],obj.y+(float)Math.sin(rad)*acc*obj.temp[0],1f);
    // Fades over the last frames: with life 10, ages 7, 8 and 9 each take 63 (255/4 in integers)
    // from the sprite alpha, 255 down to 66, and 0.25 from the billboard, before age 10 hides it.
    if (obj.temp[0]>life-4)
    {
      obj.alpha-=255/4;
      bil.alpha-=1f/4f;
    }
    if (obj.alpha<0) 
    {
      obj.alpha=0;
      bil.alpha=0f;
    }
    obj.temp[0]++;
    if (obj.temp[0]==life) 
    {
      obj.visible=false;
      bil.visible=false;
    }
  }
  public void draw(G3D g,float offsetX,float offsetY,int dx,int blend)
  {
    for(int n=0;n<p_num;n++)
    {
      obj[n].blend=blend;
      // x and y are saved in temp[1] and temp[2] and restored after painting, so drawing leaves
      // positions unchanged.
      obj[n].temp[1]=obj[n].x;
      obj[n].temp[2]=obj[n].y;
      bils[n].blend=blend;
      // Maps 2D sprite coordinates to a centred 3D position with y flipped and z at 3; both axes
      // centre on half of DEFAULT_SCREEN_WIDTH, so with width W a sprite at (W/2, W/2) lands at
      // (0, 0).
      bils[n].setPosition(obj[n].x-g.DEFAULT_SCREEN_WIDTH/2f,g.DEFAULT_SCREEN_WIDTH/2f-obj[n].y,3f);
      bils[n].paint(g,false);
      obj[n].x=obj[n].temp[1];
      obj[n].y=obj[n].temp[2];
    }
  }
  public void drawS(G3D g,float offsetX,float offsetY,int dx,int blend)
  {
    for(int n=0;n<p_num;n++)
    {
      obj[n].blend=blend;
      obj[n].temp[1]=obj[n].x;
      obj[n].temp[2]=obj[n].y;
      obj[n].draw(g.gl, obj[n].x+offsetX, obj[n].y+offsetY, dx);
      obj[n].x=obj[n].temp[1];
      obj[n].y=obj[n].temp[2];
    }
  }
  public void drawB(G3D g,float offsetX,float offsetY,int dx,int blend)
  {
    for(int n=0;n<p_num;n++)
    {
      obj[n].blend=blend;
      obj[n].temp[1]=obj[n].x;
      obj[n].temp[2]=obj[n].y;
      bils[n].blend=blend;
      bils[n].setPosition(obj[n].x-g.DEFAULT_SCREEN_WIDTH/2f,g.DEFAULT_SCREEN_WIDTH/2f-obj[n].y,3f);
      bils[n].paint(g,false);
      obj[n].x=obj[n].temp[1];
      obj[n].y=obj[n].temp[2];
    }
  }
  public void setAcc(float a,float b)
  {
    acc=a;
    angle=b;
  }
  public void setLife(int in,int in2)
  {
    life=in;
    span=in2;
  }
  public void setPosition(float x,float y)
  {
    pos_x=x;
    pos_y=y;
  }
  public void stop()
  {
    fRun=false;
  }
}

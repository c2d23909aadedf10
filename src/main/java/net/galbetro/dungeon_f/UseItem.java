/*
 * Applies the effect of one consumable item to the player stats in Dungeon's pdata array and
 * returns the message to show. set() chooses the item and arms the fExec, fEnd and frame flags.
 * exec() uses nowItem to pick an effect. Recovery items raise pdata[2] or pdata[3], capped at
 * pdata[0] or pdata[1]. Cure items clear bits in the status word pdata[15].
 */
package net.galbetro.dungeon_f;

public class UseItem
{
  public Dungeon	app;
  public int		frame;
  public boolean	fExec;
  public boolean	fEnd;
  /**
   * Item index read by exec(); -1 until set() is called, and exec() returns null for it.
   */
  public int	nowItem;
  
  public UseItem(Dungeon tapp)
  {
    app = tapp;
    fExec = false;
    fEnd = false;
    nowItem =-1;
  }
  
  /**
   * Returns null for any nowItem outside 0..7, because no case assigns msg. exec() itself does not
   * change fExec, fEnd or frame.
   */
  public String	exec( )
  {
    String	msg = null;
    
    switch( nowItem )
    {
    case 0:
      // The recovery amount comes from param[2] of the item's own idata entry. For example, with
      // HP 40 of max 50 and an amount of 30, the sum 70 is capped back to 50.
      app.pdata[2] += app.idata.data[0].param[2];
      if( app.pdata[2] > app.pdata[0] ) app.pdata[2] = app.pdata[0];
      msg = new String( app.main.mRes.getString( R.string.HPis ) + app.idata.data[0].param[2] + "pt" + app.main.mRes.getString( R.string.Recover ) );
      break;
    case 1:
      app.pdata[2] += app.idata.data[1].param[2];
      if( app.pdata[2] > app.pdata[0] ) app.pdata[2] = app.pdata[0];
      msg = new String( app.main.mRes.getString( R.string.HPis ) + app.idata.data[1].param[2] + "pt" + app.main.mRes.getString( R.string.Recover ) );
      break;
    case 2:
      // Item 2 ignores its params and restores both pools to their maxima.
      app.pdata[2] = app.pdata[0];
      app.pdata[3] = app.pdata[1];
      msg = app.main.mRes.getString( R.string.HullRecover );
      break;
    case 3:
      app.pdata[3] += app.idata.data[3].param[2];
      if( app.pdata[3] > app.pdata[1] ) app.pdata[3] = app.pdata[1];
      msg = new String( app.main.mRes.getString( R.string.MPis ) + app.idata.data[3].param[2] + "pt" + app.main.mRes.getString( R.string.Recover ) );
      break;
    case 4:
      app.pdata[3] += app.idata.data[4].param[2];
      if( app.pdata[3] > app.pdata[1] ) app.pdata[3] = app.pdata[1];
      msg = new String( app.main.mRes.getString( R.string.MPis ) + app.idata.data[4].param[2] + "pt" + app.main.mRes.getString( R.string.Recover ) );
      break;
    case 5:
      // Subtracting the bit only when it is set clears just that flag. Other flags in pdata[15]
      // stay intact, and a second cure does nothing.
      if( (app.pdata[15]&1)!=0 ) app.pdata[15]--;
      msg = app.main.mRes.getString( R.string.Poison_recover );
      break;
    case 6:
      if( (app.pdata[15]&1)!=0 ) app.pdata[15]--;
      // Item 6 clears both poison-type bits 1 and 2, while item 5 clears only bit 1.
      if( (app.pdata[15]&2)!=0 ) app.pdata[15]-=2;
      msg = app.main.mRes.getString( R.string.Poisons_recover );
      break;
    case 7:
      // Bit 4 is the curse flag, which the equip path in checkDialog also sets.
      if( (app.pdata[15]&4)!=0 ) app.pdata[15]-=4;
      msg = app.main.mRes.getString( R.string.curse_recover );
      break;
    }
    
    return( msg );
  }
  
  /**
   * Re-arms the use sequence: nowItem is replaced, frame restarts at 0 and fEnd is reset. The
   * previous item is never applied by this call.
   */
  public void set( int type )
  {
    fExec = true;
    fEnd = false;
    nowItem = type;
    frame = 0;
  }
}

/*
 * Builds a two-button confirmation panel for shops, the inn, the hospital, the church, equipping,
 * and editor entries, all chosen by an integer type code. The constructor inflates the layout,
 * adds it to Dungeon's main layout and wires the OK and Cancel listeners. It then sets the icon,
 * background, text and button labels for the type. Both listeners read and change shared state on
 * Dungeon: the pdata stats, adata item counts, GID materials, texIndex and texts. They then close
 * via the current subview's eventBack(), open an errorVC or tableVC on top, or hand control to the
 * menu system.
 */
package net.galbetro.dungeon_f;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class checkDialog extends SubView
{
  Dungeon	app;

  /**
   * Selects both the text shown and the OK/Cancel actions. Codes: 0-1 buy, 2 inn, 3 hospital, 4
   * church, 5-6 shop entrance, 7 sell, 8 power-up, 20-22 equip, 40 and 50 erase, 101 floor entry.
   */
  int			mType;
  public ImageView	imgView;
  public ImageView	backView;
  public TextView	txtView;
  public Button		bOK;
  public Button		bCancel;
  /**
   * Its meaning depends on mType: an item index for shop and equip types, a texIndex column for
   * 40, a texts slot for 50, and an edata index for 101.
   */
  int			param0;
  
  public checkDialog( int type, int p0, SubView parent )
  {
    super( parent );
    
    mType = type;
    param0 = p0;
    app = Dungeon.app;
    
    LayoutInflater inflater = Dungeon.app.getLayoutInflater();
    // Inflated with no parent, then attached by hand to layout_main. Closing therefore relies on
    // eventBack or an explicit removeView.
    myView = inflater.inflate( R.layout.checkdialog_vc, null );
    Dungeon.app.layout_main.addView( myView );
    
    backView = (ImageView)myView.findViewById( R.id.checkDialogVC_backView );
    imgView = (ImageView)myView.findViewById( R.id.checkDialogVC_iconImage );
    txtView = (TextView)myView.findViewById( R.id.checkDialogVC_text );
    bOK = (Button)myView.findViewById( R.id.checkDialogVC_buttonOK );
    bCancel = (Button)myView.findViewById( R.id.checkDialogVC_buttonCANCEL );
    
    bOK.setOnClickListener(
      new View.OnClickListener()
      {
        @Override
        public void onClick( View v )
        {
          Edit	ed;
          
          switch( mType )
          {
          case	0:		// 購入
          case	1:
            // A purchase needs both enough gold in pdata[7] and fewer than 99 held, so the count
            // never passes 99 through buying.
            if( app.idata.data[param0].param[1] <= app.pdata[7] && app.adata[param0]<99 )
            {
              app.main.MM.playSE(2);		// sound
              app.pdata[7] -= app.idata.data[param0].param[1];
              app.adata[param0]++;
              Dungeon.app.mSubView.eventBack( );
            }
            else
            {
              String msg;
              // If both checks fail, the gold shortage is the message reported.
              if( app.idata.data[param0].param[1] > app.pdata[7] )
                msg = app.main.mRes.getString( R.string.money_not );
              else
                msg = app.main.mRes.getString( R.string.max_counts );
              new errorVC( Dungeon.app.mSubView, msg );
            }
            break;
          case	2:		// ホテル泊まる
          case	3:		// 病院
          case	4:		// 教会
          {
            // Fixed prices: inn 30, hospital 50, church 60 gold.
            int	hok=0;
            if( mType==2 ) hok = 30;
            else if( mType==3 ) hok = 50;
            else hok = 60;
            
            // The gold check comes before any effect, so a failed attempt changes nothing and
            // leaves this dialog open under the error.
            if( app.pdata[7] < hok )
            {
              String msg = app.main.mRes.getString( R.string.money_not );
              new errorVC( Dungeon.app.mSubView, msg );
              return;
            }
            app.pdata[7] -= hok;
            app.main.MM.playSE(3);		// sound
            String	msg;
            if( mType==2 )
            {
              // The inn sets HP and MP to their maxima, the same as item 2 in UseItem.
              app.pdata[2] = app.pdata[0];
              app.pdata[3] = app.pdata[1];
              msg = app.main.mRes.getString( R.string.heal_max );
              // The current subview's view is detached and the result message opens on its parent,
              // so the message replaces this dialog on screen.
              Dungeon.app.layout_main.removeView( Dungeon.app.mSubView.myView );
              new errorVC( Dungeon.app.mSubView.parentView, msg );
            }
            else if( mType==3 )		// 病院
            {
              // The hospital clears poison bits 1 and 2 but leaves the curse bit.
              if( (app.pdata[15]&1)!=0 ) app.pdata[15]--;
              if( (app.pdata[15]&2)!=0 ) app.pdata[15]-=2;
              msg = app.main.mRes.getString( R.string.heal_stt );
              Dungeon.app.layout_main.removeView( Dungeon.app.mSubView.myView );
              new errorVC( Dungeon.app.mSubView.parentView, msg );
            }
            else					// 教会
            {
              // The church still charges its 60 gold when no curse is present and only reports
              // that nothing happened.
              if( (app.pdata[15]&4)!=0 )
              {
                app.pdata[15]-=4;
                msg = app.main.mRes.getString( R.string.heal_curse );
              }
              else
              {
                msg = app.main.mRes.getString( R.string.no_happen );
              }
              Dungeon.app.layout_main.removeView( Dungeon.app.mSubView.myView );
              new errorVC( Dungeon.app.mSubView.parentView, msg );
            }
          }
            break;
          case	5:		// itemshop Buy Entry
          {
            String title = app.main.mRes.getString( R.string.item_shop_buy );
            // Opens list 11, the buy list, on top of this entrance dialog; list 12 below is the
            // weapon-shop equivalent.
            new tableVC( title, 11, Dungeon.app.mSubView );
          }
            break;
          case	6:		// weaponshop Buy Entry
          {
            String title = app.main.mRes.getString( R.string.weapon_shop );
            new tableVC( title, 12, Dungeon.app.mSubView );
          }
            break;
          case 7:		//item sell
          {
            app.main.MM.playSE(2);		// sound
            // Selling returns half the price, rounded down by integer division: an item priced 75
            // sells for 37.
            app.pdata[7] += app.idata.data[param0].param[1] / 2;
            // Caps gold at 1999999999 so repeated sales stay inside int range.
            if( app.pdata[7] > 1999999999 ) app.pdata[7] = 1999999999;
            app.adata[param0]--;
            Dungeon.app.mSubView.eventBack( );
          }
            break;
          case 8:	//powerup
            // Needs both material counts GID[4] and GID[5] to meet the item's param[4] and
            // param[5]. The item's grade in GradeUp must also be below its limit in param[6].
            if( app.GID[4] >= app.idata.data[param0].param[4] &&
              app.GID[5] >= app.idata.data[param0].param[5] &&
              app.GradeUp[param0] < app.idata.data[param0].param[6] )
            {
              app.GID[4] -= app.idata.data[param0].param[4];
              app.GID[5] -= app.idata.data[param0].param[5];
              int i;
              // Every open subview is hidden and this dialog is unlinked by hand rather than by
              // eventBack. mSubView falls back to the parent, and menuStatus 1 with gparam0 passes
              // the chosen item to the menu code.
              for( i=0; i<Dungeon.app.subViewList.size( ); i++ )
              {
                SubView svw = Dungeon.app.subViewList.get( i );
                svw.myView.setVisibility( View.INVISIBLE );
              }
              Dungeon.app.layout_main.removeView( myView );
              Dungeon.app.subViewList.remove( checkDialog.this );
              Dungeon.app.mSubView = parentView;
              app.menuStatus = 1;
              app.gparam0 = param0;
            }
            else
            {
              String msg = app.main.mRes.getString( R.string.powup_not );
              new errorVC( Dungeon.app.mSubView, msg );
            }
            break;
          case 20:		//equipment0 装備する
          case 21:		//equipment1
          case 22:		//equipment2
          {
            app.main.MM.playSE(14);		// sound
            // Maps types 20, 21 and 22 onto equipment slots pdata[12], pdata[13] and pdata[14]. A
            // slot value of -1 means empty.
            int pdptr = mType-8;
            // The item already in the slot goes back into inventory before the new one is taken
            // out, so total counts are kept.
            if( app.pdata[pdptr]!=-1 ) app.adata[app.pdata[pdptr]]++;
            app.adata[param0]--;
            app.pdata[pdptr] = param0;
            // Flag 0x100 in the item's param[0] marks a cursed item. Equipping it sets status bit
            // 4 and shows a warning instead of closing, leaving this dialog beneath the message.
            if( (app.idata.data[param0].param[0]&0x100)!=0 )
            {
              app.pdata[15]|=4;
              String msg = app.main.mRes.getString( R.string.cursed );
              new errorVC( Dungeon.app.mSubView, msg );
              break;
            }
            Dungeon.app.mSubView.eventBack( );
          }
            break;
          case 40:		//eraser
            ed = (Edit)app.main.scene;
            // -1 marks the floor column as empty.
            app.texIndex[ed.floor][param0] = -1;
            Dungeon.app.mSubView.eventBack( );
            break;
          case 50:		//text eraser
            app.texts[param0] = null;
            Dungeon.app.mSubView.eventBack( );
            break;
          case	101:	//フロアエントリー
            ed = (Edit)app.main.scene;
            // The chosen edata entry goes into the column at the editor cursor, mcurx. The menu is
            // then rebuilt as type 40, not closed with eventBack.
            app.texIndex[ed.floor][ed.mcurx] = param0;
            app.deleteMenu( );
            app.initMenu( 40 );
            break;
          default:
            Dungeon.app.mSubView.eventBack( );
            break;
          }
        }
      });
    
    bCancel.setOnClickListener(
      new View.OnClickListener()
      {
        @Override
        public void onClick( View v )
        {
          // For types 5 and 6 the Cancel button carries a second action, which matches the Sell
          // and power-up labels set below. Every other type just closes.
          switch( mType )
          {
          case	5:			// item sell entry
            int cou=0;
            // Counts held item kinds among the first 150 indices that have data and a non-zero
            // price. Sell list 13 opens only if at least one exists.
            for( int i=0; i<150; i++ )
            {
              if( app.adata[i]>0 && app.idata.data[i]!=null && app.idata.data[i].param[1]!=0 ) cou++;
            }
            if( cou==0 )
            {
              String msg = app.main.mRes.getString( R.string.no_have_sel );
              new errorVC( Dungeon.app.mSubView, msg );
              break;
            }
            String title = app.main.mRes.getString( R.string.item_shop_sell );
            new tableVC( title, 13, Dungeon.app.mSubView );
              break;
          case	6:		// pow up entry
            // The power-up list, 14, opens only when the player holds at least one of either
            // material.
            if( app.GID[4]==0 && app.GID[5]==0 )
            {
              String msg = app.main.mRes.getString( R.string.no_have_pow_up );
              new errorVC( Dungeon.app.mSubView, msg );
              break;
            }
            // title reuses the variable declared in case 5, since both cases share the switch
            // block's scope.
            title = app.main.mRes.getString( R.string.weapon_shop );
            new tableVC( title, 14, Dungeon.app.mSubView );
            break;
            
          default:
            Dungeon.app.mSubView.eventBack( );
            break;
          }
        }
      });
    
    switch( mType )
    {
    case	0:		// 購入
    {
      // The icon is the drawable ID offset from chara0 by mType. Type 1 has no case of its own and
      // falls to the default branch, which does the same work with offset 1 and the weapon
      // background.
      int icons = R.drawable.chara0 + mType;
      imgView.setImageBitmap( Dungeon.app.main.loadImage(icons) );
      if( mType==0 ) backView.setImageBitmap( Dungeon.app.main.loadImage(R.drawable.shop_item) );
      else backView.setImageBitmap( Dungeon.app.main.loadImage(R.drawable.shop_weapon) );
      MyData tdata = app.idata.dataList.get(param0);
      String msg = app.main.mRes.getString( R.string.buy );
      // Shows the item name, the current gold and the price param[1], which are the values the OK
      // handler checks.
      msg = new String( "" + tdata.name + "\n" + msg + "\n" +
                    app.main.mRes.getString( R.string.hold_money ) + app.pdata[7] + "G\n" +
                    app.main.mRes.getString( R.string.value ) + tdata.param[1] + "G" );
      txtView.setText( msg );
      msg = app.main.mRes.getString( R.string.Buy );
      bOK.setText( msg );
      msg = app.main.mRes.getString( R.string.Cancel );
      bCancel.setText( msg );
    }
      break;
    case	2:			// 疲労回復
    {
      String	msg;
      imgView.setImageBitmap( Dungeon.app.main.loadImage(R.drawable.chara2) );
      msg = new String( app.main.mRes.getString( R.string.hotel_info ) + "\n\n" +
                    app.main.mRes.getString( R.string.hold_money ) + app.pdata[7] + "G" );
      txtView.setText( msg );
      msg = app.main.mRes.getString( R.string.Stay );
      bOK.setText( msg );
      msg = app.main.mRes.getString( R.string.Cancel );
      bCancel.setText( msg );
      backView.setImageBitmap( Dungeon.app.main.loadImage(R.drawable.shop_hotel) );
    }
      break;
    case	3:			// 状態異常回復
    {
      String	msg;
      imgView.setImageBitmap( Dungeon.app.main.loadImage(R.drawable.chara3) );
      msg = new String( app.main.mRes.getString( R.string.hospital_info ) + "\n\n" +
                    app.main.mRes.getString( R.string.hold_money ) + app.pdata[7] + "G" );
      txtView.setText( msg );
      msg = app.main.mRes.getString( R.string.Cure );
      bOK.setText( msg );
      msg = app.main.mRes.getString( R.string.Cancel );
      bCancel.setText( msg );
      backView.setImageBitmap( Dungeon.app.main.loadImage(R.drawable.shop_hos) );
    }
      break;
    case	4:			// 教会
    {
      String	msg;
      imgView.setImageBitmap( Dungeon.app.main.loadImage(R.drawable.chara4) );
      msg = new String( app.main.mRes.getString( R.string.church_info ) + "\n\n" +
                    app.main.mRes.getString( R.string.hold_money ) + app.pdata[7] + "G" );
      txtView.setText( msg );
      msg = app.main.mRes.getString( R.string.Cure );
      bOK.setText( msg );
      msg = app.main.mRes.getString( R.string.Cancel );
      bCancel.setText( msg );
      backView.setImageBitmap( Dungeon.app.main.loadImage(R.drawable.shop_charch) );
    }
      break;
    case	5:			// item shop enter
    case	6:			// weapon shop enter
    {
      // The entrance portrait is chara0 for the item shop (5) and chara0 plus 1 for the weapon
      // shop (6).
      int	icons = R.drawable.chara0 + ( 0 + (mType-5) );
      String	msg;
      imgView.setImageBitmap( Dungeon.app.main.loadImage(icons) );
      if( mType==5 )
      {
        msg = new String( app.main.mRes.getString( R.string.shop_enter ) );
        txtView.setText( msg );
        backView.setImageBitmap( Dungeon.app.main.loadImage(R.drawable.shop_item) );
        msg = app.main.mRes.getString( R.string.Sell );
        bCancel.setText( msg );
      }
      else
      {
        String[] bf = new String[2];
        msg = app.main.mRes.getString( R.string.shop_enter2 );
        // Lists the materials that power-up spends: the names of items 11 and 12 with the counts
        // held in GID[4] and GID[5].
        bf[0] = new String( "\n" + app.idata.data[11].name + ":" + app.GID[4] );
        bf[1] = new String( "\n" + app.idata.data[12].name + ":" + app.GID[5] );
        msg = new String( msg + bf[0] + bf[1] );
        txtView.setText( msg );
        backView.setImageBitmap( Dungeon.app.main.loadImage(R.drawable.shop_weapon) );
        msg = app.main.mRes.getString( R.string.pow_up );
        bCancel.setText( msg );
      }
      msg = app.main.mRes.getString( R.string.Buy );
      bOK.setText( msg );
    }
      break;
    case 7:			// item shop sell entry
    {
      String	msg;
      int	icons = R.drawable.chara0 + (mType-7);
      imgView.setImageBitmap( Dungeon.app.main.loadImage(icons) );
      MyData tdata = app.idata.dataList.get(param0);
      msg = app.main.mRes.getString( R.string.Selled );
      String msg2 = app.main.mRes.getString( R.string.Sel_val );
      // The quoted value uses the same halving as the OK handler, so the shown and paid amounts
      // match.
      msg = new String( "" + tdata.name + msg + "？\n\n" + msg2 + tdata.param[1]/2 + "G" );
      txtView.setText( msg );
      msg = app.main.mRes.getString( R.string.Sell );
      bOK.setText( msg );
      msg = app.main.mRes.getString( R.string.Cancel );
      bCancel.setText( msg );
      backView.setImageBitmap( Dungeon.app.main.loadImage(R.drawable.shop_item) );
    }
      break;
    case 8:
    {
      int	icons = R.drawable.chara0 + (mType-7);
      imgView.setImageBitmap( Dungeon.app.main.loadImage(icons) );
      MyData tdata = app.idata.dataList.get(param0);
      String msg = app.main.mRes.getString( R.string.DoYouGradeUp );
      String msg2 = app.main.mRes.getString( R.string.need_element );
      // Shows each material as held/needed, for example 3/5, matching the checks in the power-up
      // branch.
      msg = new String( "" + tdata.name + msg + "\n\n" + msg2 + "\n" + app.idata.data[11].name + ":" + app.GID[4] + "/" + tdata.param[4] + "\n" +
        app.idata.data[12].name + ":" + app.GID[5] + "/" + tdata.param[5] );
      txtView.setText( msg );
      bOK.setText( "OK" );
      bCancel.setText( "CANCEL" );
      backView.setImageBitmap( Dungeon.app.main.loadImage(R.drawable.shop_weapon) );
    }
      break;
    case 20:	//装備の装着(item)
    case 21:	//装備の装着(weapon0)
    case 22:	//装備の装着(weapon1)
    {
      String	msg;
      backView.setVisibility( View.INVISIBLE );
      // Item icons are found by offsetting item000 by the item index.
      int	icons = R.drawable.item000 + param0;
      imgView.setImageBitmap( Dungeon.app.main.loadImage(icons) );
      MyData tdata = app.idata.dataList.get(param0);
      msg = app.main.mRes.getString( R.string.Eq_q );
      msg = new String( "" + tdata.name + msg );
      txtView.setText( msg );
      msg = app.main.mRes.getString( R.string.Equip );
      bOK.setText( msg );
      msg = app.main.mRes.getString( R.string.Cancel );
      bCancel.setText( msg );
    }
      break;
    case 40:	//フロアエントリー削除
    {
      String	msg;
      backView.setVisibility( View.INVISIBLE );
      Edit ed = (Edit)Dungeon.app.main.scene;
      // Reads the edata index stored in the chosen column to pick the monster icon and name. The
      // column must not be -1 here, or the icon and list lookups receive -1.
      int text = Dungeon.app.texIndex[ed.floor][param0];
      int icons = R.drawable.mon00 + text;
      imgView.setImageBitmap( Dungeon.app.main.loadImage(icons) );
      MyData tdata = Dungeon.app.edata.dataList.get(text);
      msg = app.main.mRes.getString( R.string.q_out );
      msg = new String( "" + tdata.name + msg );
      txtView.setText( msg );
      msg = app.main.mRes.getString( R.string.EqOut );
      bOK.setText( msg );
      msg = app.main.mRes.getString( R.string.Cancel );
      bCancel.setText( msg );
    }
      break;
    case 50:	//文字削除
    {
      String	msg;
      backView.setVisibility( View.INVISIBLE );
      int icons = R.drawable.trap07;
      imgView.setImageBitmap( Dungeon.app.main.loadImage(icons) );
      msg = app.main.mRes.getString( R.string.erase_text );
      txtView.setText( msg );
      msg = app.main.mRes.getString( R.string.erase );
      bOK.setText( msg );
      msg = app.main.mRes.getString( R.string.Cancel );
      bCancel.setText( msg );
    }
      break;
    case	101:
    {
      String	msg;
      backView.setVisibility( View.INVISIBLE );
      Edit ed = (Edit)Dungeon.app.main.scene;
      // Here param0 is the edata index itself, not a column.
      MyData tdata = Dungeon.app.edata.dataList.get(param0);
      int icons = R.drawable.mon00 + param0;
      imgView.setImageBitmap( Dungeon.app.main.loadImage(icons) );
      msg = app.main.mRes.getString( R.string.q_entry );
      msg = new String( "" + tdata.name + msg );
      txtView.setText( msg );
      msg = app.main.mRes.getString( R.string.Entry );
      bOK.setText( msg );
      msg = app.main.mRes.getString( R.string.Cancel );
      bCancel.setText( msg );
    }
      break;
    default:
    {
      int	icons = R.drawable.chara0 + mType;
      imgView.setImageBitmap( Dungeon.app.main.loadImage(icons) );
      if( mType==0 ) backView.setImageBitmap( Dungeon.app.main.loadImage(R.drawable.shop_item) );
      else backView.setImageBitmap( Dungeon.app.main.loadImage(R.drawable.shop_weapon) );
      MyData tdata = app.idata.dataList.get(param0);
      String msg = app.main.mRes.getString( R.string.buy );
      msg = new String( "" + tdata.name + "\n" + msg + "\n" +
                    app.main.mRes.getString( R.string.hold_money ) + app.pdata[7] + "G\n" +
                    app.main.mRes.getString( R.string.value ) + tdata.param[1] + "G" );
      txtView.setText( msg );
      msg = app.main.mRes.getString( R.string.Buy );
      bOK.setText( msg );
      msg = app.main.mRes.getString( R.string.Cancel );
      bCancel.setText( msg );
    }
      break;
    }
  }
  
  @Override
  public boolean eventBack( )
  {
    // Always reports the event as handled after the base class closes the view.
    super.eventBack( );
    return( true );
  }
}

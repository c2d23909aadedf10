/*
 * Builds and runs one scrolling list screen for the game, whose rows, title and tap behaviour all
 * depend on the numeric menu ID given to the constructor. The constructor inflates the layout,
 * attaches it to the main layout and calls setDataList, which fills either stringList or dataList
 * from the shared Dungeon state and then asks createCell to build one prebuilt row view per entry.
 * Taps and selections both go to exec_selected, which opens child lists, dialogs or errors, or
 * writes a code into app.menuStatus for other code to act on. reload rebuilds the rows from
 * current state, so the lists always reflect app data at the time of the last build.
 */
package net.galbetro.dungeon_f;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

import net.galbetro.dungeon_f.ads.AdViewController;

public class tableVC extends SubView {
	/**
	 * Most recent child list opened from this one (weapon, armor or accessory list, or the monster
	 * list); stored but not read here.
	 */
	tableVC childVC;
	String sTitle_org;
	/**
	 * Holds the row labels for menus whose rows are fixed names or slots; setDataList leaves at
	 * most one of stringList and dataList non-null.
	 */
	ArrayList<String> stringList;
	/**
	 * Holds the item or placeholder entries for data-driven menus; createCell reads it by the same
	 * row position.
	 */
	ArrayList<MyData> dataList;
	/**
	 * Menu code that selects the title, the row source, how rows are drawn and what a tap does.
	 */
	private int menuID;
	public TextView title;
	Button buttonClose;
	ListView	listview;
	tbAdapter	rowList;
	Dungeon app;

	public tableVC(String s, int n, SubView pView) {
		super(pView);
		sTitle_org=s;
		menuID = n;
		app = Dungeon.app;
		myView = app.getLayoutInflater().inflate(R.layout.table_vc, null);
		app.layout_main.addView(myView);
		listview = (ListView)myView.findViewById(R.id.tableVC_listView);
		title = (TextView)myView.findViewById(R.id.tableVC_title);
		buttonClose = (Button)myView.findViewById(R.id.tableVC_buttonClose);
		// Close runs eventBack, which also resets app.menuStatus when this list has no parent.
		buttonClose.setOnClickListener(v -> eventBack());
		// The ad area starts hidden; setDataList shows it only for menus 0 and 4 while the current
		// scene is a MainMenu.
		adIntroView = (ConstraintLayout)myView.findViewById(R.id.adArea);
		adIntroView.setVisibility(View.GONE);
		Button adIntro = (Button)myView.findViewById(R.id.buttonAdIntro);
		adIntro.setOnClickListener(v -> {
			// Records this list in app.reloadView before starting the ad activity; the treasure
			// branch of exec_selected sets the same field to its child list.
			app.reloadView = this;
			Intent intent = new Intent(app, AdViewController.class);
			app.startActivity(intent);
		});
		// Both a click and a keyboard or trackball selection run the same exec_selected handler
		// with the row position.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View v,int position, long id) {
				ListView listView = (ListView)parent;
				exec_selected(position);
			}
		});
		listview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				ListView listView = (ListView)parent;
				exec_selected(position);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	    //adapterの設定を行う
	    rowList = new tbAdapter(app,R.layout.menucell);
	    listview.setAdapter(rowList);
	    setDataList();
	}
	/**
	 * Rebuilds title and rows from scratch on each call, discarding the previous lists, so it can
	 * be called again by reload without duplicating rows. Unknown menu IDs leave both lists null
	 * and produce an empty list.
	 */
	public void setDataList(){
		String prms = null;
		switch(menuID) {
		case 10: //town
		case 11: //item_buy
		case 12: //item_buy
		case 13: //item_sell
			// Shop and sell screens append the current money from pdata[7] after the hold_money
			// text, e.g. a title plus a second line reading that label followed by "350G"; menu
			// 110 instead appends the slot-selection prompt.
			if(menuID == 11) {
				prms = app.main.mRes.getString(R.string.hold_money) + app.pdata[7] + "G";
			}
			else if(menuID == 12)
				prms = app.main.mRes.getString(R.string.hold_money) + app.pdata[7] + "G";
			else if(menuID == 13)
				prms = app.main.mRes.getString(R.string.hold_money) + app.pdata[7] + "G";
			break;
		case 110:	// セーブデータ読み込み
			prms = app.main.mRes.getString(R.string.sel_s_slot);
			break;
		}
		// The extra line is joined with CR LF so it shows under the original title.
		if(prms != null) title.setText(sTitle_org+"\r\n"+prms);
		else title.setText(sTitle_org);
		// Clearing the adapter first keeps the old rows from surviving when the new menu has fewer
		// entries.
		rowList.clear();
		if(dataList != null) {
			dataList.clear();
			dataList=null;
		}
		if(stringList != null) {
			stringList.clear();
			stringList=null;
		}
		switch(menuID) {
		case 10: //town
			stringList = new ArrayList<String>();
			String name1 = app.main.mRes.getString(R.string.item_shop);
			stringList.add(name1);
			String name2 = app.main.mRes.getString(R.string.weapon_shop);
			stringList.add(name2);
			String name3 = app.main.mRes.getString(R.string.hotel_name);
			stringList.add(name3);
			String name4 = app.main.mRes.getString(R.string.cure_shop);
			stringList.add(name4);
			String name5 = app.main.mRes.getString(R.string.church_name);
			stringList.add(name5);
			break;
		case 11:
		case 12:
			dataList	=new ArrayList<MyData>();
			// Scans item indices 0 to 149; entries with no data or a zero param[1] (the value
			// shown as the price) are skipped. Menu 11 keeps only ID 3 items and menu 12 keeps IDs
			// 0 to 2, the same IDs the weapon, armor and accessory lists use.
			for(int i=0;i<150;i++){
				if(app.idata.data[i] == null || app.idata.data[i].param[1] == 0) continue;
				if(menuID == 11){
					if(app.idata.data[i].ID == 3) {
						// idata.data and idata.dataList are read with the same index, so both are
						// expected to be aligned by item index.
						dataList.add(app.idata.dataList.get(i));
					}
				}
				else if(menuID == 12){
					if(app.idata.data[i].ID==0 || app.idata.data[i].ID==1 ||
							app.idata.data[i].ID==2) {
						dataList.add(app.idata.dataList.get(i));
					}
				}
			}
			break;
		case 13: //item_sell
		case 14: //upgrade
			if(menuID == 14){
				// For upgrades, the items recorded in pdata[12], pdata[13] and pdata[14] go first
				// when not -1, even if they need no materials.
				dataList = new ArrayList<MyData>();
				if (app.pdata[12] != -1)
					dataList.add(app.idata.dataList.get(app.pdata[12]));
				if (app.pdata[13] != -1)
					dataList.add(app.idata.dataList.get(app.pdata[13]));
				if (app.pdata[14] != -1)
					dataList.add(app.idata.dataList.get(app.pdata[14]));

				// Then every owned item of ID 0 to 2 needing at least one unit of either material
				// (param[4] or param[5]) is added, skipping the three already listed so no item
				// appears twice.
				for(int i=0;i<150;i++){
					if(app.adata[i] <= 0 || app.idata.data[i] == null) continue;
					if(app.idata.data[i].ID<=2 &&
					   (app.idata.data[i].param[4] >= 1 || app.idata.data[i].param[5] >= 1)){
						if(app.pdata[12] == i) continue;
						if(app.pdata[13] == i) continue;
						if(app.pdata[14] == i) continue;
						dataList.add(app.idata.dataList.get(i));
					}
				}
				// This break sits inside the menu 14 branch, so menu 13 continues into the
				// treasure code below and shares its loop.
				break;
			}
		case 4: // treasure
			// Only menu 4 shows the ad area here; menu 13 reaches this line through fallthrough.
			if(menuID == 4 && app.main.scene instanceof MainMenu) {
				adIntroView.setVisibility(View.VISIBLE);
			}
			dataList =new ArrayList<MyData>();
			for(int i=0;i<150;i++){
				// Indices 11 and 12 take their counts from GID[4] and GID[5] instead of adata, so
				// they are skipped when those counts are zero or less and otherwise listed even
				// with no adata count.
				if( (i == 11 && app.GID[4] <= 0) ||
					(i == 12 && app.GID[5] <= 0)) continue;
				if ((i == 11 || i == 12 || app.adata[i] > 0) && app.idata.data[i] != null) {
					// Menu 13 drops items with no price in param[1], since they cannot be sold;
					// menu 4 drops items of ID below 3, leaving the non-equipment items.
					if( (menuID == 13 && app.idata.data[i].param[1] == 0) ||
					    (menuID == 4 && app.idata.data[i].ID < 3) ) {
						continue;
					}
					dataList.add(app.idata.dataList.get(i));
				}
			}
			break;
		case 20://weapon
		case 21://armor
		case 22://accessary
			dataList =new ArrayList<MyData>();
			for(int i=0;i<150;i++){
				// Only owned items are listed, split by ID: 0 for menu 20, 1 for menu 21, 2 for
				// menu 22.
				if(app.adata[i] > 0 && app.idata.data[i]!=null){
					if(menuID==20 && app.idata.data[i].ID==0) dataList.add(app.idata.dataList.get(i));
					else if(menuID==21 && app.idata.data[i].ID==1) dataList.add(app.idata.dataList.get(i));
					else if(menuID==22 && app.idata.data[i].ID==2) dataList.add(app.idata.dataList.get(i));
				}
			}
			break;
		case 40:	// mapremove
			stringList = new ArrayList<String>();
			// Five fixed entries; createCell uses only the row position and reads the floor's
			// texIndex for the content.
			stringList.add("slot0"); stringList.add("slot1");
			stringList.add("slot2"); stringList.add("slot3");
			stringList.add("slot4");
			break;
		case 30:
			stringList = new ArrayList<String>();
			// The label strings for menus 30, 60, 50 and 51 are never displayed; they only set the
			// row count, and createCell fills each row from trap_list, wall_list or texts.
			for(int i=0;i<20;i++) {
				stringList.add("trap"+i);
			}
			break;
		case 60:
			stringList = new ArrayList<String>();
			for(int i=0;i<20;i++) {
				stringList.add("text"+i);
			}
			break;
		case 50:	// 作者メッセージ
		case 51:
			stringList = new ArrayList<String>();
			for(int i=0;i<30;i++) {
				stringList.add("text"+i);
			}
			break;
		case 70:	// ロード
		case 71:
			stringList = new ArrayList<String>();
			stringList.add("slot0"); stringList.add("slot1");
			stringList.add("slot2");
			break;
		case 80: //special
			dataList = new ArrayList<MyData>();
			// Only item indices 0 to 9 are candidates; each needs data, a param[1] of at least 1
			// and a positive owned count.
			for(int i=0;i<10;i++) {
				if (app.idata.data[i] == null || app.idata.data[i].param[1] < 1 || app.adata[i] <= 0) continue;
				dataList.add(app.idata.dataList.get(i));
			}
			break;
		case 130:	//map_index_menu
		case 99: //monster_index_list
		case 100:
		case 101:
			// One empty MyData per elist entry just sets the row count; createCell reads elist and
			// edata by position instead of these placeholders.
			dataList = new ArrayList<MyData>();
			for(int i=0;i<app.elist.length;i++){
				dataList.add(new MyData());
			}
			break;
		case 110:	// セーブデータ読み込み
		case 111:
			stringList = new ArrayList<String>();
			stringList.add("Slot1"); stringList.add("Slot2");
			stringList.add("Slot3");
			break;
		case 0: // menu
			// Rows 0 to 2 here are the weapon, armor and accessory slots; exec_selected uses the
			// same positions.
			if(app.main.scene instanceof MainMenu) {
				adIntroView.setVisibility(View.VISIBLE);
			}
			stringList = new ArrayList<String>();
			String menu1 = app.main.mRes.getString(R.string.weapon);
			stringList.add(menu1);
			String menu2 = app.main.mRes.getString(R.string.armor);
			stringList.add(menu2);
			String menu3 = app.main.mRes.getString(R.string.accessary);
			stringList.add(menu3);
			break;
		}

		// Rows are added in index order, so row position equals the list index that createCell and
		// exec_selected use.
		if(stringList != null){
			for(int i=0;i<stringList.size();i++){
				rowList.add(createCell(i));
			}
		}
		if(dataList != null){
			for(int i=0;i<dataList.size();i++){
				rowList.add(createCell(i));
			}
		}
	}
	/**
	 * Adapter whose rows are prebuilt menuCell views; getView returns the stored view and ignores
	 * convertView, so each row keeps its own view instance.
	 */
	class tbAdapter extends ArrayAdapter<menuCell> {
		public tbAdapter(Context context, int textViewResourceId){
			super(context, textViewResourceId);
		}
		@Override
		public void add(menuCell data){
			super.add(data);
		}
		@Override
        public View getView(int position, View convertView, ViewGroup parent){
			menuCell item = (menuCell)getItem(position);
			return item.myView;
		}
	}
	ConstraintLayout adIntroView;
	/**
	 * Fills a new menuCell for row i according to menuID; the caller must have built stringList or
	 * dataList for the same menu first, because several branches read them by i.
	 */
	public menuCell createCell(int i){
		menuCell cell = new menuCell();
		switch(menuID) {
		case 4: {	// treasure
			MyData data = dataList.get(i);
			String num;
			// Treasure counts: indices 11 and 12 show GID[4] and GID[5], all others the owned
			// count from adata, e.g. "x3".
			if(data.index == 11) num = new String("x"+app.GID[4]);
			else if(data.index == 12) num = new String("x"+app.GID[5]);
			else num = new String("x"+(int)app.adata[data.index]);
			String nm = new String(""+data.name);
			cell.name.setText(nm);
			cell.num.setText(num);
			cell.param0.setText(data.info);
			cell.param1.setText(data.info2);
			// Image ids are computed by offset from sitem000, which relies on the item drawables
			// having consecutive resource ids in item-index order.
			int resID = R.drawable.sitem000 +data.index;
			Bitmap b2 = Dungeon.app.main.loadImage(resID);
			cell.imgView.setImageBitmap(b2);
			}
			break;
		case 10://town
			// Town rows use images chara0 plus row position; row 0 and any unexpected position
			// share the item shop text.
			Bitmap b = Dungeon.app.main.loadImage(R.drawable.chara0+ i);
			cell.imgView.setImageBitmap(b);
			cell.name.setText(stringList.get(i));
			String info0;
			String info1;
			switch(i) {
			case 1:	// weapon_shop
				info0 = app.main.mRes.getString(R.string.weapon_shop_info0);
				cell.param0.setText(info0);
				info1 = app.main.mRes.getString(R.string.weapon_shop_info1);
				cell.param1.setText(info1);
				break;
			case 2: // hotel
				info0 = app.main.mRes.getString(R.string.hotel_info0);
				cell.param0.setText(info0);
				cell.param1.setText(" ");
				break;
			case 3: // cure_shop
				info0 = app.main.mRes.getString(R.string.cure_shop_info0);
				cell.param0.setText(info0);
				cell.param1.setText(null);
				break;
			case 4: // church
				info0 = app.main.mRes.getString(R.string.church_info0);
				cell.param0.setText(info0);
				cell.param1.setText(null);
				break;
			case 0: // item_shop
			default:
				info0 = app.main.mRes.getString(R.string.item_shop_info0);
				cell.param0.setText(info0);
				info1 = app.main.mRes.getString(R.string.item_shop_info1);
				cell.param1.setText(info1);
				break;
			}
			break;
		case 11:
		case 12:{	// アイテムショップ
			MyData data = dataList.get(i);
			int resID = R.drawable.sitem000 +data.index;
			Bitmap b2 = Dungeon.app.main.loadImage(resID);
			cell.imgView.setImageBitmap(b2);
			cell.name.setText(data.name);
		              // Price is param[1] followed by "G", e.g. 120 shows "120G".
		              String price = new String(data.param[1]+"G");
			cell.param0.setText(price);
			cell.param1.setText(data.info);
			}
			break;
		case 13:	// 売却
		case 14:{	// 合成
			MyData data = dataList.get(i);
			int resID = R.drawable.sitem000 +data.index;
			Bitmap bm = Dungeon.app.main.loadImage(resID);
			cell.imgView.setImageBitmap(bm);
			String nm;
			if(menuID == 13)	// sell
				nm = new String(data.name+":"+(int)app.adata[data.index]);
			else {
				// Upgrade rows show the current grade as a "[+n]" tag only when it is above zero.
				if(app.GradeUp[data.index] > 0) {	//GradeUp
					String up = new String("[+"+app.GradeUp[data.index] + "]");
					cell.upgrade.setText(up);
				}
				nm = data.name;
			}
			cell.name.setText(nm);
			if(menuID == 13) {	// sell
				// Sale price is half of param[1] with integer division, e.g. 151 gives "75G".
				String status = new String((data.param[1]/2)+"G");
				cell.param0.setText(status);
				cell.param1.setText("");
			}
			else {	// 合成
				String str11 = app.main.mRes.getString(R.string.item11_name);
				String str12 = app.main.mRes.getString(R.string.item12_name);
				// Shows materials held against needed, e.g. GID[4] of 2 with param[4] of 5 gives
				// the item11 name and ":2/5"; exec_selected refuses the upgrade on the same
				// comparison.
				String param0 = new String(str11+":"+app.GID[4]+"/"+data.param[4]);
				cell.param0.setText(param0);
				String param1 = new String(str12+":"+app.GID[5]+"/"+data.param[5]);
				cell.param1.setText(param1);
			}
			}
			break;
		case 20:
		case 21:
		case 22:{//weapon,armor,accessary
			MyData data = dataList.get(i);
			if(app.GradeUp[data.index] > 0) {
				String up = new String("[+"+app.GradeUp[data.index] + "]");
				cell.upgrade.setText(up);
			}
			String nm = data.name;
			cell.name.setText(nm);
			cell.param0.setText(data.info);
			cell.param1.setText(data.info2);
			int resID = R.drawable.sitem000 +data.index;
			Bitmap b2 = Dungeon.app.main.loadImage(resID);
			cell.imgView.setImageBitmap(b2);
			}
			break;
		case 50:
		case 51:{
			Edit scene = (Edit)app.main.scene;
			if(app.texts[i] == null) {
				cell.imgView.setVisibility(View.INVISIBLE);
				String str = app.main.mRes.getString(R.string.empty);
				cell.name.setText(str);
				cell.param0.setText(null);
				cell.param1.setText(null);
			}
			else {
				Bitmap b3 = Dungeon.app.main.loadImage(R.drawable.trap07);
				cell.imgView.setImageBitmap(b3);
				cell.name.setText(app.texts[i]);
		    	cell.param0.setText(null);
		    	cell.param1.setText(null);
			}
			}
			break;
		case 70:
		case 71: {	// map_load,save
			// Map slots use files emap1.bin to emap3.bin for rows 0 to 2; a missing file gives a
			// "NO DATA" row with the image hidden.
			String filename = new String("emap"+ (i+1) + ".bin");
			byte[] map_data = app.getGameBinary(filename);
			if(map_data != null) {
				System.out.println("map_data("+filename+":size="+map_data.length);
			}
			if(map_data == null) {
				cell.imgView.setVisibility(View.INVISIBLE);
				cell.name.setText("NO DATA");
				cell.param0.setText(null);
				cell.param1.setText(null);
			} else {
				// The texture ID for slot i+1 picks both the image (offset from type0) and the
				// "DATA" label number.
				int wall_type = app.getTexID(i+1);
				Bitmap b2 = Dungeon.app.main.loadImage(R.drawable.type0 +wall_type);
				cell.imgView.setImageBitmap(b2);
				String nm = new String("DATA"+wall_type);
				cell.name.setText(nm);
				cell.param0.setText("");
				cell.param1.setText("");
			}
			break;
		}
		case 40:{
			Edit scene = (Edit)app.main.scene;
			// Each slot on the current editor floor holds a monster index or -1 for empty; a
			// non-negative value indexes both edata and the smon00 image offset.
			int texIndex = app.texIndex[scene.floor][i];
			// == -1の場合
			if(texIndex == -1) {
				String str = app.main.mRes.getString(R.string.empty);
				cell.imgView.setVisibility(View.INVISIBLE);
				cell.name.setText(str);
				cell.param0.setText("");
				cell.param1.setText("");
			} else {
				int e_index = texIndex;
				int resID = R.drawable.smon00 + e_index;
				Bitmap b2 = Dungeon.app.main.loadImage(resID);
				cell.imgView.setImageBitmap(b2);
				cell.name.setText(app.edata.data[e_index].name);
				String param = new String("HP:"+app.edata.data[e_index].param[0]);
				cell.param0.setText(param);
				String status = app.main.mRes.getString(R.string.atk);
				String status2 = app.main.mRes.getString(R.string.def);
				String item = new String(status+app.edata.data[e_index].param[2]+" "+status2+":"+app.edata.data[e_index].param[3]);
				cell.param1.setText(item);
			}
			}
			break;
		case 30:{//trap_editor
			// Traps with a trap_list value below 1 are hidden behind "???"; others take name,
			// price and text from the Edit scene arrays at the same index.
			if(app.trap_list[i] < 1) {
				cell.imgView.setVisibility(View.INVISIBLE);
				cell.name.setText("???");
				cell.param0.setText("");
				cell.param1.setText("");
			} else {
				Edit scene = (Edit)app.main.scene;
				cell.name.setText(scene.name_t[i]);
				String price = new String(scene.price_t[i]+"G");
			              cell.num.setText(price);
			    cell.param0.setText(scene.info_t[i]);
			    cell.param1.setText(scene.info_t2[i]);
				int resID = R.drawable.trap00 +i;
				Bitmap b2 = Dungeon.app.main.loadImage(resID);
				cell.imgView.setImageBitmap(b2);
			}
			}
			break;
		case 80: {	// special
				MyData data = dataList.get(i);
				String nm = new String(data.name+"");
			    // Special items show their owned count with an "x+" prefix.
			    cell.num.setText("x+"+(int)app.adata[data.index]);
				cell.name.setText(nm);
				cell.param0.setText(data.info);
				cell.param1.setText(data.info2);
				int resID = R.drawable.sitem000 +data.index;
				Bitmap b2 = Dungeon.app.main.loadImage(resID);
				cell.imgView.setImageBitmap(b2);
			}
			break;
		case 99: //monster_index_list
		case 101: {
			boolean flag = false;
			switch(menuID) {
			case 101:flag = (app.elist[i]>1);break;
			// With GID[2] non-zero any non-zero elist entry reveals the monster in the monster
			// list; otherwise, and always for menu 101, the entry must be above 1.
			case 99: flag = (app.GID[2] != 0 ? app.elist[i] != 0 : app.elist[i] > 1);break;
			}
			if(flag) {
				int resID = R.drawable.smon00+i;
				Bitmap b2 = Dungeon.app.main.loadImage(resID);
				cell.imgView.setImageBitmap(b2);
				cell.name.setText(app.edata.data[i].name);
				String _HP = new String("HP:"+app.edata.data[i].param[0]);
				cell.param0.setText(_HP);
				String status = app.main.mRes.getString(R.string.atk);
				String status2 = app.main.mRes.getString(R.string.def);
				String ATK = new String(status+app.edata.data[i].param[2]+" "+status2+app.edata.data[i].param[3]);
				cell.param1.setText(ATK);
			}
			else {
				cell.imgView.setVisibility(View.INVISIBLE);
				cell.name.setText("?????");
				cell.param0.setText("?????");
				cell.param1.setText("?????");
			}
			}
			break;
		case 60:{//wall_list
			if(app.wall_list[i] < 1) {
				cell.imgView.setVisibility(View.INVISIBLE);
				cell.name.setText("???");
				cell.param0.setText("");
				cell.param1.setText("");
			} else {
				int resID = R.drawable.wall00+i;
				Bitmap b2 = Dungeon.app.main.loadImage(resID);
				cell.imgView.setImageBitmap(b2);
				cell.name.setText("");
				cell.param0.setText("");
				cell.param1.setText("");
			}
			}
			break;
		case 110: // ロード,セーブ
		case 111: {
			cell.name.setText(stringList.get(i));
			// 表示するデータが無い場合と表示する場合がある
			String filename = new String("d_pdata"+ (i+1) + ".bin");
			byte[] map_data = app.getGameBinary(filename);
			// A save slot counts as present only when d_pdata(i+1).bin exists and its length
			// equals Dungeon.PFILE_SIZE; any other size shows "No Data".
			if(map_data != null && map_data.length == Dungeon.PFILE_SIZE) {
				String name = app.getDName(filename);
				cell.param0.setText(name);
				// Texture IDs for save slots are taken at 9 plus twice the slot, so slots 0, 1 and
				// 2 read IDs 9, 11 and 13.
				int index = 9+i*2;
				int wall_type = app.getTexID(index);
				Bitmap b2 = Dungeon.app.main.loadImage(R.drawable.type0 +wall_type);
				cell.imgView.setImageBitmap(b2);
			}
			else {
				cell.imgView.setVisibility(View.INVISIBLE);
				cell.param0.setText("No Data");
			}
			cell.param1.setText("");
			}
			break;
		case 130: // map_index_menu
		case 100: {
			// Revealed entries (elist above 1) show the MP cost from param[4] and the effect text
			// from info2; exec_selected accepts a tap only on the same condition.
			if(app.elist[i] > 1) {
				int resID = R.drawable.smon00+i;
				Bitmap b2 = Dungeon.app.main.loadImage(resID);
				cell.imgView.setImageBitmap(b2);
				cell.name.setText(app.edata.data[i].name);
				String mpcost = app.main.mRes.getString(R.string.MP_cost);
				String MP = new String(mpcost+app.edata.data[i].param[4]);
				cell.param0.setText(MP);
				String status0 = app.main.mRes.getString(R.string.eff);
				String info = new String(status0+app.edata.data[i].info2);
				cell.param1.setText(info);
			}
			else {
				cell.imgView.setVisibility(View.INVISIBLE);
				cell.name.setText("?????");
				cell.param0.setText("?????");
				cell.param1.setText("?????");
			}
			}
			break;
		case 0:// menu
			{
			// Rows 0, 1 and 2 show the items stored in pdata[12], pdata[13] and pdata[14]; only
			// row 2 checks for -1 and blanks itself.
			if(i==1) {
				if(app.GradeUp[app.pdata[13]] > 0) {
					String lv = new String("[+"+app.GradeUp[app.pdata[13]] + "]");
					cell.upgrade.setText(lv);
				}
				String nm = new String(""+app.idata.data[app.pdata[13]].name);
				cell.name.setText(nm);
				cell.param0.setText(app.idata.data[app.pdata[13]].info);
				cell.param1.setText(app.idata.data[app.pdata[13]].info2);
				int resID = R.drawable.sitem000 +app.pdata[13];
				Bitmap b2 = Dungeon.app.main.loadImage(resID);
				cell.imgView.setImageBitmap(b2);
			}
			else if(i==2) {
				if(app.pdata[14] != -1) {
					if(app.GradeUp[app.pdata[14]] > 0) {
						String lv = new String("[+"+app.GradeUp[app.pdata[14]] + "]");
						cell.upgrade.setText(lv);
					}
					String nm = new String(""+app.idata.data[app.pdata[14]].name);
					cell.name.setText(nm);
					cell.param0.setText(app.idata.data[app.pdata[14]].info);
					cell.param1.setText(app.idata.data[app.pdata[14]].info2);
					int resID = R.drawable.sitem000 +app.pdata[14];
					Bitmap b2 = Dungeon.app.main.loadImage(resID);
					cell.imgView.setImageBitmap(b2);
				}
				else {
					cell.name.setText(" ");
					cell.param0.setText(" ");
					cell.param1.setText(" ");
				}
			}
			else {
				if(app.GradeUp[app.pdata[12]] > 0) {
					String lv = new String("[+"+app.GradeUp[app.pdata[12]] + "]");
					cell.upgrade.setText(lv);
				}
				String nm = new String(""+app.idata.data[app.pdata[12]].name);
				cell.name.setText(nm);
				cell.param0.setText(app.idata.data[app.pdata[12]].info);
				cell.param1.setText(app.idata.data[app.pdata[12]].info2);
				int resID = R.drawable.sitem000 +app.pdata[12];
				Bitmap b2 = Dungeon.app.main.loadImage(resID);
				cell.imgView.setImageBitmap(b2);
			}
			}
		}
		return cell;
	}

	//選択時の事象を実装
	public void exec_selected(int pos){
		// Taps are ignored unless the inherited fTouch flag is set.
		if(!fTouch) return;
		switch(menuID) {
		case 0: // menu
			// While bit 4 of pdata[15] is set, equipment cannot be opened and an error view shows
			// equip_caution instead.
			if( (app.pdata[15] & 4) != 0) {
				String str = app.main.mRes.getString(R.string.equip_caution);
				new errorVC(this, str);
				return;
			}
			if(pos == 0){
				// Counts owned weapons (ID 0) so an empty category shows an error instead of
				// opening an empty child list; the armor and accessory branches repeat this with
				// IDs 1 and 2.
				int ecount=0;
				for(int i=0;i<150;i++){
					if(app.adata[i] > 0 && app.idata.data[i]!=null){
						if(app.idata.data[i].ID==0) ecount++;
					}
				}
				if(ecount > 0){
					String menu = app.main.mRes.getString(R.string.weapon);
					childVC = new tableVC(menu, 20, this);
				}
				else {
					String err = app.main.mRes.getString(R.string.empty_weapon);
					new errorVC(this, err);
				}
			}
			else if(pos == 1){
				int ecount=0;
				for(int i=0;i<150;i++){
					if(app.adata[i] > 0 && app.idata.data[i]!=null){
						if(app.idata.data[i].ID==1) ecount++;
					}
				}
				if(ecount > 0){
					String menu = app.main.mRes.getString(R.string.armor);
					childVC = new tableVC(menu, 21, this);
				}
				else {
					String err = app.main.mRes.getString(R.string.empty_armor);
					new errorVC(this, err);
				}
			}
			else {
				int ecount=0;
				for(int i=0;i<150;i++){
					if(app.adata[i] > 0 && app.idata.data[i]!=null){
						if(app.idata.data[i].ID==2) ecount++;
					}
				}
				if(ecount > 0){
					String menu = app.main.mRes.getString(R.string.accessary);
					childVC = new tableVC(menu, 22, this);
				}
				else {
					String err = app.main.mRes.getString(R.string.empty_accessary);
					new errorVC(this, err);
				}
			}
			break;
		case 10: {	// town
			// Maps town rows to dialog IDs: rows 0 and 1 become 5 and 6, while rows 2 to 4 keep
			// their own number.
			int dialogID = pos < 2 ? pos+5 : pos;
			new checkDialog(dialogID, -1, this);
			}
			break;
		case 11:
		case 12: {
			MyData data = dataList.get(pos);
            // Item shop menus 11 and 12 open dialogs 0 and 1 with the chosen item index.
            new checkDialog(menuID-11,data.index,this);
			}
			break;
		case 50: {
			// An empty text slot opens the text editor; a filled one opens a dialog for that slot.
			if(app.texts[pos] == null) {
				new editTextVC(this, pos);
			}
			else {
				new checkDialog(menuID,pos,this);
			}
			}
			break;
		case 51:
			// Choices are reported through app.menuStatus as position plus 100, e.g. slot 2 gives
			// 102, with -1 meaning nothing usable was chosen.
			if(app.texts[pos] != null) app.menuStatus = pos+100;
			else app.menuStatus = -1;
			break;
		case 70: // map_load
			{
				String filename = new String("emap"+ (pos+1) + ".bin");
				byte[] map_data = app.getGameBinary(filename);
				if(map_data == null) app.menuStatus = -1;
				else app.menuStatus = pos+100;
			}
			break;
		case 71: // map_save
		{
			String filename = new String("emap"+ (pos+1) + ".bin");
			byte[] map_data = app.getGameBinary(filename);
			// Saving reports 100 plus the slot for an unused file and 200 plus the slot when one
			// exists, e.g. slot 1 with a file gives 201.
			if(map_data == null) app.menuStatus = pos+100;
			else app.menuStatus = pos+200;
			}
			break;
		case 110:	//redata_load
			// Loading reports the slot and closes the menu even when the slot is empty; saving
			// only keeps the slot when its file exists.
			app.menuStatus = pos+100;
			app.deleteMenu();
			break;
		case 111: {	//redata_save
			String filename = new String("d_pdata"+ (pos+1) + ".bin");
			byte[] map_data = app.getGameBinary(filename);
			if(map_data != null) {
				app.menuStatus = pos+100;
			}
			else {
				app.menuStatus = -1;
			}
			app.deleteMenu();
			}
			break;
		case 130: // map_index_menu
		case 100: {
			if(app.elist[pos] > 1) {
				app.menuStatus = pos+100;
				app.deleteMenu();
			}
			}
			break;
		case 4: {	// treasure
			MyData data = dataList.get(pos);

			// Index 13, when owned, opens the monster list as a child and makes it the app's
			// reloadView; any other treasure reports its item index plus 100.
			if(data.index==13 && app.adata[13] > 0) {
				String menu = app.main.mRes.getString(R.string.monster_list);
				childVC = new tableVC(menu, 99, this);
				app.reloadView = childVC;
			}
			else {
				app.menuStatus = data.index+100;
			}
			}
			break;
		case 40: // map_remove
			{
			Edit scene = (Edit)app.main.scene;
			// An empty floor slot records its position in scene.mcurx and opens the monster picker
			// (menu 101) without a title; a filled slot opens a dialog for it.
			if(app.texIndex[scene.floor][pos] == -1) {
				scene.mcurx = pos;
				new tableVC(null, 101, this);	// エネミー一覧表示
			}
			else
				new checkDialog(menuID, pos, this);
			}
			break;
		case 30: // trap_editor
			{
				app.menuStatus = pos+100;
			}
			break;
		case 99: // monster list
		case 101: {
			boolean key = false;
			switch(menuID) {
			case 101:
				key = (app.elist[pos]>1);
				break;
			case 99:
				// Uses the same reveal rule as createCell; revealed entries open an info view in
				// menu 99 and a dialog in menu 101.
				key = (app.GID[2] != 0 ? app.elist[pos] > 0 : app.elist[pos] > 1);
				break;
			}
			if(key){
				if(menuID == 99) new infoVC(this, pos);
				else new checkDialog(menuID, pos, this);
			}
			}
			break;
		case 80: {	// special
			MyData data = dataList.get(pos);
			app.menuStatus = data.index+100;
			}
			break;
		case 60: // wall_list
			{
			app.menuStatus = pos+100;
			}
			break;
		case 20:
		case 21:
		case 22:{
			MyData data = dataList.get(pos);
			new checkDialog(menuID,data.index,this);
			}
			break;
		case 13:	// 売却
		case 14:{	// 合成
			MyData data = dataList.get(pos);
			// Selling needs at least one of the item owned; tapping a row with none does nothing.
			if(menuID==13 && app.adata[data.index] < 1) {
				break;	// アイテムを持っていない
			}
			if(menuID==14){
				// Upgrading needs enough of both materials and a current grade below the limit in
				// param[6]; otherwise an error view is shown.
				if(app.GID[4] < data.param[4] || app.GID[5] < data.param[5]) {
					String str = app.main.mRes.getString(R.string.empty_element);
					new errorVC(this, str);
					break;
				}
				if(app.GradeUp[data.index] >= data.param[6]) {
					String str = app.main.mRes.getString(R.string.cant_gradeup);
					new errorVC(this, str);
					break;
				}
			}
            // Opens dialog 7 for selling (13 minus 6) or 8 for upgrading (14 minus 6).
            new checkDialog(menuID-6,data.index,this);
			}
			break;
		}
	}

	@Override
	public boolean eventBack(){
		super.eventBack();
		// Closing a top-level list, one with no parent view, reports -1 through app.menuStatus.
		if(parentView == null) app.menuStatus = -1;
		return true;
	}
	@Override
	public void reload() {
		System.out.println("tableVC_reload");
		// Rebuilds title and rows from current game state, then tells the ListView the adapter
		// contents changed and redraws the view.
		setDataList();
		rowList.notifyDataSetChanged();	//  リロード
		myView.invalidate();
	}
}

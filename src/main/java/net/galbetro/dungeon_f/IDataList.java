/*
 * Builds a fixed table of game items. The constructor creates one MyData subclass for each used
 * slot of a 150-entry array, stamps each item with its slot number, and mirrors the array, nulls
 * included, in a list. Item names and descriptions are read from the app's string resources at
 * construction time, while every numeric field is a literal in the item's own inner class. The 3D
 * methods keep one texture per slot, loaded from consecutive drawable ids. init3D, which resume3D
 * also runs, has to run before end3D, because end3D deletes the texture of every slot without
 * checking for null.
 */
package net.galbetro.dungeon_f;

import java.util.ArrayList;

import net.galbetro.mylib.mTexture;

/**
 * Holds the item definitions and their textures side by side: data, dataList and imgItems all use
 * the same slot index, so data[i], dataList.get(i) and imgItems[i] belong to the same slot.
 */
public class IDataList{
	/**
	 * Slot i holds the object built from class Idata<i>, or null where no class is assigned.
	 * Filled slots are 0-9, 11-15, 30-67, 70-87 and 110-121; every other slot up to 149 stays
	 * null.
	 */
	public MyData [] data = new MyData[150];
	/**
	 * Slot i holds the texture for data slot i. Every entry is null until init3D first runs, and
	 * end3D depends on all 150 being filled.
	 */
	public mTexture [] imgItems = new mTexture[150];
	/**
	 * After the constructor this list has exactly 150 entries, with nulls where the array is
	 * empty, so a position in the list is the same as a slot number. Code that walks it has to
	 * skip nulls.
	 */
	public ArrayList<MyData> dataList = new ArrayList<MyData>(150);
	
	/**
	 * Every item constructor reads strings through Dungeon.app.main.mRes, so this constructor can
	 * only run once the app object and its resources exist; otherwise the first item throws
	 * NullPointerException. It builds only the data side and loads no textures.
	 */
	public IDataList(){
		// Starts from an all-null array so that any slot not assigned below reads as empty.
		for(int i=0;i<150;i++){
			data[i] = null;
		}
		// Slots 0 to 9 all use ID 3, and they are the only entries besides 11 and 12 that set
		// spoint.
		data[ 0]=new Idata0();
		data[ 1]=new Idata1();
		data[ 2]=new Idata2();
		data[ 3]=new Idata3();	
		data[ 4]=new Idata4();	
		data[ 5]=new Idata5();	
		data[ 6]=new Idata6();	
		data[ 7]=new Idata7();	
		data[ 8]=new Idata8();	
		data[ 9]=new Idata9();
		// Slot 10 is skipped, so data[10] and dataList.get(10) stay null even though a class
		// Idata10 is declared.
		data[11]=new Idata11();
		data[12]=new Idata12();
		data[13]=new Idata13();
		data[14]=new Idata14();
		data[15]=new Idata15();

		// Slots 16 to 29 stay empty. Slots 30 to 49 all use ID 0.
		data[30]=new Idata30();
		data[31]=new Idata31();
		data[32]=new Idata32();
		data[33]=new Idata33();
		data[34]=new Idata34();
		data[35]=new Idata35();
		data[36]=new Idata36();
		data[37]=new Idata37();
		data[38]=new Idata38();
		data[39]=new Idata39();
		data[40]=new Idata40();
		data[41]=new Idata41();
		data[42]=new Idata42();
		data[43]=new Idata43();
		data[44]=new Idata44();
		data[45]=new Idata45();
		data[46]=new Idata46();
		data[47]=new Idata47();
		data[48]=new Idata48();
		data[49]=new Idata49();

		// Slots 50 to 67 all use ID 1.
		data[50]=new Idata50();
		data[51]=new Idata51();
		data[52]=new Idata52();
		data[53]=new Idata53();
		data[54]=new Idata54();
		data[55]=new Idata55();
		data[56]=new Idata56();
		data[57]=new Idata57();
		data[58]=new Idata58();
		data[59]=new Idata59();
		data[60]=new Idata60();
		data[61]=new Idata61();
		data[62]=new Idata62();
		data[63]=new Idata63();
		data[64]=new Idata64();
		data[65]=new Idata65();
		data[66]=new Idata66();
		data[67]=new Idata67();
		
		
		// Slots 68 and 69 stay empty. Slots 70 to 87 all use ID 2.
		data[70]=new Idata70();
		data[71]=new Idata71();
		data[72]=new Idata72();
		data[73]=new Idata73();
		data[74]=new Idata74();
		data[75]=new Idata75();
		data[76]=new Idata76();
		data[77]=new Idata77();
		data[78]=new Idata78();
		data[79]=new Idata79();
		data[80]=new Idata80();
		data[81]=new Idata81();
		data[82]=new Idata82();
		data[83]=new Idata83();
		data[84]=new Idata84();
		data[85]=new Idata85();
		data[86]=new Idata86();
		data[87]=new Idata87();
	
		// Slots 88 to 109 stay empty. Slots 110 to 121 use ID 5, like 11 to 15, and slots 122 to
		// 149 are never assigned.
		data[110]=new Idata110();
		data[111]=new Idata111();
		data[112]=new Idata112();
		data[113]=new Idata113();
		data[114]=new Idata114();
		data[115]=new Idata115();
		data[116]=new Idata116();
		data[117]=new Idata117();
		data[118]=new Idata118();
		data[119]=new Idata119();
		data[120]=new Idata120();
		data[121]=new Idata121();

		// store each item's slot index and add every slot (empty ones as null) to the list
		for(int i=0;i<150;i++){
			// The null check is needed because empty slots have no object to stamp. Storing i lets
			// an item reached through dataList or another reference report its own slot.
			if( data[i]!=null ) { data[i].index=i; }
			// Adding the nulls too keeps list positions equal to slot numbers. Without them every
			// later item would shift; for example, slot 11 would sit at position 10 because slot
			// 10 is empty.
			dataList.add(data[i]);
		}

	}
	/**
	 * Loads one texture for each of the 150 slots, including slots with no item. So the drawable
	 * set must hold 150 consecutive images starting at item000.
	 */
	public void init3D(){
		for(int i=0;i<150;i++){
			// The id is computed as an offset from R.drawable.item000, for example item000 + 30
			// for slot 30. This relies on the generated drawable ids from item000 onward being
			// consecutive and in slot order.
			int drawid = R.drawable.item000+i;
			// A new texture is built on every call, whether or not the slot already has one.
			mTexture work = Dungeon.app.main.loadTexture( Dungeon.app.main.loadImage(drawid) );
			// On the first call the new object is stored. On later calls the existing object is
			// kept so that any reference already holding imgItems[i] stays valid.
			if( imgItems[i]==null ) {
				imgItems[i] = work;
			}else {
				// Only the GL texture name is carried over into the existing object. The freshly
				// built holder in work is not kept.
				imgItems[i].texID = work.texID;
			}
		}		
	}
	/**
	 * Frees the GL textures through Dungeon.app.main.gl but leaves the mTexture objects in
	 * imgItems, so a later init3D refills their texID instead of storing new objects.
	 */
	public void end3D(){
		for(int i=0;i<150;i++){
			// There is no null check here, so calling end3D before init3D has filled the array
			// throws NullPointerException at slot 0.
			imgItems[i].delete( Dungeon.app.main.gl );
		}				
	}
	/**
	 * Reloads every texture by running init3D. Because imgItems is already filled by then, each
	 * slot gets a new texID in its existing object.
	 */
	public void resume3D(){
		init3D();
	}


	/**
	 * Each item class sets its MyData fields in its constructor and overrides checkGet. These are
	 * non-static inner classes, so they can only be created through an IDataList instance, as the
	 * outer constructor does.
	 */
	class Idata0 extends MyData{
		Idata0(){
			// ID 3 marks the whole 0 to 9 block. Fields it leaves unassigned, such as param[3],
			// param[6] and info2, keep whatever MyData gives them.
			this.ID = 3;
			name = Dungeon.app.main.mRes.getString(R.string.item0_name);
			param[0] = 0;
			param[1] = 30;
			param[2] = 30;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item0_info);
			// Here spoint matches param[1] (30 and 30), but that does not hold for the whole
			// block. For example, slot 2 has spoint 100 against param[1] 500, and slot 5 has
			// spoint 40 against param[1] 15.
			spoint = 30;
		}
		/**
		 * checkGet returns true in every class of this table, so it never tells one item apart
		 * from another.
		 */
		boolean checkGet(){ return true; }
	}
	class Idata1 extends MyData{
		Idata1(){
			this.ID = 3;
			name = Dungeon.app.main.mRes.getString(R.string.item1_name);
			param[0] = 0;
			param[1] = 50;
			param[2] = 50;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item1_info);
			spoint = 50;
		}
		boolean checkGet(){ return true; }
	}
	/**
	 * Slots 2, 8 and 9 are the entries in this block whose param[2] is 0. The other seven set
	 * param[2] to 30, 50 or 100.
	 */
	class Idata2 extends MyData{
		Idata2(){
			this.ID = 3;
			name = Dungeon.app.main.mRes.getString(R.string.item2_name);
			param[0] = 0;
			param[1] = 500;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item2_info);
			spoint = 100;
		}
		boolean checkGet(){ return true; }
	}
	/**
	 * Uses exactly the same numbers as Idata0 (30, 30 and spoint 30); only the name and info
	 * strings differ.
	 */
	class Idata3 extends MyData{
		Idata3(){
			this.ID = 3;
			name = Dungeon.app.main.mRes.getString(R.string.item3_name);
			param[0] = 0;
			param[1] = 30;
			param[2] = 30;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item3_info);
			spoint = 30;
		}
		boolean checkGet(){ return true; }
	}
	/**
	 * Uses exactly the same numbers as Idata1 (50, 50 and spoint 50); only the strings differ.
	 */
	class Idata4 extends MyData{
		Idata4(){
			this.ID = 3;
			name = Dungeon.app.main.mRes.getString(R.string.item4_name);
			param[0] = 0;
			param[1] = 50;
			param[2] = 50;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item4_info);
			spoint = 50;
		}
		boolean checkGet(){ return true; }
	}
	class Idata5 extends MyData{
		Idata5(){
			this.ID = 3;
			name = Dungeon.app.main.mRes.getString(R.string.item5_name);
			param[0] = 0;
			param[1] = 15;
			param[2] = 100;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item5_info);
			spoint = 40;
		}
		boolean checkGet(){ return true; }
	}
	class Idata6 extends MyData{
		Idata6(){
			this.ID = 3;
			name = Dungeon.app.main.mRes.getString(R.string.item6_name);
			param[0] = 0;
			param[1] = 60;
			param[2] = 100;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item6_info);
			spoint = 60;
		}
		boolean checkGet(){ return true; }
	}
	class Idata7 extends MyData{
		Idata7(){
			this.ID = 3;
			name = Dungeon.app.main.mRes.getString(R.string.item7_name);
			param[0] = 0;
			param[1] = 70;
			param[2] = 100;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item7_info);
			spoint = 70;
		}
		boolean checkGet(){ return true; }
	}
	/**
	 * Has param[1] 45 but spoint 80, so spoint here is not derived from param[1].
	 */
	class Idata8 extends MyData{
		Idata8(){
			this.ID = 3;
			name = Dungeon.app.main.mRes.getString(R.string.item8_name);
			param[0] = 0;
			param[1] = 45;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item8_info);
			spoint = 80;
		}
		boolean checkGet(){ return true; }
	}
	class Idata9 extends MyData{
		Idata9(){
			this.ID = 3;
			name = Dungeon.app.main.mRes.getString(R.string.item9_name);
			param[0] = 0;
			param[1] = 80;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item9_info);
			spoint = 100;
		}
		boolean checkGet(){ return true; }
	}
	/**
	 * Declares no constructor, so an instance would carry only MyData's defaults for ID, name,
	 * param and spoint.
	 */
	class Idata10 extends MyData{
		boolean checkGet(){ return true; }
	}
	/**
	 * Slots 11 to 15 use ID 5 with every assigned param set to 0, so they differ only in their
	 * strings and spoint.
	 */
	class Idata11 extends MyData{
		Idata11(){
			this.ID = 5;
			name = Dungeon.app.main.mRes.getString(R.string.item11_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item11_info);
			// Only 11 and 12 in this ID-5 block set spoint (150 each). Slots 13 to 15 leave it at
			// MyData's value.
			spoint = 150;
		}
		boolean checkGet(){ return true; }
	}
	class Idata12 extends MyData{
		Idata12(){
			this.ID = 5;
			name = Dungeon.app.main.mRes.getString(R.string.item12_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item12_info);
			spoint = 150;
		}
		boolean checkGet(){ return true; }
	}
	/**
	 * Assigns no spoint, unlike 11 and 12, even though its params are otherwise identical to
	 * theirs.
	 */
	class Idata13 extends MyData{
		Idata13(){
			this.ID = 5;
			name = Dungeon.app.main.mRes.getString(R.string.item13_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item13_info);
		}
		boolean checkGet(){ return true; }
	}
	class Idata14 extends MyData{
		Idata14(){
			this.ID = 5;
			name = Dungeon.app.main.mRes.getString(R.string.item14_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item14_info);
		}
		boolean checkGet(){ return true; }
	}
	class Idata15 extends MyData{
		Idata15(){
			this.ID = 5;
			name = Dungeon.app.main.mRes.getString(R.string.item15_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item15_info);
		}
		boolean checkGet(){ return true; }
	}

	/**
	 * First entry of the ID-0 block. Entries in this block set param[1] and param[2], and from
	 * here on each entry that sets param[4] above 0 also sets param[6].
	 */
	class Idata30 extends MyData{
		Idata30(){
			this.ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item30_name);
			param[0] = 0;
			param[1] = 20;
			param[2] = 17;
			// Across the whole table, every entry with param[4] at 1, 2, 3 or 4 sets param[6] to
			// 5, 10, 15 or 99 respectively. Entries with param[4] at 0 leave param[6] unassigned.
			param[4] = 1;
			param[5] = 0;
			// For example, param[4] 1 gives param[6] 5 here. Slot 40 has param[4] 2 and param[6]
			// 10, and slot 45 has 3 and 15.
			param[6] = 5;	
			info = Dungeon.app.main.mRes.getString(R.string.item30_info);
		}
		boolean checkGet(){ return true; }
	}
	class Idata31 extends MyData{
		Idata31(){
			this.ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item31_name);
			param[0] = 0;
			param[1] = 40;
			param[2] = 19;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;	
			info = Dungeon.app.main.mRes.getString(R.string.item31_info);
		}
		boolean checkGet(){ return true; }
	}
	class Idata32 extends MyData{
		Idata32(){
			this.ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item32_name);
			param[0] = 0;
			param[1] = 80;
			param[2] = 22;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;	
			info = Dungeon.app.main.mRes.getString(R.string.item32_info);
		}
		boolean checkGet(){ return true; }
	}
	class Idata33 extends MyData{
		Idata33(){
			this.ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item33_name);
			param[0] = 0;
			param[1] = 110;
			param[2] = 25;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item33_info);
		}
		boolean checkGet(){ return true; }
	}
	class Idata34 extends MyData{
		Idata34(){
			this.ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item34_name);
			param[0] = 0;
			param[1] = 200;
			param[2] = 28;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item34_info);
		}
		boolean checkGet(){ return true; }
	}
	class Idata35 extends MyData{
		Idata35(){
			this.ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item35_name);
			param[0] = 0;
			param[1] = 300;
			param[2] = 32;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item35_info);
		}
		boolean checkGet(){ return true; }
	}
	/**
	 * Sets param[0] to 256 and param[1] to 0. Slots 38, 42, 46, 47 and 48 in this block do the
	 * same.
	 */
	class Idata36 extends MyData{
		Idata36(){
			this.ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item36_name);
			param[0] = 256;
			param[1] = 0;
			param[2] = 35;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item36_info);
		}
		boolean checkGet(){ return true; }
	}
	class Idata37 extends MyData{
		Idata37(){
			this.ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item37_name);
			param[0] = 0;
			param[1] = 1000;
			param[2] = 39;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item37_info);
		}
		boolean checkGet(){ return true; }
	}
	class Idata38 extends MyData{
		Idata38(){
			this.ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item38_name);
			param[0] = 256;
			param[1] = 0;
			param[2] = 45;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item38_info);
		}
		boolean checkGet(){ return true; }
	}
	class Idata39 extends MyData{
		Idata39(){
			this.ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item39_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 47;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item39_info);
		}
		boolean checkGet(){ return true; }
	}
	/**
	 * param[2] rises from 17 to 47 over slots 30 to 39. Slots 40 onward do not continue that
	 * order: 40 sets 77 and 41 sets 57.
	 */
	class Idata40 extends MyData{
		Idata40(){
			this.ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item40_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 77;
			param[4] = 2;
			param[5] = 1;
			param[6] = 10;
			info = Dungeon.app.main.mRes.getString(R.string.item40_info);
		}
		boolean checkGet(){ return true; }
	}
	class Idata41 extends MyData{
		Idata41(){
			this.ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item41_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 57;
			param[4] = 2;
			param[5] = 1;
			param[6] = 10;
			info = Dungeon.app.main.mRes.getString(R.string.item41_info);
		}
		boolean checkGet(){ return true; }
	}
	/**
	 * Slot 42 is the first ID-0 entry to set info2, after info. Slots 46, 47 and 48 also set it;
	 * every other entry in this block leaves it to MyData.
	 */
	class Idata42 extends MyData{
		Idata42(){
			this.ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item42_name);
			param[0] = 256;
			param[1] = 0;
			param[2] = 56;
			param[4] = 2;
			param[5] = 0;
			param[6] = 10;
			info = Dungeon.app.main.mRes.getString(R.string.item42_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item42_info2);
		}
		boolean checkGet(){ return true; }
	}
	class Idata43 extends MyData{
		Idata43(){
			this.ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item43_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 62;
			param[4] = 2;
			param[5] = 0;
			param[6] = 10;
			info = Dungeon.app.main.mRes.getString(R.string.item43_info);
		}
		boolean checkGet(){ return true; }
	}
	class Idata44 extends MyData{
		Idata44(){
			this.ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item44_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 67;
			param[4] = 2;
			param[5] = 0;
			param[6] = 10;
			info = Dungeon.app.main.mRes.getString(R.string.item44_info);
		}
		boolean checkGet(){ return true; }
	}
	/**
	 * Slots 45 to 48 all use param[4] 3, param[5] 1 and param[6] 15.
	 */
	class Idata45 extends MyData{
		Idata45(){
			this.ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item45_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 55;
			param[4] = 3;
			param[5] = 1;
			param[6] = 15;
			info = Dungeon.app.main.mRes.getString(R.string.item45_info);
		}
		boolean checkGet(){ return true; }
	}
	class Idata46 extends MyData{
		Idata46(){
			this.ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item46_name);
			param[0] = 256;
			param[1] = 0;
			param[2] = 65;
			param[4] = 3;
			param[5] = 1;
			param[6] = 15;
			info = Dungeon.app.main.mRes.getString(R.string.item46_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item46_info2);
		}
		boolean checkGet(){ return true; }
	}
	class Idata47 extends MyData{
		Idata47(){
			this.ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item47_name);
			param[0] = 256;
			param[1] = 0;
			param[2] = 90;
			param[4] = 3;
			param[5] = 1;
			param[6] = 15;
			info = Dungeon.app.main.mRes.getString(R.string.item47_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item47_info2);
		}
		boolean checkGet(){ return true; }
	}
	class Idata48 extends MyData{
		Idata48(){
			this.ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item48_name);
			param[0] = 256;
			param[1] = 0;
			param[2] = 95;
			param[4] = 3;
			param[5] = 1;
			param[6] = 15;
			info = Dungeon.app.main.mRes.getString(R.string.item48_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item48_info2);
		}
		boolean checkGet(){ return true; }
	}
	/**
	 * Closes the ID-0 block with param[4] 4, param[5] 2 and param[6] 99, the same three values
	 * that close the ID-1 block at slot 67 and the ID-2 block at slot 87.
	 */
	class Idata49 extends MyData{
		Idata49(){
			this.ID = 0;
			name = Dungeon.app.main.mRes.getString(R.string.item49_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 100;
			param[4] = 4;
			param[5] = 2;
			param[6] = 99;
			info = Dungeon.app.main.mRes.getString(R.string.item49_info);
		}
		boolean checkGet(){ return true; }
	}

	/**
	 * Slots 50 to 54 of the ID-1 block follow one pattern: param[0] 0, param[1] rising from 32 to
	 * 600, param[2] from 10 to 24, and param[4] 1 with param[6] 5.
	 */
	class Idata50 extends MyData{
		Idata50(){
			this.ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item50_name);
			param[0] = 0;
			param[1] = 32;
			param[2] = 10;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item50_info);
		}
		boolean checkGet(){ return true; }
	}
	class Idata51 extends MyData{
		Idata51(){
			this.ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item51_name);
			param[0] = 0;
			param[1] = 70;
			param[2] = 15;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item51_info);
		}
		boolean checkGet(){ return true; }
	}
	class Idata52 extends MyData{
		Idata52(){
			this.ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item52_name);
			param[0] = 0;
			param[1] = 120;
			param[2] = 17;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item52_info);
		}
		boolean checkGet(){ return true; }
	}
	class Idata53 extends MyData{
		Idata53(){
			this.ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item53_name);
			param[0] = 0;
			param[1] = 200;
			param[2] = 20;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item53_info);
		}
		boolean checkGet(){ return true; }
	}
	class Idata54 extends MyData{
		Idata54(){
			this.ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item54_name);
			param[0] = 0;
			param[1] = 600;
			param[2] = 24;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item54_info);
		}
		boolean checkGet(){ return true; }
	}
	/**
	 * From slot 55 onward, param[1] is 0 in every remaining ID-1 entry, and each of these entries
	 * except 60 sets info2.
	 */
	class Idata55 extends MyData{
		Idata55(){
			this.ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item55_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 18;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item55_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item55_info2);
		}
		boolean checkGet(){ return true; }
	}
	class Idata56 extends MyData{
		Idata56(){
			this.ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item56_name);
			param[0] = 256;
			param[1] = 0;
			param[2] = 27;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item56_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item56_info2);
		}
		boolean checkGet(){ return true; }
	}
	/**
	 * Sets param[3]. That field is assigned only in slots 57, 58, 59, 61, 62, 63, 64, 67 and 80;
	 * every other entry keeps MyData's value.
	 */
	class Idata57 extends MyData{
		Idata57(){
			this.ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item57_name);
			param[0] = 2;
			param[1] = 0;
			param[2] = 26;
			param[3] = 2;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item57_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item57_info2);
		}
		boolean checkGet(){ return true; }
	}
	class Idata58 extends MyData{
		Idata58(){
			this.ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item58_name);
			param[0] = 4;
			param[1] = 0;
			param[2] = 31;
			param[3] = 3;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item58_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item58_info2);
		}
		boolean checkGet(){ return true; }
	}
	/**
	 * param[0] 260 is 256 + 4, and param[3] 5 is one of the larger param[3] values in the table.
	 * The entry sits at param[4] 2 with param[6] 10.
	 */
	class Idata59 extends MyData{
		Idata59(){
			this.ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item59_name);
			param[0] = 260;
			param[1] = 0;
			param[2] = 28;
			param[3] = 5;
			param[4] = 2;
			param[5] = 0;
			param[6] = 10;
			info = Dungeon.app.main.mRes.getString(R.string.item59_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item59_info2);
		}
		boolean checkGet(){ return true; }
	}
	class Idata60 extends MyData{
		Idata60(){
			this.ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item60_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 39;
			param[4] = 2;
			param[5] = 0;
			param[6] = 10;
			info = Dungeon.app.main.mRes.getString(R.string.item60_info);
		}
		boolean checkGet(){ return true; }
	}
	class Idata61 extends MyData{
		Idata61(){
			this.ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item61_name);
			param[0] = 2;
			param[1] = 0;
			param[2] = 55;
			param[3] = 5;
			param[4] = 3;
			param[5] = 1;
			param[6] = 15;
			info = Dungeon.app.main.mRes.getString(R.string.item61_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item61_info2);
		}
		boolean checkGet(){ return true; }
	}
	class Idata62 extends MyData{
		Idata62(){
			this.ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item62_name);
			param[0] = 4;
			param[1] = 0;
			param[2] = 48;
			param[3] = 6;
			param[4] = 2;
			param[5] = 0;
			param[6] = 10;
			info = Dungeon.app.main.mRes.getString(R.string.item62_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item62_info2);
		}
		boolean checkGet(){ return true; }
	}
	class Idata63 extends MyData{
		Idata63(){
			this.ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item63_name);
			param[0] = 5;
			param[1] = 0;
			param[2] = 40;
			param[3] = 3;
			param[4] = 3;
			param[5] = 1;
			param[6] = 15;
			info = Dungeon.app.main.mRes.getString(R.string.item63_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item63_info2);
		}
		boolean checkGet(){ return true; }
	}
	/**
	 * Slots 64, 65 and 66 share param[0] 262, which is 256 + 6, and param[4] 3 with param[6] 15.
	 * Only 64 also sets param[3].
	 */
	class Idata64 extends MyData{
		Idata64(){
			this.ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item64_name);
			param[0] = 262;
			param[1] = 0;
			param[2] = 50;
			param[3] = 3;
			param[4] = 3;
			param[5] = 1;
			param[6] = 15;
			info = Dungeon.app.main.mRes.getString(R.string.item64_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item64_info2);
		}
		boolean checkGet(){ return true; }
	}
	class Idata65 extends MyData{
		Idata65(){
			this.ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item65_name);
			param[0] = 262;
			param[1] = 0;
			param[2] = 60;
			param[4] = 3;
			param[5] = 1;
			param[6] = 15;
			info = Dungeon.app.main.mRes.getString(R.string.item65_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item65_info2);
		}
		boolean checkGet(){ return true; }
	}
	class Idata66 extends MyData{
		Idata66(){
			this.ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item66_name);
			param[0] = 262;
			param[1] = 0;
			param[2] = 70;
			param[4] = 3;
			param[5] = 1;
			param[6] = 15;
			info = Dungeon.app.main.mRes.getString(R.string.item66_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item66_info2);
		}
		boolean checkGet(){ return true; }
	}
	/**
	 * Last ID-1 entry. It pairs param[4] 4 with param[6] 99 and also sets param[3] 5.
	 */
	class Idata67 extends MyData{
		Idata67(){
			this.ID = 1;
			name = Dungeon.app.main.mRes.getString(R.string.item67_name);
			param[0] = 5;
			param[1] = 0;
			param[2] = 80;
			param[3] = 5;
			param[4] = 4;
			param[5] = 2;
			param[6] = 99;
			info = Dungeon.app.main.mRes.getString(R.string.item67_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item67_info2);
		}
		boolean checkGet(){ return true; }
	}


	/**
	 * Most entries of the ID-2 block set param[0] to 3. The exceptions are slot 80 with 2 and
	 * slots 77, 79, 84, 85 and 86 with 259.
	 */
	class Idata70 extends MyData{
		Idata70(){
			this.ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item70_name);
			param[0] = 3;
			param[1] = 28;
			param[2] = 2;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item70_info);
		}
		boolean checkGet(){ return true; }
	}
	class Idata71 extends MyData{
		Idata71(){
			this.ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item71_name);
			param[0] = 3;
			param[1] = 40;
			param[2] = 3;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item71_info);
		}
		boolean checkGet(){ return true; }
	}
	/**
	 * Slots 72, 73, 76, 79 and 80 set param[4] to 0, so they are the ID-2 entries that leave
	 * param[6] unassigned.
	 */
	class Idata72 extends MyData{
		Idata72(){
			this.ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item72_name);
			param[0] = 3;
			param[1] = 0;
			param[2] = 1;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item72_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item72_info2);
		}
		boolean checkGet(){ return true; }
	}
	class Idata73 extends MyData{
		Idata73(){
			this.ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item73_name);
			param[0] = 3;
			param[1] = 0;
			param[2] = 2;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item73_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item73_info2);
		}
		boolean checkGet(){ return true; }
	}
	class Idata74 extends MyData{
		Idata74(){
			this.ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item74_name);
			param[0] = 3;
			param[1] = 70;
			param[2] = 5;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item74_info);
		}
		boolean checkGet(){ return true; }
	}
	class Idata75 extends MyData{
		Idata75(){
			this.ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item75_name);
			param[0] = 3;
			param[1] = 100;
			param[2] = 7;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item75_info);
		}
		boolean checkGet(){ return true; }
	}
	class Idata76 extends MyData{
		Idata76(){
			this.ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item76_name);
			param[0] = 3;
			param[1] = 0;
			param[2] = 2;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item76_info);
		}
		boolean checkGet(){ return true; }
	}
	/**
	 * 259 is 256 + 3, so the low value 3 used by most ID-2 entries is kept and 256 is added.
	 */
	class Idata77 extends MyData{
		Idata77(){
			this.ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item77_name);
			param[0] = 259;
			param[1] = 0;
			param[2] = 11;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item77_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item77_info2);
		}
		boolean checkGet(){ return true; }
	}
	class Idata78 extends MyData{
		Idata78(){
			this.ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item78_name);
			param[0] = 3;
			param[1] = 500;
			param[2] = 10;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item78_info);
		}
		boolean checkGet(){ return true; }
	}
	class Idata79 extends MyData{
		Idata79(){
			this.ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item79_name);
			param[0] = 259;
			param[1] = 0;
			param[2] = 14;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item79_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item79_info2);
		}
		boolean checkGet(){ return true; }
	}
	/**
	 * The only ID-2 entry with param[0] 2. Its param[3] of 10 is the largest param[3] in the
	 * table; the others range from 2 to 6.
	 */
	class Idata80 extends MyData{
		Idata80(){
			this.ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item80_name);
			param[0] = 2;
			param[1] = 0;
			param[2] = 5;
			param[3] = 10;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item80_info);
		}
		boolean checkGet(){ return true; }
	}
	class Idata81 extends MyData {
		Idata81(){
			this.ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item81_name);
			param[0] = 3;
			param[1] = 0;
			param[2] = 16;
			param[4] = 1;
			param[5] = 0;
			param[6] = 5;
			info = Dungeon.app.main.mRes.getString(R.string.item81_info);
		}
		boolean checkGet(){ return true; }
	}
	class Idata82 extends MyData {
		Idata82(){
			this.ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item82_name);
			param[0] = 3;
			param[1] = 0;
			param[2] = 35;
			param[4] = 3;
			param[5] = 1;
			param[6] = 15;
			info = Dungeon.app.main.mRes.getString(R.string.item82_info);
		}
		boolean checkGet(){ return true; }
	}
	class Idata83 extends MyData {
		Idata83(){
			this.ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item83_name);
			param[0] = 3;
			param[1] = 0;
			param[2] = 20;
			param[4] = 2;
			param[5] = 0;
			param[6] = 10;
			info = Dungeon.app.main.mRes.getString(R.string.item83_info);
		}
		boolean checkGet(){ return true; }
	}
	class Idata84 extends MyData {
		Idata84(){
			this.ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item84_name);
			param[0] = 259;
			param[1] = 0;
			param[2] = 30;
			param[4] = 3;
			param[5] = 1;
			param[6] = 15;
			info = Dungeon.app.main.mRes.getString(R.string.item84_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item84_info2);
		}
		boolean checkGet(){ return true; }
	}
	class Idata85 extends MyData {
		Idata85(){
			this.ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item85_name);
			param[0] = 259;
			param[1] = 0;
			param[2] = 40;
			param[4] = 3;
			param[5] = 1;
			param[6] = 15;
			info = Dungeon.app.main.mRes.getString(R.string.item85_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item85_info2);
		}
		boolean checkGet(){ return true; }
	}
	class Idata86 extends MyData {
		Idata86(){
			this.ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item86_name);
			param[0] = 259;
			param[1] = 0;
			param[2] = 50;
			param[4] = 3;
			param[5] = 1;
			param[6] = 15;
			info = Dungeon.app.main.mRes.getString(R.string.item86_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item86_info2);
		}
		boolean checkGet(){ return true; }
	}
	/**
	 * Last ID-2 entry, with param[4] 4, param[5] 2 and param[6] 99, matching slots 49 and 67.
	 */
	class Idata87 extends MyData {
		Idata87(){
			this.ID = 2;
			name = Dungeon.app.main.mRes.getString(R.string.item87_name);
			param[0] = 3;
			param[1] = 0;
			param[2] = 60;
			param[4] = 4;
			param[5] = 2;
			param[6] = 99;
			info = Dungeon.app.main.mRes.getString(R.string.item87_info);
		}
		boolean checkGet(){ return true; }
	}

	/**
	 * Slots 110 to 121 repeat the shape of 11 to 15: ID 5, every assigned param 0, no spoint.
	 * Entries differ only in their strings and in whether info2 is set.
	 */
	class Idata110 extends MyData{
		Idata110(){
			this.ID = 5;
			name = Dungeon.app.main.mRes.getString(R.string.item110_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item110_info);
		}
		boolean checkGet(){ return true; }
	}
	/**
	 * Slots 111, 112 and 115 to 119 set info2. Slots 110, 113, 114, 120 and 121 do not.
	 */
	class Idata111 extends MyData{
		Idata111(){
			this.ID = 5;
			name = Dungeon.app.main.mRes.getString(R.string.item111_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item111_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item111_info2);
		}
		boolean checkGet(){ return true; }
	}
	class Idata112 extends MyData{
		Idata112(){
			this.ID = 5;
			name = Dungeon.app.main.mRes.getString(R.string.item112_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item112_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item112_info2);
		}
		boolean checkGet(){ return true; }
	}
	class Idata113 extends MyData{
		Idata113(){
			this.ID = 5;
			name = Dungeon.app.main.mRes.getString(R.string.item113_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item113_info);
		}
		boolean checkGet(){ return true; }
	}
	class Idata114 extends MyData{
		Idata114(){
			this.ID = 5;
			name = Dungeon.app.main.mRes.getString(R.string.item114_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item114_info);
		}
		boolean checkGet(){ return true; }
	}
	class Idata115 extends MyData{
		Idata115(){
			this.ID = 5;
			name = Dungeon.app.main.mRes.getString(R.string.item115_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item115_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item115_info2);
		}
		boolean checkGet(){ return true; }
	}
	class Idata116 extends MyData{
		Idata116(){
			this.ID = 5;
			name = Dungeon.app.main.mRes.getString(R.string.item116_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item116_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item116_info2);
		}
		boolean checkGet(){ return true; }
	}
	class Idata117 extends MyData{
		Idata117(){
			this.ID = 5;
			name = Dungeon.app.main.mRes.getString(R.string.item117_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item117_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item117_info2);
		}
		boolean checkGet(){ return true; }
	}
	class Idata118 extends MyData{
		Idata118(){
			this.ID = 5;
			name = Dungeon.app.main.mRes.getString(R.string.item118_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item118_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item118_info2);
		}
		boolean checkGet(){ return true; }
	}
	class Idata119 extends MyData{
		Idata119(){
			this.ID = 5;
			name = Dungeon.app.main.mRes.getString(R.string.item119_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item119_info);
			info2 = Dungeon.app.main.mRes.getString(R.string.item119_info2);
		}
		boolean checkGet(){ return true; }
	}
	class Idata120 extends MyData{
		Idata120(){
			this.ID = 5;
			name = Dungeon.app.main.mRes.getString(R.string.item120_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item120_info);
		}
		boolean checkGet(){ return true; }
	}
	/**
	 * Highest filled slot. Slots 122 to 149 stay null in data and dataList, yet init3D still loads
	 * a texture for each of them.
	 */
	class Idata121 extends MyData{
		Idata121(){
			this.ID = 5;
			name = Dungeon.app.main.mRes.getString(R.string.item121_name);
			param[0] = 0;
			param[1] = 0;
			param[2] = 0;
			param[4] = 0;
			param[5] = 0;
			info = Dungeon.app.main.mRes.getString(R.string.item121_info);
		}
		boolean checkGet(){ return true; }
	}
}

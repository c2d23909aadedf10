/*
 * Builds a fixed table of 71 MyData entries, each an inner subclass that sets its name, two info
 * strings, eleven param values and temp[0] in its constructor and overrides checkGet. The
 * EDataList constructor creates each entry with its own index k, stores it at data[k], then copies
 * the array in order into dataList, so both views hold the same objects at the same positions.
 * Every checkGet reads state through gapp (its adata, pdata, elist and GradeUp arrays) and answers
 * whether that entry's condition holds. Many conditions test elist values at other entries'
 * indices, and the last two require every lower-indexed elist value to be at least 2.
 */
package net.galbetro.dungeon_f;

import java.util.ArrayList;

/**
 * Both fields are public and handed out as they are, so a caller that changes a slot in data does
 * not change dataList, but a change made to an entry object shows through both.
 */
public class EDataList {
	/**
	 * Slot k always holds the entry built with index k, so an entry can be found by the same
	 * number it passed to super.
	 */
	public MyData[] data;
	/**
	 * Holds the same entry objects as data in the same order, filled only after every array slot
	 * is set.
	 */
	public ArrayList<MyData> dataList;

	/**
	 * Entries get the constructor parameter directly, which is the same reference stored here.
	 */
	public Dungeon app;

	public EDataList (Dungeon app) {
		// The size 71 must equal the highest entry index plus one and must agree with the list
		// capacity and the copy loop bound below; adding an entry means changing all three and
		// adding the new assignment.
		data=new MyData[71];
		this.app=app;
		// The capacity only reserves room; the list starts empty and gets its contents from the
		// loop at the end of the constructor.
		dataList=new ArrayList<MyData>(71);
		// The second argument is the slot index, so each entry's own number matches its position
		// in data and dataList.
		data[0]=new Edata0(app, 0);
		data[1]=new Edata1(app, 1);
		data[2]=new Edata2(app, 2);
		data[3]=new Edata3(app, 3);
		data[4]=new Edata4(app, 4);
		data[5]=new Edata5(app, 5);
		data[6]=new Edata6(app, 6);
		data[7]=new Edata7(app, 7);
		data[8]=new Edata8(app, 8);
		data[9]=new Edata9(app, 9);
		data[10]=new Edata10(app, 10);
		data[11]=new Edata11(app, 11);
		data[12]=new Edata12(app, 12);
		data[13]=new Edata13(app, 13);
		data[14]=new Edata14(app, 14);
		data[15]=new Edata15(app, 15);
		data[16]=new Edata16(app, 16);
		data[17]=new Edata17(app, 17);
		data[18]=new Edata18(app, 18);
		data[19]=new Edata19(app, 19);
		data[20]=new Edata20(app, 20);
		data[21]=new Edata21(app, 21);
		data[22]=new Edata22(app, 22);
		data[23]=new Edata23(app, 23);
		data[24]=new Edata24(app, 24);
		data[25]=new Edata25(app, 25);
		data[26]=new Edata26(app, 26);
		data[27]=new Edata27(app, 27);
		data[28]=new Edata28(app, 28);
		data[29]=new Edata29(app, 29);
		data[30]=new Edata30(app, 30);
		data[31]=new Edata31(app, 31);
		data[32]=new Edata32(app, 32);
		data[33]=new Edata33(app, 33);
		data[34]=new Edata34(app, 34);
		data[35]=new Edata35(app, 35);
		data[36]=new Edata36(app, 36);
		data[37]=new Edata37(app, 37);
		data[38]=new Edata38(app, 38);
		data[39]=new Edata39(app, 39);
		data[40]=new Edata40(app, 40);
		data[41]=new Edata41(app, 41);
		data[42]=new Edata42(app, 42);
		data[43]=new Edata43(app, 43);
		data[44]=new Edata44(app, 44);
		data[45]=new Edata45(app, 45);
		data[46]=new Edata46(app, 46);
		data[47]=new Edata47(app, 47);
		data[48]=new Edata48(app, 48);
		data[49]=new Edata49(app, 49);
		data[50]=new Edata50(app, 50);
		data[51]=new Edata51(app, 51);
		data[52]=new Edata52(app, 52);
		data[53]=new Edata53(app, 53);
		data[54]=new Edata54(app, 54);
		data[55]=new Edata55(app, 55);
		data[56]=new Edata56(app, 56);
		data[57]=new Edata57(app, 57);
		data[58]=new Edata58(app, 58);
		data[59]=new Edata59(app, 59);
		data[60]=new Edata60(app, 60);
		data[61]=new Edata61(app, 61);
		data[62]=new Edata62(app, 62);
		data[63]=new Edata63(app, 63);
		data[64]=new Edata64(app, 64);
		data[65]=new Edata65(app, 65);
		data[66]=new Edata66(app, 66);
		data[67]=new Edata67(app, 67);
		data[68]=new Edata68(app, 68);
		data[69]=new Edata69(app, 69);
		data[70]=new Edata70(app, 70);
		// Runs after all 71 assignments, so no null slot is ever added; adding in index order
		// keeps dataList.get(k) the same object as data[k].
		for (int i=0; i<71; i++) {
			dataList.add(data[i]);
		}
	}

	class Edata0 extends MyData {
		public Edata0 (Dungeon app, int n) {
			// The super call must come first in Java; the writes that follow reach param indices 0
			// to 10 and temp index 0, so they rely on MyData having those arrays ready with at
			// least 11 and 1 slots.
			super(app, n);
			name=app.main.mRes.getString(R.string.mon0_name);
			param[0]=24;
			// Copies param[0] only after it is set, so both start at 24; swapping these two lines
			// would copy whatever param[0] held before.
			param[1]=param[0];
			param[2]=16;
			param[3]=17;
			param[4]=2;
			param[5]=1;
			param[6]=5;
			param[7]=0;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			// The text keys follow the mon<n>_info and mon<n>_info2 pattern, looked up through the
			// Android string resources reached via app.main.mRes.
			info=app.main.mRes.getString(R.string.mon0_info);
			info2=app.main.mRes.getString(R.string.mon0_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// True only when pdata[12] equals exactly 30; 29 or 31 give false.
			return gapp.pdata[12]==30;
		}
	}

	class Edata1 extends MyData {
		public Edata1 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon1_name);
			param[0]=23;
			param[1]=param[0];
			param[2]=17;
			param[3]=16;
			param[4]=3;
			param[5]=2;
			param[6]=4;
			param[7]=0;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon1_info);
			info2=app.main.mRes.getString(R.string.mon1_info2);
			temp[0]=10;
		}

		@Override
		boolean checkGet () {
			// Reads no state at all, so this entry's check passes in every game state.
			return true;
		}
	}

	class Edata2 extends MyData {
		public Edata2 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon2_name);
			param[0]=42;
			param[1]=param[0];
			param[2]=50;
			param[3]=45;
			param[4]=9;
			param[5]=12;
			param[6]=8;
			param[7]=0;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon2_info);
			info2=app.main.mRes.getString(R.string.mon2_info2);
			temp[0]=9;
		}

		@Override
		public boolean checkGet () {
			// Exact match: passes only while pdata[12] is 33.
			return gapp.pdata[12]==33;
		}
	}

	class Edata3 extends MyData {
		public Edata3 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon3_name);
			param[0]=30;
			param[1]=param[0];
			param[2]=21;
			param[3]=21;
			param[4]=4;
			param[5]=5;
			param[6]=5;
			param[7]=0;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon3_info);
			info2=app.main.mRes.getString(R.string.mon3_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// Like entry 1, the answer does not depend on any state and is always true.
			return true;
		}
	}

	class Edata4 extends MyData {
		public Edata4 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon4_name);
			param[0]=32;
			param[1]=param[0];
			param[2]=23;
			param[3]=22;
			param[4]=4;
			param[5]=4;
			param[6]=6;
			param[7]=6;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon4_info);
			// This key begins with an upper-case M, unlike every other key here; Android resource
			// names are case-sensitive, so it must stay matched to the resource's own spelling.
			info2=app.main.mRes.getString(R.string.Mon4_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// Any non-zero adata[5] passes, including negative values.
			return gapp.adata[5]!=0;
		}
	}

	class Edata5 extends MyData {
		public Edata5 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon5_name);
			param[0]=30;
			param[1]=param[0];
			param[2]=23;
			param[3]=22;
			param[4]=5;
			param[5]=5;
			param[6]=6;
			param[7]=0;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon5_info);
			info2=app.main.mRes.getString(R.string.mon5_info2);
			temp[0]=9;
		}

		@Override
		public boolean checkGet () {
			// Passes only while pdata[13] is exactly 51.
			return gapp.pdata[13]==51;
		}
	}

	class Edata6 extends MyData {
		public Edata6 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon6_name);
			param[0]=80;
			param[1]=param[0];
			param[2]=38;
			param[3]=32;
			param[4]=6;
			param[5]=13;
			param[6]=18;
			param[7]=0;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon6_info);
			info2=app.main.mRes.getString(R.string.mon6_info2);
			temp[0]=9;
		}

		@Override
		public boolean checkGet () {
			// Both exact matches must hold; if pdata[12] is not 32 the second comparison is not
			// evaluated.
			return gapp.pdata[12]==32&&gapp.pdata[14]==74;
		}
	}

	class Edata7 extends MyData {
		public Edata7 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon7_name);
			param[0]=38;
			param[1]=param[0];
			param[2]=35;
			param[3]=30;
			param[4]=5;
			param[5]=7;
			param[6]=10;
			param[7]=1;
			param[8]=25;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon7_info);
			info2=app.main.mRes.getString(R.string.mon7_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// Strictly greater than 4, so adata[0] of 5 passes and 4 fails.
			return gapp.adata[0]>4;
		}
	}

	class Edata8 extends MyData {
		public Edata8 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon8_name);
			param[0]=50;
			param[1]=param[0];
			param[2]=28;
			param[3]=25;
			param[4]=3;
			param[5]=11;
			param[6]=20;
			param[7]=0;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon8_info);
			info2=app.main.mRes.getString(R.string.mon8_info2);
			temp[0]=9;
		}

		@Override
		public boolean checkGet () {
			// Any non-zero adata[7] passes, so a value of 1 or a negative value is enough here.
			return gapp.adata[7]!=0;
		}
	}

	class Edata9 extends MyData {
		public Edata9 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon9_name);
			param[0]=40;
			param[1]=param[0];
			param[2]=38;
			param[3]=32;
			param[4]=7;
			param[5]=9;
			param[6]=8;
			param[7]=0;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon9_info);
			info2=app.main.mRes.getString(R.string.mon9_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// Needs adata[7] of 2 or more, so adata[7] equal to 1 passes entry 8's check but not
			// this one.
			return gapp.adata[7]>1;
		}
	}

	class Edata10 extends MyData {
		public Edata10 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon10_name);
			param[0]=130;
			param[1]=param[0];
			param[2]=170;
			param[3]=100;
			param[4]=22;
			param[5]=1500;
			param[6]=12;
			param[7]=0x10007;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon10_info);
			info2=app.main.mRes.getString(R.string.mon10_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// Gated only on adata[117] being non-zero; entries 25, 30 and 31 use the same gate.
			return gapp.adata[117]!=0;
		}
	}

	class Edata11 extends MyData {
		public Edata11 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon11_name);
			param[0]=53;
			param[1]=param[0];
			param[2]=61;
			param[3]=51;
			param[4]=8;
			param[5]=15;
			param[6]=9;
			param[7]=2;
			param[8]=10;
			param[9]=3;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon11_info);
			info2=app.main.mRes.getString(R.string.mon11_info2);
			temp[0]=10;
		}

		@Override
		public boolean checkGet () {
			// Both pdata slots must match exactly: pdata[12] at 34 and pdata[13] at 53.
			return gapp.pdata[12]==34&&gapp.pdata[13]==53;
		}
	}

	class Edata12 extends MyData {
		public Edata12 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon12_name);
			param[0]=40;
			param[1]=param[0];
			param[2]=55;
			param[3]=49;
			param[4]=6;
			param[5]=12;
			param[6]=9;
			param[7]=1;
			param[8]=30;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon12_info);
			info2=app.main.mRes.getString(R.string.mon12_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// Needs adata[0] of 10 or more; any value that passes here also passes entry 7's test
			// of more than 4.
			return gapp.adata[0]>9;
		}
	}

	class Edata13 extends MyData {
		public Edata13 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon13_name);
			param[0]=100;
			param[1]=param[0];
			param[2]=140;
			param[3]=100;
			param[4]=33;
			param[5]=300;
			param[6]=9;
			param[7]=0x20000;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon13_info);
			info2=app.main.mRes.getString(R.string.mon13_info2);
			temp[0]=9;
		}

		@Override
		public boolean checkGet () {
			// Same condition as entry 21, so these two entries always give the same answer.
			return gapp.adata[114]!=0;
		}
	}

	class Edata14 extends MyData {
		public Edata14 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon14_name);
			param[0]=39;
			param[1]=param[0];
			param[2]=34;
			param[3]=34;
			param[4]=10;
			param[5]=10;
			param[6]=10;
			param[7]=4;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon14_info);
			info2=app.main.mRes.getString(R.string.mon14_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// Strictly above 4: adata[8] of 5 passes, 4 fails.
			return gapp.adata[8]>4;
		}
	}

	class Edata15 extends MyData {
		public Edata15 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon15_name);
			param[0]=47;
			param[1]=param[0];
			param[2]=60;
			param[3]=49;
			param[4]=11;
			param[5]=14;
			param[6]=8;
			param[7]=0;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon15_info);
			info2=app.main.mRes.getString(R.string.mon15_info2);
			temp[0]=9;
		}

		@Override
		public boolean checkGet () {
			// Stricter than entry 4's test on the same slot: adata[5] of 3 passes entry 4 but
			// fails here.
			return gapp.adata[5]>4;
		}
	}

	class Edata16 extends MyData {
		public Edata16 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon16_name);
			param[0]=105;
			param[1]=param[0];
			param[2]=50;
			param[3]=45;
			param[4]=10;
			param[5]=20;
			param[6]=18;
			param[7]=0;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon16_info);
			info2=app.main.mRes.getString(R.string.mon16_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// The early returns together act as a three-way AND; for example adata[113]=1,
			// elist[9]=2 and elist[5]=1 reaches the last line and returns false.
			if (gapp.adata[113]==0) return false;
			// Rejects elist[9] of 1 or less, so only values of 2 and above continue.
			if (gapp.elist[9]<=1) return false;
			return gapp.elist[5]>1;
		}
	}

	class Edata17 extends MyData {
		public Edata17 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon17_name);
			param[0]=48;
			param[1]=param[0];
			param[2]=57;
			param[3]=51;
			param[4]=7;
			param[5]=13;
			param[6]=9;
			param[7]=1;
			param[8]=35;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon17_info);
			info2=app.main.mRes.getString(R.string.mon17_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// Same test on pdata[14] as the second condition of entry 49, but without entry 49's
			// adata[113] gate.
			return gapp.pdata[14]==73;
		}
	}

	class Edata18 extends MyData {
		public Edata18 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon18_name);
			param[0]=61;
			param[1]=param[0];
			param[2]=70;
			param[3]=66;
			param[4]=10;
			param[5]=24;
			param[6]=10;
			param[7]=3;
			param[8]=15;
			param[9]=3;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon18_info);
			info2=app.main.mRes.getString(R.string.mon18_info2);
			temp[0]=9;
		}

		@Override
		public boolean checkGet () {
			// Passes only while pdata[13] is exactly 57.
			return gapp.pdata[13]==57;
		}
	}

	class Edata19 extends MyData {
		public Edata19 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon19_name);
			param[0]=25;
			param[1]=param[0];
			param[2]=17;
			param[3]=17;
			param[4]=3;
			param[5]=4;
			param[6]=3;
			param[7]=1;
			param[8]=20;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon19_info);
			info2=app.main.mRes.getString(R.string.mon19_info2);
			temp[0]=9;
		}

		@Override
		public boolean checkGet () {
			// Passes only while pdata[12] is exactly 31.
			return gapp.pdata[12]==31;
		}
	}

	class Edata20 extends MyData {
		public Edata20 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon20_name);
			param[0]=55;
			param[1]=param[0];
			param[2]=62;
			param[3]=54;
			param[4]=12;
			param[5]=15;
			param[6]=10;
			param[7]=0;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon20_info);
			info2=app.main.mRes.getString(R.string.mon20_info2);
			temp[0]=10;
		}

		@Override
		public boolean checkGet () {
			// Passes only while pdata[12] is exactly 35.
			return gapp.pdata[12]==35;
		}
	}

	class Edata21 extends MyData {
		public Edata21 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon21_name);
			param[0]=120;
			param[1]=param[0];
			param[2]=150;
			param[3]=100;
			param[4]=40;
			param[5]=500;
			param[6]=8;
			param[7]=0x20000;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon21_info);
			info2=app.main.mRes.getString(R.string.mon21_info2);
			temp[0]=10;
		}

		@Override
		public boolean checkGet () {
			return gapp.adata[114]!=0;
		}
	}

	class Edata22 extends MyData {
		public Edata22 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon22_name);
			param[0]=130;
			param[1]=param[0];
			param[2]=140;
			param[3]=120;
			param[4]=40;
			param[5]=1500;
			param[6]=10;
			param[7]=0x2000a;
			param[8]=20;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon22_info);
			info2=app.main.mRes.getString(R.string.mon22_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// For whole-number values, the test below of less than 2 and the final test of 2 or
			// more use the same threshold: both elist slots must reach 2.
			if (gapp.adata[114]==0) return false;
			if (gapp.elist[48]<2) return false;
			// Example: adata[114]=1, elist[48]=2, elist[21]=2 returns true; elist[21]=1 returns
			// false.
			return gapp.elist[21]>=2;
		}
	}

	class Edata23 extends MyData {
		public Edata23 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon23_name);
			param[0]=120;
			param[1]=param[0];
			param[2]=70;
			param[3]=65;
			param[4]=10;
			param[5]=62;
			param[6]=25;
			param[7]=2;
			param[8]=15;
			param[9]=3;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon23_info);
			info2=app.main.mRes.getString(R.string.mon23_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// Without the adata[113] gate the elist value is never read.
			if (gapp.adata[113]==0) return false;
			// Looks at entry 16's slot in elist, so this check depends on the elist value at index
			// 16 reaching 2 or more.
			return gapp.elist[16]>1;
		}
	}

	class Edata24 extends MyData {
		public Edata24 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon24_name);
			param[0]=55;
			param[1]=param[0];
			param[2]=62;
			param[3]=60;
			param[4]=8;
			param[5]=17;
			param[6]=12;
			param[7]=5;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon24_info);
			info2=app.main.mRes.getString(R.string.mon24_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// Stricter than entries 8 and 9 on the same slot: adata[7] of 3 passes both of them
			// but fails here.
			return gapp.adata[7]>4;
		}
	}

	class Edata25 extends MyData {
		public Edata25 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon25_name);
			param[0]=140;
			param[1]=param[0];
			param[2]=160;
			param[3]=130;
			param[4]=13;
			param[5]=1700;
			param[6]=16;
			param[7]=0x10009;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon25_info);
			info2=app.main.mRes.getString(R.string.mon25_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// Shares the adata[117] gate with entries 10, 30 and 31.
			if (gapp.adata[117]==0) return false;
			// Needs elist[10] above 1, that is 2 or more for whole-number values.
			return gapp.elist[10]>1;
		}
	}

	class Edata26 extends MyData {
		public Edata26 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon26_name);
			param[0]=130;
			param[1]=param[0];
			param[2]=150;
			param[3]=100;
			param[4]=15;
			param[5]=700;
			param[6]=12;
			param[7]=0x20001;
			param[8]=75;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon26_info);
			info2=app.main.mRes.getString(R.string.mon26_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// Four conditions must all hold, checked in order; the first one that fails returns
			// false.
			if (gapp.adata[116]==0) return false;
			// pdata[13] must be exactly 60 before GradeUp is read.
			if (gapp.pdata[13]!=60) return false;
			// GradeUp[60] must be at least 1; the same index as the required pdata[13] value.
			if (gapp.GradeUp[60]<1) return false;
			// Example: adata[116]=1, pdata[13]=60, GradeUp[60]=1 and pdata[14]=81 gives true;
			// pdata[14]=80 gives false.
			return gapp.pdata[14]==81;
		}
	}

	class Edata27 extends MyData {
		public Edata27 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon27_name);
			param[0]=58;
			param[1]=param[0];
			param[2]=69;
			param[3]=64;
			param[4]=10;
			param[5]=20;
			param[6]=12;
			param[7]=1;
			param[8]=50;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon27_info);
			info2=app.main.mRes.getString(R.string.mon27_info2);
			temp[0]=9;
		}

		@Override
		public boolean checkGet () {
			// Passes only while pdata[14] is exactly 76.
			return gapp.pdata[14]==76;
		}
	}

	class Edata28 extends MyData {
		public Edata28 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon28_name);
			param[0]=143;
			param[1]=param[0];
			param[2]=81;
			param[3]=73;
			param[4]=18;
			param[5]=80;
			param[6]=13;
			param[7]=0;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon28_info);
			info2=app.main.mRes.getString(R.string.mon28_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// Entry 29 only needs pdata[12] at 38; this entry adds the adata[113] gate and a
			// GradeUp[38] of at least 1.
			if (gapp.adata[113]==0) return false;
			if (gapp.GradeUp[38]<1) return false;
			// Example: adata[113]=1, GradeUp[38]=0, pdata[12]=38 fails at the GradeUp line and
			// never reaches this comparison.
			return gapp.pdata[12]==38;
		}
	}

	class Edata29 extends MyData {
		public Edata29 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon29_name);
			param[0]=65;
			param[1]=param[0];
			param[2]=78;
			param[3]=71;
			param[4]=16;
			param[5]=28;
			param[6]=11;
			param[7]=0;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon29_info);
			info2=app.main.mRes.getString(R.string.mon29_info2);
			temp[0]=10;
		}

		@Override
		public boolean checkGet () {
			// Any state that passes entry 28's check also passes this one, since this is its last
			// condition alone.
			return gapp.pdata[12]==38;
		}
	}

	class Edata30 extends MyData {
		public Edata30 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon30_name);
			param[0]=150;
			param[1]=param[0];
			param[2]=160;
			param[3]=130;
			param[4]=20;
			param[5]=2000;
			param[6]=7;
			param[7]=0x10107;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon30_info);
			info2=app.main.mRes.getString(R.string.mon30_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// Identical to entry 10's condition.
			return gapp.adata[117]!=0;
		}
	}

	class Edata31 extends MyData {
		public Edata31 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon31_name);
			param[0]=130;
			param[1]=param[0];
			param[2]=180;
			param[3]=110;
			param[4]=90;
			param[5]=1700;
			param[6]=8;
			param[7]=0x10000;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon31_info);
			info2=app.main.mRes.getString(R.string.mon31_info2);
			temp[0]=10;
		}

		@Override
		public boolean checkGet () {
			// Needs the adata[117] gate and elist[25] of 2 or more.
			if (gapp.adata[117]==0) return false;
			return gapp.elist[25]>1;
		}
	}

	class Edata32 extends MyData {
		public Edata32 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon32_name);
			param[0]=130;
			param[1]=param[0];
			param[2]=190;
			param[3]=110;
			param[4]=80;
			param[5]=2200;
			param[6]=14;
			param[7]=0x10000;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon32_info);
			info2=app.main.mRes.getString(R.string.mon32_info2);
			temp[0]=9;
		}

		@Override
		public boolean checkGet () {
			// elist[30] and elist[54] must both reach 2; the first below 2 returns false.
			if (gapp.adata[117]==0) return false;
			if (gapp.elist[30]<2) return false;
			return gapp.elist[54]>=2;
		}
	}

	class Edata33 extends MyData {
		public Edata33 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon33_name);
			param[0]=50;
			param[1]=param[0];
			param[2]=63;
			param[3]=54;
			param[4]=8;
			param[5]=14;
			param[6]=11;
			param[7]=3;
			param[8]=10;
			param[9]=3;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon33_info);
			info2=app.main.mRes.getString(R.string.mon33_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// Passes only while pdata[12] is exactly 36.
			return gapp.pdata[12]==36;
		}
	}

	class Edata34 extends MyData {
		public Edata34 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon34_name);
			param[0]=62;
			param[1]=param[0];
			param[2]=63;
			param[3]=62;
			param[4]=10;
			param[5]=19;
			param[6]=11;
			param[7]=10;
			param[8]=10;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon34_info);
			info2=app.main.mRes.getString(R.string.mon34_info2);
			temp[0]=9;
		}

		@Override
		public boolean checkGet () {
			// Passes only while pdata[13] is exactly 56.
			return gapp.pdata[13]==56;
		}
	}

	class Edata35 extends MyData {
		public Edata35 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon35_name);
			param[0]=105;
			param[1]=param[0];
			param[2]=70;
			param[3]=62;
			param[4]=8;
			param[5]=40;
			param[6]=25;
			param[7]=2;
			param[8]=10;
			param[9]=3;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon35_info);
			info2=app.main.mRes.getString(R.string.mon35_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// Ignores every state value and answers false in all cases.
			return false;
		}
	}

	class Edata36 extends MyData {
		public Edata36 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon36_name);
			param[0]=75;
			param[1]=param[0];
			param[2]=88;
			param[3]=81;
			param[4]=8;
			param[5]=38;
			param[6]=13;
			param[7]=5;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon36_info);
			info2=app.main.mRes.getString(R.string.mon36_info2);
			temp[0]=9;
		}

		@Override
		public boolean checkGet () {
			// Has no adata gate: elist[27] of 2 or more is enough.
			return gapp.elist[27]>1;
		}
	}

	class Edata37 extends MyData {
		public Edata37 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon37_name);
			param[0]=165;
			param[1]=param[0];
			param[2]=90;
			param[3]=80;
			param[4]=15;
			param[5]=100;
			param[6]=30;
			param[7]=3;
			param[8]=20;
			param[9]=4;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon37_info);
			info2=app.main.mRes.getString(R.string.mon37_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// A three-way AND over adata slots; adata[4] and adata[7] must both be at least 5.
			if (gapp.adata[113]==0) return false;
			if (gapp.adata[4]<=4) return false;
			// Example: adata[113]=1, adata[4]=5, adata[7]=5 returns true; adata[4]=4 already
			// returned false at the line above.
			return gapp.adata[7]>4;
		}
	}

	class Edata38 extends MyData {
		public Edata38 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon38_name);
			param[0]=169;
			param[1]=param[0];
			param[2]=101;
			param[3]=89;
			param[4]=20;
			param[5]=148;
			param[6]=30;
			param[7]=0x107;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon38_info);
			info2=app.main.mRes.getString(R.string.mon38_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// Same shape as entry 28's check, but at index 39 for both GradeUp and pdata[12].
			if (gapp.adata[113]==0) return false;
			if (gapp.GradeUp[39]<1) return false;
			// Example: adata[113]=1, GradeUp[39]=1, pdata[12]=39 returns true.
			return gapp.pdata[12]==39;
		}
	}

	class Edata39 extends MyData {
		public Edata39 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon39_name);
			param[0]=171;
			param[1]=param[0];
			param[2]=98;
			param[3]=86;
			param[4]=15;
			param[5]=135;
			param[6]=15;
			param[7]=2;
			param[8]=20;
			param[9]=4;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon39_info);
			info2=app.main.mRes.getString(R.string.mon39_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// The adata[113] gate alone decides this entry; many later checks use the same gate
			// plus extra tests.
			return gapp.adata[113]!=0;
		}
	}

	class Edata40 extends MyData {
		public Edata40 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon40_name);
			param[0]=350;
			param[1]=param[0];
			param[2]=200;
			param[3]=140;
			param[4]=30;
			param[5]=2500;
			param[6]=17;
			param[7]=0x10002;
			param[8]=30;
			param[9]=4;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon40_info);
			info2=app.main.mRes.getString(R.string.mon40_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// Gated on adata[119], which entries 41 and 55 also use.
			if (gapp.adata[119]==0) return false;
			if (gapp.elist[32]<2) return false;
			// Both elist[32] and elist[52] must be at least 2.
			return gapp.elist[52]>=2;
		}
	}

	class Edata41 extends MyData {
		public Edata41 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon41_name);
			param[0]=320;
			param[1]=param[0];
			param[2]=210;
			param[3]=130;
			param[4]=30;
			param[5]=2500;
			param[6]=15;
			param[7]=0x10003;
			param[8]=30;
			param[9]=4;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon41_info);
			info2=app.main.mRes.getString(R.string.mon41_info2);
			temp[0]=10;
		}

		@Override
		public boolean checkGet () {
			// Needs adata[119] non-zero and both elist[40] and elist[43] at 2 or more.
			if (gapp.adata[119]==0) return false;
			if (gapp.elist[40]<2) return false;
			return gapp.elist[43]>=2;
		}
	}

	class Edata42 extends MyData {
		public Edata42 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon42_name);
			param[0]=85;
			param[1]=param[0];
			param[2]=97;
			param[3]=85;
			param[4]=15;
			param[5]=39;
			param[6]=11;
			param[7]=2;
			param[8]=20;
			param[9]=4;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon42_info);
			info2=app.main.mRes.getString(R.string.mon42_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// Passes only while pdata[14] is exactly 80.
			return gapp.pdata[14]==80;
		}
	}

	class Edata43 extends MyData {
		public Edata43 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon43_name);
			param[0]=88;
			param[1]=param[0];
			param[2]=101;
			param[3]=98;
			param[4]=20;
			param[5]=54;
			param[6]=13;
			param[7]=3;
			param[8]=25;
			param[9]=4;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon43_info);
			info2=app.main.mRes.getString(R.string.mon43_info2);
			temp[0]=10;
		}

		@Override
		public boolean checkGet () {
			// Needs elist[47] at 2 or more, with no adata gate.
			return gapp.elist[47]>1;
		}
	}

	class Edata44 extends MyData {
		public Edata44 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon44_name);
			param[0]=68;
			param[1]=param[0];
			param[2]=83;
			param[3]=75;
			param[4]=20;
			param[5]=32;
			param[6]=14;
			param[7]=0;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon44_info);
			info2=app.main.mRes.getString(R.string.mon44_info2);
			temp[0]=9;
		}

		@Override
		public boolean checkGet () {
			// Strictly above 4: adata[9] of 5 passes, 4 fails.
			return gapp.adata[9]>4;
		}
	}

	class Edata45 extends MyData {
		public Edata45 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon45_name);
			param[0]=134;
			param[1]=param[0];
			param[2]=76;
			param[3]=69;
			param[4]=12;
			param[5]=70;
			param[6]=25;
			param[7]=3;
			param[8]=15;
			param[9]=4;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon45_info);
			info2=app.main.mRes.getString(R.string.mon45_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// Unlike entries 28 and 38, this one needs GradeUp at 2 or more, not just 1.
			if (gapp.adata[113]==0) return false;
			if (gapp.GradeUp[37]<2) return false;
			// Example: adata[113]=1, GradeUp[37]=1, pdata[12]=37 returns false at the line above;
			// GradeUp[37]=2 lets it through to here.
			return gapp.pdata[12]==37;
		}
	}

	class Edata46 extends MyData {
		public Edata46 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon46_name);
			param[0]=200;
			param[1]=param[0];
			param[2]=113;
			param[3]=107;
			param[4]=20;
			param[5]=172;
			param[6]=16;
			param[7]=0x107;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon46_info);
			info2=app.main.mRes.getString(R.string.mon46_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// Reads elist[38] only once adata[113] is non-zero.
			if (gapp.adata[113]==0) return false;
			return gapp.elist[38]>1;
		}
	}

	class Edata47 extends MyData {
		public Edata47 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon47_name);
			param[0]=92;
			param[1]=param[0];
			param[2]=96;
			param[3]=90;
			param[4]=12;
			param[5]=49;
			param[6]=15;
			param[7]=7;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon47_info);
			info2=app.main.mRes.getString(R.string.mon47_info2);
			temp[0]=10;
		}

		@Override
		public boolean checkGet () {
			// Both pdata slots must match exactly: pdata[12] at 39 and pdata[13] at 60.
			return gapp.pdata[12]==39&&gapp.pdata[13]==60;
		}
	}

	class Edata48 extends MyData {
		public Edata48 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon48_name);
			param[0]=70;
			param[1]=param[0];
			param[2]=84;
			param[3]=77;
			param[4]=13;
			param[5]=34;
			param[6]=11;
			param[7]=10;
			param[8]=15;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon48_info);
			info2=app.main.mRes.getString(R.string.mon48_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// Strictly above 4: adata[4] of 5 passes, 4 fails.
			return gapp.adata[4]>4;
		}
	}

	class Edata49 extends MyData {
		public Edata49 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon49_name);
			param[0]=200;
			param[1]=param[0];
			param[2]=123;
			param[3]=113;
			param[4]=20;
			param[5]=200;
			param[6]=50;
			param[7]=8;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon49_info);
			info2=app.main.mRes.getString(R.string.mon49_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// Adds the adata[113] gate to the same pdata[14] test that entry 17 uses alone.
			if (gapp.adata[113]==0) return false;
			return gapp.pdata[14]==73;
		}
	}

	class Edata50 extends MyData {
		public Edata50 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon50_name);
			param[0]=300;
			param[1]=param[0];
			param[2]=200;
			param[3]=125;
			param[4]=20;
			param[5]=1800;
			param[6]=25;
			param[7]=0x20001;
			param[8]=100;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon50_info);
			info2=app.main.mRes.getString(R.string.mon50_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// The only entry here gated on adata[118].
			if (gapp.adata[118]==0) return false;
			// Needs elist[26] at 2 or more.
			return gapp.elist[26]>=2;
		}
	}

	class Edata51 extends MyData {
		public Edata51 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon51_name);
			param[0]=198;
			param[1]=param[0];
			param[2]=115;
			param[3]=110;
			param[4]=15;
			param[5]=189;
			param[6]=18;
			param[7]=11;
			param[8]=15;
			param[9]=4;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon51_info);
			info2=app.main.mRes.getString(R.string.mon51_info2);
			temp[0]=10;
		}

		@Override
		public boolean checkGet () {
			// Four conditions: both GradeUp values at 2 or more and both pdata slots matching
			// exactly, each GradeUp index equal to its required pdata value.
			if (gapp.adata[113]==0) return false;
			if (gapp.GradeUp[60]<2) return false;
			if (gapp.GradeUp[81]<2) return false;
			// Example: with the gate and both GradeUp values at 2, pdata[13]=60 and pdata[14]=81
			// returns true; pdata[14]=80 returns false.
			return gapp.pdata[13]==60&&gapp.pdata[14]==81;
		}
	}

	class Edata52 extends MyData {
		public Edata52 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon52_name);
			param[0]=190;
			param[1]=param[0];
			param[2]=100;
			param[3]=93;
			param[4]=20;
			param[5]=156;
			param[6]=30;
			param[7]=2;
			param[8]=25;
			param[9]=4;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon52_info);
			info2=app.main.mRes.getString(R.string.mon52_info2);
			temp[0]=9;
		}

		@Override
		public boolean checkGet () {
			// Needs the adata[113] gate, GradeUp[58] of at least 2, and pdata[13] equal to 58.
			if (gapp.adata[113]==0) return false;
			if (gapp.GradeUp[58]<2) return false;
			return gapp.pdata[13]==58;
		}
	}

	class Edata53 extends MyData {
		public Edata53 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon53_name);
			param[0]=300;
			param[1]=param[0];
			param[2]=170;
			param[3]=130;
			param[4]=20;
			param[5]=300;
			param[6]=50;
			param[7]=0x108;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon53_info);
			info2=app.main.mRes.getString(R.string.mon53_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// Same elist tests as entry 62, but behind adata[113] instead of adata[120].
			if (gapp.adata[113]==0) return false;
			if (gapp.elist[49]<=1) return false;
			// Example: adata[113]=1, elist[49]=2, elist[51]=2 returns true; elist[49]=1 returns
			// false one line up.
			return gapp.elist[51]>1;
		}
	}

	class Edata54 extends MyData {
		public Edata54 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon54_name);
			param[0]=96;
			param[1]=param[0];
			param[2]=104;
			param[3]=100;
			param[4]=13;
			param[5]=61;
			param[6]=12;
			param[7]=9;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon54_info);
			info2=app.main.mRes.getString(R.string.mon54_info2);
			temp[0]=10;
		}

		@Override
		public boolean checkGet () {
			// Needs elist[43] at 2 or more; entry 41's check also reads elist[43].
			return gapp.elist[43]>1;
		}
	}

	class Edata55 extends MyData {
		public Edata55 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon55_name);
			param[0]=400;
			param[1]=param[0];
			param[2]=230;
			param[3]=140;
			param[4]=80;
			param[5]=3000;
			param[6]=10;
			param[7]=0x1000c;
			param[8]=25;
			param[9]=4;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon55_info);
			info2=app.main.mRes.getString(R.string.mon55_info2);
			temp[0]=9;
		}

		@Override
		public boolean checkGet () {
			if (gapp.adata[119]==0) return false;
			if (gapp.elist[41]<2) return false;
			// Needs adata[119] non-zero and both elist[41] and elist[51] at 2 or more.
			return gapp.elist[51]>=2;
		}
	}

	class Edata56 extends MyData {
		public Edata56 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon56_name);
			param[0]=120;
			param[1]=param[0];
			param[2]=205;
			param[3]=135;
			param[4]=90;
			param[5]=1300;
			param[6]=11;
			param[7]=0;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon56_info);
			info2=app.main.mRes.getString(R.string.mon56_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// Integer division rounds down: with pdata[0]=101 the limit is 50, so pdata[2] of 51
			// returns false and 50 continues.
			if (gapp.pdata[2]>gapp.pdata[0]/2) return false;
			if (gapp.elist[27]<=1) return false;
			// Past the pdata test, both elist[27] and elist[47] must be at 2 or more.
			return gapp.elist[47]>1;
		}
	}

	class Edata57 extends MyData {
		public Edata57 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon57_name);
			param[0]=140;
			param[1]=param[0];
			param[2]=200;
			param[3]=140;
			param[4]=13;
			param[5]=1350;
			param[6]=13;
			param[7]=9;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon57_info);
			info2=app.main.mRes.getString(R.string.mon57_info2);
			temp[0]=10;
		}

		@Override
		public boolean checkGet () {
			// Needs elist[56] at 2 or more; entries 58 and 59 continue this pattern, each reading
			// the slot of the entry just before it.
			return gapp.elist[56]>1;
		}
	}

	class Edata58 extends MyData {
		public Edata58 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon58_name);
			param[0]=130;
			param[1]=param[0];
			param[2]=210;
			param[3]=140;
			param[4]=8;
			param[5]=1420;
			param[6]=12;
			param[7]=0x106;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon58_info);
			info2=app.main.mRes.getString(R.string.mon58_info2);
			temp[0]=10;
		}

		@Override
		public boolean checkGet () {
			// Needs elist[57] at 2 or more.
			return gapp.elist[57]>1;
		}
	}

	class Edata59 extends MyData {
		public Edata59 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon59_name);
			param[0]=140;
			param[1]=param[0];
			param[2]=213;
			param[3]=130;
			param[4]=13;
			param[5]=1500;
			param[6]=14;
			param[7]=9;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon59_info);
			info2=app.main.mRes.getString(R.string.mon59_info2);
			temp[0]=10;
		}

		@Override
		public boolean checkGet () {
			// Needs elist[58] at 2 or more.
			return gapp.elist[58]>1;
		}
	}

	class Edata60 extends MyData {
		public Edata60 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon60_name);
			param[0]=350;
			param[1]=param[0];
			param[2]=220;
			param[3]=150;
			param[4]=30;
			param[5]=3000;
			param[6]=20;
			param[7]=3;
			param[8]=30;
			param[9]=4;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon60_info);
			info2=app.main.mRes.getString(R.string.mon60_info2);
			temp[0]=10;
		}

		@Override
		public boolean checkGet () {
			// Gated on adata[120], which entries 61, 62 and 63 also use.
			if (gapp.adata[120]==0) return false;
			if (gapp.elist[27]<=1) return false;
			// Example: adata[120]=1, elist[27]=2, elist[57]=2 returns true.
			return gapp.elist[57]>1;
		}
	}

	class Edata61 extends MyData {
		public Edata61 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon61_name);
			param[0]=380;
			param[1]=param[0];
			param[2]=225;
			param[3]=153;
			param[4]=35;
			param[5]=3500;
			param[6]=30;
			param[7]=2;
			param[8]=35;
			param[9]=3;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon61_info);
			info2=app.main.mRes.getString(R.string.mon61_info2);
			temp[0]=9;
		}

		@Override
		public boolean checkGet () {
			if (gapp.adata[120]==0) return false;
			// Needs the adata[120] gate and elist[60] at 2 or more.
			return gapp.elist[60]>1;
		}
	}

	class Edata62 extends MyData {
		public Edata62 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon62_name);
			param[0]=420;
			param[1]=param[0];
			param[2]=230;
			param[3]=155;
			param[4]=100;
			param[5]=3200;
			param[6]=50;
			param[7]=0x30000;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon62_info);
			info2=app.main.mRes.getString(R.string.mon62_info2);
			temp[0]=9;
		}

		@Override
		public boolean checkGet () {
			if (gapp.adata[120]==0) return false;
			if (gapp.elist[49]<=1) return false;
			// Same elist tests as entry 53, behind a different adata gate.
			return gapp.elist[51]>1;
		}
	}

	class Edata63 extends MyData {
		public Edata63 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon63_name);
			param[0]=375;
			param[1]=param[0];
			param[2]=240;
			param[3]=158;
			param[4]=8;
			param[5]=4000;
			param[6]=2;
			param[7]=5;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon63_info);
			info2=app.main.mRes.getString(R.string.mon63_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// All three pdata slots must match exactly: 48, 66 and 86, in that order of checking.
			if (gapp.adata[120]==0) return false;
			if (gapp.pdata[12]!=48) return false;
			if (gapp.pdata[13]!=66) return false;
			return gapp.pdata[14]==86;
		}
	}

	class Edata64 extends MyData {
		public Edata64 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon64_name);
			param[0]=450;
			param[1]=param[0];
			param[2]=235;
			param[3]=150;
			param[4]=30;
			param[5]=3100;
			param[6]=1;
			param[7]=11;
			param[8]=20;
			param[9]=3;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon64_info);
			info2=app.main.mRes.getString(R.string.mon64_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// Gated on adata[121], shared by entries 65 through 68.
			if (gapp.adata[121]==0) return false;
			if (gapp.elist[65]<=1) return false;
			// Both elist[65] and elist[66] must be at 2 or more.
			return gapp.elist[66]>1;
		}
	}

	class Edata65 extends MyData {
		public Edata65 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon65_name);
			param[0]=160;
			param[1]=param[0];
			param[2]=230;
			param[3]=145;
			param[4]=120;
			param[5]=1480;
			param[6]=1;
			param[7]=0;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon65_info);
			info2=app.main.mRes.getString(R.string.mon65_info2);
			temp[0]=9;
		}

		@Override
		public boolean checkGet () {
			if (gapp.adata[121]==0) return false;
			// Needs the adata[121] gate and elist[59] at 2 or more.
			return gapp.elist[59]>1;
		}
	}

	class Edata66 extends MyData {
		public Edata66 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon66_name);
			param[0]=155;
			param[1]=param[0];
			param[2]=226;
			param[3]=140;
			param[4]=10;
			param[5]=1390;
			param[6]=1;
			param[7]=0x106;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon66_info);
			info2=app.main.mRes.getString(R.string.mon66_info2);
			temp[0]=9;
		}

		@Override
		public boolean checkGet () {
			if (gapp.adata[121]==0) return false;
			// Needs the adata[121] gate and elist[65] at 2 or more.
			return gapp.elist[65]>1;
		}
	}

	class Edata67 extends MyData {
		public Edata67 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon67_name);
			param[0]=390;
			param[1]=param[0];
			param[2]=245;
			param[3]=153;
			param[4]=13;
			param[5]=3800;
			param[6]=1;
			param[7]=9;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon67_info);
			info2=app.main.mRes.getString(R.string.mon67_info2);
			temp[0]=10;
		}

		@Override
		public boolean checkGet () {
			if (gapp.adata[121]==0) return false;
			// Needs the adata[121] gate and elist[64] at 2 or more.
			return gapp.elist[64]>1;
		}
	}

	class Edata68 extends MyData {
		public Edata68 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon68_name);
			param[0]=430;
			param[1]=param[0];
			param[2]=252;
			param[3]=158;
			param[4]=20;
			param[5]=4000;
			param[6]=1;
			param[7]=0x107;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon68_info);
			info2=app.main.mRes.getString(R.string.mon68_info2);
			temp[0]=10;
		}

		@Override
		public boolean checkGet () {
			if (gapp.adata[121]==0) return false;
			if (gapp.elist[64]<=1) return false;
			// Past the gate, both elist[64] and elist[67] must be at 2 or more.
			return gapp.elist[67]>1;
		}
	}

	class Edata69 extends MyData {
		public Edata69 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon69_name);
			param[0]=390;
			param[1]=param[0];
			param[2]=258;
			param[3]=163;
			param[4]=50;
			param[5]=1000;
			param[6]=1;
			param[7]=11;
			param[8]=30;
			param[9]=4;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon69_info);
			info2=app.main.mRes.getString(R.string.mon69_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// Counts how many leading elist entries are at least 2, stopping at the first smaller
			// one.
			int i=0;
			while (i<69) {
				// The first value below 2 stops the scan early; for example elist[5]=1 leaves i at
				// 5, so the result is false.
				if (gapp.elist[i]<2) break;
				i++;
			}
			// True only when indices 0 through 68 all held 2 or more; elist must have at least 69
			// slots or the reads throw.
			return i==69;
		}
	}

	class Edata70 extends MyData {
		public Edata70 (Dungeon app, int n) {
			super(app, n);
			name=app.main.mRes.getString(R.string.mon70_name);
			param[0]=480;
			param[1]=param[0];
			param[2]=265;
			param[3]=170;
			param[4]=20;
			param[5]=5000;
			param[6]=1;
			param[7]=0x108;
			param[8]=0;
			param[9]=0;
			param[10]=0;
			info=app.main.mRes.getString(R.string.mon70_info);
			info2=app.main.mRes.getString(R.string.mon70_info2);
			temp[0]=8;
		}

		@Override
		public boolean checkGet () {
			// Same scan as entry 69, but one slot wider, covering indices 0 through 69.
			int i=0;
			while (i<70) {
				if (gapp.elist[i]<2) break;
				i++;
			}
			// True only when every elist value from 0 to 69 is at least 2; a single value of 1 at
			// index 69 makes it false even when entry 69's check passes.
			return i==70;
		}
	}
}

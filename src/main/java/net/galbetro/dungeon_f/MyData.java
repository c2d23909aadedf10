package net.galbetro.dungeon_f;

//=====================================================================
//	Public Functions
//---------------------------------------------------------------------
//	public			MyData()
//					MyData(int id)
//					MyData(Dungeon gapp, int id)
//	boolean			checkGet()
//=====================================================================

public class MyData
{
			public Dungeon	gapp=null;
			public int		ID;				// Identification (exclusive!)
			public int		texID;
			public int[]	param;			// Some parameters
			public String	name;
			public String	info;			// Information as a text
			public String	info2;			// Extra information of a text
			public int		index;
			public int		spoint;
			public int		status;
			public int[]	temp;			// For temporary...

	/**
	 * All three constructors give param 15 slots and temp one slot and leave the strings null.
	 * They differ only in ID and gapp.
	 */
	public MyData()
	{
		param = new int[15];
		temp = new int[1];
		name = null;
		info = null;
		info2 = null;
		ID = 0;
	}

	MyData(int id)
	{
		param = new int[15];
		temp = new int[1];
		name = null;
		info = null;
		info2 = null;
		ID = id;
	}

	MyData(Dungeon gapp, int id)
	{
		this.gapp = gapp;

		param = new int[15];
		temp = new int[1];
		name = null;
		info = null;
		info2 = null;
		ID = id;
	}

	/**
	 * No ID has a case, so this returns false for every ID.
	 */
	boolean checkGet()//based on the ID value
	{
		switch(ID)
		{
		default:
			return false;
		}
	}
}

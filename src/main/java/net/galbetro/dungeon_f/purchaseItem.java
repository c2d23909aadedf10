/*
 * Pairs a product ID with an item ID and count; the no-argument constructor marks all three unset
 * with null and -1.
 */
package net.galbetro.dungeon_f;

public class purchaseItem {
	String productID;
	int itemID;
	int item_num;
	/**
	 * Neither constructor sets pType, so it stays 0 until assigned.
	 */
	int pType;
	public purchaseItem(){
		productID = null;
		itemID = -1;
		item_num = -1;
	}
	public purchaseItem(String id,int itemid,int item){
		productID = id;
		itemID = itemid;
		item_num = item;
	}
}

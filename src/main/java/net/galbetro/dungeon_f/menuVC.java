/*
 * Opens the menu chosen by Dungeon.app.menuType: types 200–202 get a webVC, type 300 gets an
 * editTextVC, and every other type gets a tableVC titled from the switch. Any type not listed
 * falls back to the Equipment title.
 */
package net.galbetro.dungeon_f;

public class menuVC {
	public webVC web;
	public tableVC table;
	public editTextVC evc;
	
	public menuVC(){
		String title;
		// Some types share a title: 50 and 51 both use the text list title, and 99, 100 and 130
		// use the monster list title.
		switch(Dungeon.app.menuType){
		case 10:
			title=Dungeon.app.main.mRes.getString(R.string.Village);
			break;
		case 20:
			title=Dungeon.app.main.mRes.getString(R.string.Equipment);
			break;
		case 200:
        	title=Dungeon.app.main.mRes.getString(R.string.DownLoaded);
        	break;
		case 201:
        	title=Dungeon.app.main.mRes.getString(R.string.buyitems);
			break;
		case 202:
        	title=Dungeon.app.main.mRes.getString(R.string.manual);
		    break;			
		case 300:
			title=Dungeon.app.main.mRes.getString(R.string.input_text);
			break;
		case 4:
			title=Dungeon.app.main.mRes.getString(R.string.Item);
			break;
		case 30:
			title=Dungeon.app.main.mRes.getString(R.string.object_list);
			break;
		case 40:
			title=Dungeon.app.main.mRes.getString(R.string.enemy_list);
			break;
		case 50:
		case 51:
			title=Dungeon.app.main.mRes.getString(R.string.text_list);
			break;
		case 60:
			title=Dungeon.app.main.mRes.getString(R.string.wall_list);
			break;
		case 70:
			title=Dungeon.app.main.mRes.getString(R.string.load_data);
			break;
		case 71:
			title=Dungeon.app.main.mRes.getString(R.string.save_data);
			break;
		case 110:
			title=Dungeon.app.main.mRes.getString(R.string.save_slot);
			break;
		case 111:
			title=Dungeon.app.main.mRes.getString(R.string.select_data);
			break;
		case 99:
		case 100:
		case 130:
			title=Dungeon.app.main.mRes.getString(R.string.monster_list);
		break;
		default:
			title=Dungeon.app.main.mRes.getString(R.string.Equipment);
			break;
		}
		// The title is passed on only in the tableVC branch; the web and edit-text views get the
		// menu type or a fixed argument instead.
		if(Dungeon.app.menuType == 200 || Dungeon.app.menuType == 201 || Dungeon.app.menuType == 202){
			web=new webVC(null,Dungeon.app.menuType);
		
		}else if(Dungeon.app.menuType == 300){
			evc=new editTextVC(null,999);
		}else{
			table=new tableVC(title,Dungeon.app.menuType,null);
		}
	}
	void endMenu(){
    	// -1 is also the value shortcutVC writes when it is closed with the back key.
    	Dungeon.app.menuStatus=-1;
    }
}

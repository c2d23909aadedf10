/*
 * Shows a point-allocation screen over the main layout, where the player spends the points held in
 * viewer.nowLV on max HP, max MP, attack, defence and the stat labelled by R.string.integrate.
 * Each plus button moves one point from nowLV into the matching viewer.back* counter, and each
 * minus button moves one point back. So nowLV plus the five counters stays constant while the
 * screen is open. After every change the labels are rebuilt from app.pdata plus the counters, and
 * pdata itself is not written here. OK sets app.menuStatus to 1 and removes the view, leaving the
 * counters and nowLV in viewer.
 */
package net.galbetro.dungeon_f;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class levelupVC extends SubView {
	/**
	 * Holds the allocation state: nowLV is the pool of unspent points and backHP..backINT are the
	 * points assigned so far; the counters are shown as they stand when the screen opens.
	 */
	Viewer viewer;
	
	Dungeon app;
	/**
	 * Shows the remaining points as "<Left>:<n>pt", rebuilt after every click.
	 */
	TextView tLeft;
	TextView max_hp;
	TextView max_mp;
	TextView atk;
	TextView def;
	TextView intl;
	
	/**
	 * These show the raw per-stat counters, not the resulting stat values.
	 */
	TextView add_hp;
	TextView add_mp;
	TextView add_atk;
	TextView add_def;
	TextView add_intl;
	
	/**
	 * The p* buttons spend one point on a stat; the m* buttons below refund one.
	 */
	Button pHP;
	Button pMP;
	Button pATK;
	Button pDEF;
	Button pINT;

	Button mHP;
	Button mMP;
	Button mATK;
	Button mDEF;
	Button mINT;
	
	Button bOK;
	
	public levelupVC(Viewer v,SubView mv) {
		super(mv);
		viewer=v;
		
		app=Dungeon.app;
		// The view is inflated with no parent and then added to layout_main, so it overlays the
		// other contents until OK removes it.
		myView = app.getLayoutInflater().inflate(R.layout.levelup_vc, null);
		app.layout_main.addView(myView);

		tLeft = (TextView) myView.findViewById(R.id.lvupVC_tLeft);
		
		max_hp=(TextView) myView.findViewById(R.id.lvupVC_t_max_hp);
		max_mp=(TextView) myView.findViewById(R.id.lvupVC_t_max_mp);
		atk=(TextView) myView.findViewById(R.id.lvupVC_t_atk);
		def=(TextView) myView.findViewById(R.id.lvupVC_t_def);
		intl=(TextView) myView.findViewById(R.id.lvupVC_t_int);
		
		add_hp=(TextView) myView.findViewById(R.id.lvupVC_t_add_hp);
		add_mp=(TextView) myView.findViewById(R.id.lvupVC_t_add_mp);
		add_atk=(TextView) myView.findViewById(R.id.lvupVC_t_add_atk);
		add_def=(TextView) myView.findViewById(R.id.lvupVC_t_add_def);
		add_intl=(TextView) myView.findViewById(R.id.lvupVC_t_add_int);
		
		pHP=(Button) myView.findViewById(R.id.lvupVC_pHP);
		pMP=(Button) myView.findViewById(R.id.lvupVC_pMP);
		pATK=(Button) myView.findViewById(R.id.lvupVC_pATK);
		pDEF=(Button) myView.findViewById(R.id.lvupVC_pDEF);
		pINT=(Button) myView.findViewById(R.id.lvupVC_pINT);
		
		mHP=(Button) myView.findViewById(R.id.lvupVC_mHP);
		mMP=(Button) myView.findViewById(R.id.lvupVC_mMP);
		mATK=(Button) myView.findViewById(R.id.lvupVC_mATK);
		mDEF=(Button) myView.findViewById(R.id.lvupVC_mDEF);
		mINT=(Button) myView.findViewById(R.id.lvupVC_mINT);
		
		bOK=(Button) myView.findViewById(R.id.lvupVC_bOK);
		
		
		String s = new String(app.main.mRes.getString(R.string.Left) + ":" + viewer.nowLV + "pt");
		tLeft.setText(s);

		// pdata indices 0, 1, 4, 5 and 6 hold max HP, max MP, attack, defence and the integrate
		// stat; the first labels show only these base values, without the counters.
		s = new String(app.main.mRes.getString(R.string.MAX_HP) + app.pdata[0]);
		max_hp.setText(s);
		s = new String(app.main.mRes.getString(R.string.MAX_MP) + app.pdata[1]);
		max_mp.setText(s);
		s = new String(app.main.mRes.getString(R.string.atk) + app.pdata[4]);
		atk.setText(s);
		s = new String(app.main.mRes.getString(R.string.def) + app.pdata[5]);
		def.setText(s);
		s = new String(app.main.mRes.getString(R.string.integrate) + app.pdata[6]);
		intl.setText(s);
		
		// The counters are read from viewer, so allocations made before this screen opened
		// reappear here.
		s = new String("" + viewer.backHP);
		add_hp.setText(s);
		s = new String("" + viewer.backMP);
		add_mp.setText(s);
		s = new String("" + viewer.backATK);
		add_atk.setText(s);
		s = new String("" + viewer.backDEF);
		add_def.setText(s);
		s = new String("" + viewer.backINT);
		add_intl.setText(s);
		
		
		bOK.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// menuStatus 1 is the only signal that the screen has closed; the chosen points
				// stay in viewer.
				Dungeon.app.menuStatus = 1;
				Dungeon.app.layout_main.removeView(myView);
			}
		});
		
		pHP.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no points left, clicks do nothing.
				if(viewer.nowLV<1)return;
				
				// A point is only taken while the base value plus the counter stays below 999; for
				// example pdata[0]=997 with backHP=1 gives 998 and allows one more click, after
				// which 999 ignores further clicks.
				if(app.pdata[0]+viewer.backHP<999){
					viewer.backHP++;
					viewer.nowLV--;
					
					String s=app.main.mRes.getString(R.string.MAX_HP);
					// Each HP point adds two to the shown value: pdata[0]=50 with backHP=3
					// displays 56.
					s=new String(s+(app.pdata[0]+viewer.backHP*2));
					max_hp.setText(s);
					
					s=new String(""+viewer.backHP);
					add_hp.setText(s);
					
					s=app.main.mRes.getString(R.string.Left);
					s=new String(s+":"+viewer.nowLV+"pt");
					tLeft.setText(s);
				}
			}

		});
		
		pMP.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(viewer.nowLV<1)return;

				if(app.pdata[1]+viewer.backMP<999){
					viewer.backMP++;
					viewer.nowLV--;
					
					String s=app.main.mRes.getString(R.string.MAX_MP);
					// MP uses the same doubling as HP, so each point shows as two.
					s=new String(s+(app.pdata[1]+viewer.backMP*2));
					max_mp.setText(s);
					
					s=new String(""+viewer.backMP);
					add_mp.setText(s);

					s=app.main.mRes.getString(R.string.Left);
					s=new String(s+":"+viewer.nowLV+"pt");
					tLeft.setText(s);
				}
			}

		});
		
		pATK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(viewer.nowLV<1) return;

				if(app.pdata[4]+viewer.backATK<999){
					viewer.backATK++;
					viewer.nowLV--;
					String s=app.main.mRes.getString(R.string.atk);
					// Attack, defence and the integrate stat add one per point: pdata[4]=10 with
					// backATK=2 shows 12.
					s=new String(s+(app.pdata[4]+viewer.backATK));
					atk.setText(s);
					
					s=new String(""+viewer.backATK);
					add_atk.setText(s);
	
					s=app.main.mRes.getString(R.string.Left);
					s=new String(s+":"+viewer.nowLV+"pt");
					tLeft.setText(s);
				}
			}

		});
		
		pDEF.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(viewer.nowLV<1)return;

				if(app.pdata[5]+viewer.backDEF<999){
					viewer.backDEF++;
					viewer.nowLV--;
					String s=app.main.mRes.getString(R.string.def);
					s=new String(s+(app.pdata[5]+viewer.backDEF));
					def.setText(s);

					s=new String(""+viewer.backDEF);
					add_def.setText(s);	
					
					s=app.main.mRes.getString(R.string.Left);
					s=new String(s+":"+viewer.nowLV+"pt");
					tLeft.setText(s);
				}
			}

		});
		
		pINT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(viewer.nowLV<1)return;

				if(app.pdata[6]+viewer.backINT<999){
					viewer.backINT++;
					viewer.nowLV--;
					String s=app.main.mRes.getString(R.string.integrate);
					s=new String(s+(app.pdata[6]+viewer.backINT));
					intl.setText(s);
					
					s=new String(""+viewer.backINT);
					add_intl.setText(s);	
	
					s=app.main.mRes.getString(R.string.Left);
					s=new String(s+":"+viewer.nowLV+"pt");
					tLeft.setText(s);
				}
			}

		});
		
		mHP.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A refund only happens while this stat holds a point, so nowLV only regains
				// points that were spent here.
				if(viewer.backHP>0){
					viewer.backHP--;
					viewer.nowLV++;

					String s=app.main.mRes.getString(R.string.MAX_HP);
					// This uses the same doubling as the plus button, so plus followed by minus
					// returns the label to its earlier text.
					s=new String(s+(app.pdata[0]+viewer.backHP*2));
					max_hp.setText(s);
					
					s=new String(""+viewer.backHP);
					add_hp.setText(s);

					s=app.main.mRes.getString(R.string.Left);
					s=new String(s+":"+viewer.nowLV+"pt");
					tLeft.setText(s);
				}
			}

		});
		
		mMP.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (viewer.backMP > 0) {
					viewer.backMP--;
					viewer.nowLV++;
					String s = app.main.mRes.getString(R.string.MAX_MP);
					s = new String(s
							+ (app.pdata[1] + viewer.backMP * 2));
					max_mp.setText(s);
					
					s = new String("" + viewer.backMP);
					add_mp.setText(s);

					s=app.main.mRes.getString(R.string.Left);
					s=new String(s+":"+viewer.nowLV+"pt");
					tLeft.setText(s);
				}
			}

		});
		mATK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (viewer.backATK > 0) {
					viewer.backATK--;
					viewer.nowLV++;
					String s=app.main.mRes.getString(R.string.atk);

					s=new String(s+(app.pdata[4]+viewer.backATK));
					atk.setText(s);
					
					s=new String(""+viewer.backATK);
					add_atk.setText(s);	
	
					s=app.main.mRes.getString(R.string.Left);
					s=new String(s+":"+viewer.nowLV+"pt");
					tLeft.setText(s);
				}
			}

		});
		mDEF.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (viewer.backDEF > 0) {
					viewer.backDEF--;
					viewer.nowLV++;
					String s=app.main.mRes.getString(R.string.def);
					s=new String(s+(app.pdata[5]+viewer.backDEF));
					def.setText(s);

					s=new String(""+viewer.backDEF);
					add_def.setText(s);
					
					s=app.main.mRes.getString(R.string.Left);
					s=new String(s+":"+viewer.nowLV+"pt");
					tLeft.setText(s);
				}
			}

		});
		mINT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (viewer.backINT > 0) {
					viewer.backINT--;
					viewer.nowLV++;
					String s=app.main.mRes.getString(R.string.integrate);
					s=new String(s+(app.pdata[6]+viewer.backINT));
					intl.setText(s);
					
					s=new String(""+viewer.backINT);
					add_intl.setText(s);

					s=app.main.mRes.getString(R.string.Left);
					s=new String(s+":"+viewer.nowLV+"pt");
					tLeft.setText(s);
				
				}
			}

		});
	}

}

/*
 * Shows a full-screen WebView inside the main game layout and turns taps on special links in its
 * pages into game actions. The constructor inflates the view, adds it to app.layout_main, wires
 * the close button, installs a WebViewClient and then loads one of three pages chosen by menuID.
 * Control passes to the client's shouldOverrideUrlLoading: store links open externally, and custom
 * URL schemes write into shared state on Dungeon.app (purchase, menuStatus, gparam0, adata, GID)
 * and Dungeon's static tappid and rewardid before calling app.deleteMenu. The getreward scheme
 * also makes two blocking server requests through fileTransferURL and saves the game.
 */
package net.galbetro.dungeon_f;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import java.net.URI;
import java.util.List;

import net.galbetro.mylib.fileTransferURL;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class webVC extends SubView {
	public Dungeon app;
	public WebView web;
	public Button buttonClose;
	/**
	 * Chooses both the first URL loaded and which schemes are honoured: 200 handles only dnjn, and
	 * every other value, 201 included, handles restore, buyitem, reward and getreward.
	 */
	public int menuID;

	public webVC(SubView pView, int mid) {
		super(pView);
		menuID = mid;

		app = Dungeon.app;

		// Inflated with no parent, then added as the last child of app.layout_main, whose layout
		// params it receives at that point.
		myView = app.getLayoutInflater().inflate(R.layout.web_vc, null);
		app.layout_main.addView(myView);

		//閉じるボタン
		buttonClose = myView.findViewById(R.id.tableVC_buttonClose);
		// The close button goes through eventBack, so it resets menuStatus to -1 exactly as the
		// back key does.
		buttonClose.setOnClickListener(
				v -> eventBack()
		);


		web = myView.findViewById(R.id.webVC_web);
		// LOAD_NO_CACHE sends every page load to the network instead of the cache, so per-UID
		// pages reflect the server's current state.
		web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(	new WebViewClient() {
									@Override
									public void onPageFinished(WebView view, String url) {
										super.onPageFinished(view, url);

										// After each page finishes loading, focus is requested for
										// the WebView so key and D-pad input reach the page.
										web.requestFocus(View.FOCUS_DOWN);
									}

									//ページ内でタップされたとき
									@Override
									public boolean shouldOverrideUrlLoading(WebView view,
																			String url) {
										// URI.create throws IllegalArgumentException for a string
										// that is not a valid URI, and that exception leaves this
										// callback.
										URI access_url = URI.create(url);

										System.out.println("access_url="+url);

										// The store check runs before the menuID switch, so it
										// applies on every page; getAuthority is null for opaque
										// URIs, which the guard skips. Returning true stops the
										// WebView from loading the link itself, and finish is
										// called on app after the URL is handed to an external
										// viewer.
										if (	access_url.getAuthority() != null &&
												access_url.getAuthority().contains("play.google.com")
										) {
											Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
											app.startActivity(intent);

											app.finish();
											return true;
										} else switch (menuID) {
											case 200:
												if (access_url.getScheme().equalsIgnoreCase("dnjn")) {
													String htmlText = "";

													app.gparam0 = Integer.parseInt(access_url.getHost());

													htmlText = app.main.mRes.getString(R.string.webvc_title);

													new tableVC(htmlText, 110, app.mSubView);

													return true;
												}
												break;
											default:
												// default covers every menuID other than 200.
												if (access_url.getScheme().equalsIgnoreCase("restore")) {
													if (app.purchase != null) {
														app.purchase = null;
													}
													// A fresh purchaseItem has productID null and every
													// number set to -1, the same fields buyitem fills
													// from its query.
													app.purchase = new purchaseItem();

													app.purchase.productID = null;
													app.purchase.itemID = -1;    //アイテムID
													app.purchase.item_num = -1;    //アイテム数
													app.purchase.pType = -1;    //価格type

													app.menuStatus = 5;
													app.deleteMenu();
													return true;
												} else
												if (access_url.getScheme().equalsIgnoreCase("buyitem")) {
													System.out.println("scheme=buyitem");

													// クエリ文字列パラメータをListに変換する
													List<NameValuePair> params = URLEncodedUtils.parse(access_url, "UTF-8");
													if (params == null) return false;

													if (app.purchase != null) {
														app.purchase = null;
													}
													// A new object per tap means names missing from this
													// URL never carry values over from an earlier
													// purchase.
													app.purchase = new purchaseItem();

													for (int i = 0; i < params.size(); i++) {
														// パラメータのキー
														NameValuePair param = params.get(i);
														if (param.getName().equalsIgnoreCase("id")) {
															app.purchase.productID = param.getValue();
														}
														if (param.getName().equalsIgnoreCase("itemid")) {
															app.purchase.itemID = Integer.parseInt(param.getValue());    //アイテムID
														}
														if (param.getName().equalsIgnoreCase("num")) {
															app.purchase.item_num = Integer.parseInt(param.getValue());    //アイテム数
														}
														if (param.getName().equalsIgnoreCase("type")) {
															app.purchase.pType = Integer.parseInt(param.getValue());    //価格type
														}
													}
													app.deleteMenu();
													app.menuStatus = 1;
													return true;
												} else
												if (access_url.getScheme().equalsIgnoreCase("reward")) {
													//広告便：報酬
													System.out.println("scheme=reward");

													// クエリ文字列パラメータをListに変換する
													List<NameValuePair> params = URLEncodedUtils.parse(access_url, "UTF-8");
													if (params == null) return false;

													for (int i = 0; i < params.size(); i++) {
														// パラメータのキー
														NameValuePair param = params.get(i);
														if (param.getName().equalsIgnoreCase("tappid")) {
															// tappid and rewardid are stored as the raw strings,
															// unparsed, in static fields of Dungeon; a name
															// absent from the query leaves the previous value in
															// place.
															Dungeon.tappid = param.getValue();
														}
														if (param.getName().equalsIgnoreCase("rewardid")) {
															Dungeon.rewardid = param.getValue();
														}
													}
													app.deleteMenu();
													app.menuStatus = 2;
													return true;
												} else
												if (access_url.getScheme().equalsIgnoreCase("getreward")) {
													//広告便：報酬
													System.out.println("scheme=getreward");

													// クエリ文字列パラメータをListに変換する
													List<NameValuePair> params = URLEncodedUtils.parse(access_url, "UTF-8");
													if (params == null) return false;

													// rewardKey and rewardID stay 0 when itemid or
													// rewardid is absent and are sent as 0 in the first
													// request.
													int rewardKey = 0;
													int ret;
													int rewardID = 0;

													//入手アイテム情報
													for (int i = 0; i < params.size(); i++) {
														// パラメータのキー
														NameValuePair param = params.get(i);
														if (param.getName().equalsIgnoreCase("itemid")) {
															rewardKey = Integer.parseInt(param.getValue());
														}
														if (param.getName().equalsIgnoreCase("rewardid")) {
															rewardID = Integer.parseInt(param.getValue());
														}
													}

													{

														String[] logtext = new String[3];
														logtext[0] = "2";
														logtext[1] = null;
														// Three-element argument array for execute; the URL
														// in the last slot carries status=3, the user UID,
														// the reward id and the item key.
														logtext[2] = new String("https://secure.game-backend.example/dungeon_backend/a_rewards/process?status=3&uid=" + app.UID + "&reid=" + rewardID + "&mtbid=" + rewardKey);

														fileTransferURL file_dl = new fileTransferURL(app);

														file_dl.execute(logtext);

														//ダウンロード⇒接続サーバー⇒完了通知まで待つ
														try {
															// execute starts the transfer and this thread polls
															// fDL_Done every 30 ms for at most 100 checks, about
															// 3 seconds, blocking the UI thread on which the
															// WebViewClient callback runs; an interruption ends
															// the wait early.
															int timeout_count = 0;
															do {
																if (file_dl.fDL_Done) break;
																Thread.sleep(30);

															} while (++timeout_count != 100);
														} catch (Exception e) {
														}

														// No reply by the end of the wait sets menuStatus 4
														// and leaves every item count unchanged.
														if (file_dl.retValue == null) {	//応答なし：何も渡さない
															app.menuStatus = 4;
															app.deleteMenu();
															return true;
														}
														// The reply is comma-separated pairs of item number
														// and quantity, e.g. "3,2,11,5" gives item 3 two
														// more and GID[4] five more. A pair whose item
														// number is outside adata is skipped, and a trailing
														// unpaired number is ignored.
														String[] paramList = file_dl.retValue.split(",");
														System.out.println("paramList_length:" + paramList.length);

														// num_d carries the item number read at an even
														// index to the quantity at the next odd index.
														int num_d = 0;
														for (int i = 0; i < paramList.length; i++) {
															if (i % 2 == 0)
																num_d = Integer.parseInt(paramList[i]);    //アイテムNo
															else {
																if (num_d < 0 || num_d >= app.adata.length)
																	continue;
																int num = Integer.parseInt(paramList[i]);    //数量
																int before = app.adata[num_d];

																// Item numbers 11 and 12 add to GID[4] and GID[5]
																// rather than adata, and their paramList entries
																// keep the server's quantity.
																if (num_d == 11) {
																	app.GID[4] += num;    //古代金貨の入手
																} else if (num_d == 12) {
																	app.GID[5] += num;    //白金貨の入手
																} else        //他のアイテム
																	app.adata[num_d] += num;

																//99個以上にはならない(仕様)
																if (app.adata[num_d] > 99)
																	app.adata[num_d] = 99;        //99個まで
																// For adata items the quantity is rewritten to what
																// was actually added after the 99 cap: with 98 held
																// and 2 received the count becomes 99 and the entry
																// becomes "1", so a later rollback restores exactly
																// 98.
																if (num_d != 11 && num_d != 12)
																	paramList[i] = String.valueOf(app.adata[num_d] - before);
															}
														}

														{
															//サーバー側を完了ステータスにする
															logtext = new String[3];
															logtext[0] = "2";
															logtext[1] = "aaa";
															// Second request, status=4 with the same UID and
															// reward id, waited on with the same 30 ms by 100
															// polling loop.
															logtext[2] = new String("https://secure.game-backend.example/dungeon_backend/a_rewards/process?status=4&uid=" + app.UID + "&reid=" + rewardID);

															file_dl = new fileTransferURL(app);

															file_dl.execute(logtext);

															//ダウンロード⇒接続サーバー⇒完了通知まで待つ
															try {
																int timeout_count = 0;
																do {
																	if (file_dl.fDL_Done) break;
																	Thread.sleep(30);

																} while (++timeout_count != 100);
															} catch (Exception e) {
															}

															String ret_msg = file_dl.retValue;
															app.menuStatus = 3;
															System.out.println("reward_ret:" + ret_msg);
															// A reply of 1 leaves menuStatus at 3; any other
															// number switches it to 4 and runs the rollback
															// below.
															ret = Integer.parseInt(ret_msg);
															if (ret != 1) {
																//失敗したらアイテム書き戻し
																app.menuStatus = 4;
																//サーバー側とアプリ側で数対不整合あり
																for (int i = 0; i < paramList.length; i++) {
																	if (i % 2 == 0)
																		num_d = Integer.parseInt(paramList[i]);    //アイテムNo
																	else {
																		if (num_d < 0 || num_d >= app.adata.length)
																			continue;
																		if (num_d == 11) {
																			app.GID[4] -= Integer.parseInt(paramList[i]);
																		} else if (num_d == 12) {
																			app.GID[5] -= Integer.parseInt(paramList[i]);
																		} else
																			app.adata[num_d] -= Integer.parseInt(paramList[i]); //数量
																	}
																}
															}

															// Runs on both the success and the rollback path, so
															// the counts saved are the final ones.
															app.saveGameData(0);

															app.deleteMenu();

															return true;
														}
													}
												}
										}
										return false;
									}
								}
		);
		// The first page depends on menuID: 200 loads the index page, 201 the item-purchase page
		// with the UID, app id and type=1 in its query, and any other value loads the manual.
		switch(menuID) {
			case 200:
				web.loadUrl("https://secure.game-backend.example/dungeon_backend/dungeons/indexsp");
				break;
			case 201:
				web.loadUrl("https://secure.game-backend.example/dungeon_backend/a_rewards/buyitems?uid="+app.UID+"&appid=net.galbetro.dungeon_f&type=1");
				break;
			default:
				web.loadUrl("https://www.game-backend.example/android/dungeon/manual/index.php");
				break;
		}
	}

	//戻るキー
	@Override
	public boolean eventBack() {
		// The superclass handles the view itself; menuStatus is then set to -1, and returning true
		// reports the back event as handled.
		super.eventBack();

		app.menuStatus = -1;

		return true;
	}
}

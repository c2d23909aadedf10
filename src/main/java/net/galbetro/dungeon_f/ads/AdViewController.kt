/*
 * Shows a screen where watching a rewarded ad earns service points that can be exchanged for game
 * items. Points and the time of the last reward are kept in preferences through PreferenceUtil. A
 * runnable on the main handler rereads them every half second to refresh the point label and to
 * swap the watch button for a countdown during the five-minute wait after a reward. onResume
 * rebuilds the item list and starts that loop, and onPause stops it. Exchanges write into
 * Dungeon.app's GID and adata arrays and are saved before points are deducted.
 */
package net.galbetro.dungeon_f.ads

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import java.util.Date
import net.galbetro.dungeon_f.Dungeon
import net.galbetro.dungeon_f.MyData
import net.galbetro.dungeon_f.R
import net.galbetro.dungeon_f.databinding.ActivityAdviewBinding
import net.galbetro.dungeon_f.util.DateUtil
import net.galbetro.dungeon_f.util.PreferenceUtil

@SuppressLint("SetTextI18n")
class AdViewController: Activity()  {
    companion object {
        /**
         * Amount added to GID[4] or GID[5] when the item at index 11 or 12 is exchanged; the same
         * amount is subtracted again if saving fails.
         */
        const val changeAmount = 3
    }
    /**
     * Holds the loaded ad between load and show; null means no ad is ready, whether it has not
     * loaded yet, failed, or was already shown and dismissed.
     */
    var rewardedAd: RewardedAd? = null
    lateinit var binding : ActivityAdviewBinding
    lateinit var adapter : adViewItemListAdapter
    lateinit var handler          : Handler
    lateinit var runnable         : Runnable // サービスポイント表示更新用
    /**
     * Blocks repeat taps on the watch button while the confirm dialog is open; cancelling, the
     * negative button or showAds set it back to true.
     */
    private var isRewardButtonEnable = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_adview)
        MobileAds.initialize(this) {}
        // The handler uses the main looper so the runnable can touch views; the runnable is first
        // posted from onResume, by which point binding below has been assigned.
        handler =  Handler(Looper.getMainLooper())
        // サービスポイント表示を定期的に更新する
        runnable = Runnable {
            // サービスポイント
            val point = PreferenceUtil.loadPreferences(R.string.pref_key_service_point, 0)
            // The points are read on every tick, so a reward or an exchange shows up within half a
            // second without any explicit refresh call.
            binding.labelPoint.text = "${getString(R.string.keepPoints)}:${point}pts"
            // 時間処理
            val timeStr = checkTime()
            // A non-null string means the wait is still running, so the countdown replaces the
            // watch button until checkTime returns null.
            if(timeStr != null) {
                binding.labelLeftTime.text = "${getString(R.string.adShowLeftTime)}${timeStr}"
                binding.leftTimeArea.visibility = View.VISIBLE
                binding.buttonArea.visibility = View.GONE
            } else {
                binding.leftTimeArea.visibility = View.GONE
                binding.buttonArea.visibility = View.VISIBLE
            }
            // 0.5秒ごとに
            handler.postDelayed(runnable,500)
        }

        // ViewBinding
        binding = ActivityAdviewBinding.bind(getView())

        // リスト表示
        val llm = LinearLayoutManager(this)
        llm.orientation = RecyclerView.VERTICAL
        binding.itemListRecyclerView.layoutManager = llm

        // 閉じるボタン処理
        binding.buttonClose.setOnClickListener {
            finish()
        }

        // 動画視聴ボタン処理
        binding.buttonWatchStart.setOnClickListener {
            if(!isRewardButtonEnable) return@setOnClickListener
            isRewardButtonEnable = false
            // The flag is reset on every way out of the dialog except the positive button, which
            // leaves the reset to showAds.
            AlertDialog.Builder(this)
                .setTitle(R.string.confirm)
                .setMessage(R.string.rewardConfirm)
                .setPositiveButton(R.string.watchAd) {dialog, which ->
                    showAds()
                }
                .setNegativeButton(R.string.closeAd) {dialog, which ->
                    isRewardButtonEnable = true
                }
                .setOnCancelListener { isRewardButtonEnable = true }
                .show()
        }

        // 広告ロード
        loadAds()
    }

    @SuppressLint("SimpleDateFormat")
    private fun checkTime() : String? {
        // Returns the remaining wait as m:ss, or null when no time is stored, the stored string
        // cannot be parsed, or five minutes have already passed.
        val dateString = PreferenceUtil.loadPreferences(R.string.pref_key_last_reward_call_time,null)
        if(dateString.isNullOrEmpty()) return null
        val date = DateUtil.stringToDate(dateString,"yyyyMMddHHmmss") ?: return null
        // 現在時間と前回時間との差を取る
        val diff = Date().time-date.time
        // 5分以内だった場合
        if(diff < 1000L*60*5) {
            // 残り時間
            val left = 1000L*60*5 - diff
            // Example: a reward 125 s ago gives diff 125000 and left 175000, so min is 2 and sec
            // is (175000 − 120000) / 1000 = 55, shown as 2:55.
            val min = left / (1000L*60)
            val sec = (left-1000L*60*min)/1000
            return "$min:${String.format("%02d",sec)}"
        }
        return null
    }

    private fun loadAds() {
        val adRequest = AdRequest.Builder().build()
        val adUnitId = getString(R.string.ads_reward)
        // Loading is asynchronous; until onAdLoaded runs, rewardedAd stays null and showAds shows
        // the error dialog.
        RewardedAd.load(this, adUnitId, adRequest, object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.e(javaClass.name, adError.toString())
                rewardedAd = null
            }
            override fun onAdLoaded(ad: RewardedAd) {
                Log.d(javaClass.name, "Ad was loaded.")
                rewardedAd = ad
                rewardedAd?.fullScreenContentCallback = object: FullScreenContentCallback() {
                    override fun onAdClicked() {
                        // Called when a click is recorded for an ad.
                        Log.d(this@AdViewController.javaClass.name, "Ad was clicked.")
                    }
                    override fun onAdDismissedFullScreenContent() {
                        Log.d(this@AdViewController.javaClass.name, "Ad dismissed fullscreen content.")
                        // A shown ad cannot be shown a second time, so it is dropped and a fresh
                        // one is requested for the next tap.
                        rewardedAd = null
                        loadAds()
                    }
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        Log.e(this@AdViewController.javaClass.name, "Ad failed to show fullscreen content.")
                        rewardedAd = null
                    }
                    override fun onAdImpression() {
                        Log.d(this@AdViewController.javaClass.name, "Ad recorded an impression.")
                    }
                    override fun onAdShowedFullScreenContent() {
                        Log.d(this@AdViewController.javaClass.name, "Ad showed fullscreen content.")
                    }
                }
            }
        })
    }

    @SuppressLint("SimpleDateFormat")
    private fun showAds() {
        // The flag is re-enabled first so the button works again on whichever path follows,
        // including the error dialog.
        isRewardButtonEnable = true
        if (rewardedAd == null) {
            AlertDialog.Builder(this)
                .setTitle(R.string.error)
                .setMessage(R.string.aderror)
                .setPositiveButton(R.string.close, null)
                .show()
            return
        }
        // The lambda runs only when the ad reports an earned reward; closing the ad early adds no
        // points and starts no wait.
        rewardedAd?.show(this) { rewardItem ->
            Log.d(javaClass.name, "User earned the reward.")
            // サービスポイントをプラス
            var point = PreferenceUtil.loadPreferences(R.string.pref_key_service_point,0)
            point += rewardItem.amount
            PreferenceUtil.savePreferences(R.string.pref_key_service_point,point)
            // 最終コール時刻を記録
            val dateString = DateUtil.dateToString(Date(),"yyyyMMddHHmmss") ?: return@show
            // The stored time starts the five-minute wait that checkTime counts down; if
            // formatting returns null, the points are still saved but no wait is recorded.
            PreferenceUtil.savePreferences(R.string.pref_key_last_reward_call_time,dateString)
        }
    }


    /**
     * Returns the root of the layout inflated by setContentView, which is the first child of the
     * system content frame, so ViewBinding can bind to views that are already on screen.
     */
    fun getView() : View {
        val parent : ViewGroup = findViewById(android.R.id.content)!!
        return parent.getChildAt(0)
    }
    override fun onResume() {
        super.onResume()
        // The list is rebuilt on every resume so it reflects the current item data.
        setupList()
        handler.post(runnable)
    }

    override fun onPause() {
        // Stopping the loop keeps it from running while the screen is hidden; onResume posts it
        // again.
        handler.removeCallbacks(runnable)
        super.onPause()
    }

    fun setupList() {
        val ilist : ArrayList<MyData> = ArrayList()
        // Collects the non-null entries at idata.data indexes 0 to 12 and stops at 13, even when
        // more entries exist.
        for(i in Dungeon.app.idata.data.indices) {
            if(i == 13) break
            if(Dungeon.app.idata.data[i] != null) ilist.add(Dungeon.app.idata.data[i]!!)
        }
        // A new adapter is created on each call, replacing the previous adapter and its touch
        // handler.
        adapter = adViewItemListAdapter(ilist)
        // アイテムタッチした時の処理
        adapter.onTouchItem = { item: MyData ->
            val questionTitle    = getString(R.string.questionChangePoint)
            val changePointTitle = getString(R.string.changePoint)
            val cancelTitle      = getString(R.string.changeCancel)
            AlertDialog.Builder(this)
                .setMessage(questionTitle)
                .setPositiveButton(changePointTitle) {dialog, which ->
                    useServicePoint(item)
                }
                .setNegativeButton(cancelTitle,null)
                .show()
        }
        binding.itemListRecyclerView.adapter = adapter
    }

    /**
     * Checks the points first, then the cap of 99 on adata at the item's index, then applies the
     * change and saves. Points are deducted only when saveGameData(0) reports success; otherwise
     * the change is undone so the values in memory match what was saved.
     */
    private fun useServicePoint(item : MyData) {
        val sp = PreferenceUtil.loadPreferences(R.string.pref_key_service_point,0)

        // サービスポイントが足りていなければエラー
        if(item.spoint > sp) {
            // Example: an item with spoint 50 and only 30 stored points shows this message and
            // changes nothing.
            val lessMsg = getString(R.string.lessPoints)
            AlertDialog.Builder(this)
                .setMessage(lessMsg)
                .setPositiveButton("OK",null)
                .show()
            return
        }
        // 保持数上限ならエラー
        if(Dungeon.app.adata[item.index] >= 99) {
            val moverMsg = getString(R.string.maxItemCounts)
            AlertDialog.Builder(this)
                .setMessage(moverMsg)
                .setPositiveButton("OK",null)
                .show()
            return
        }
        // 処理
        if(item.index == 11) {
            // Indexes 11 and 12 add changeAmount to GID[4] and GID[5]; every other index adds one
            // to adata at that index.
            Dungeon.app.GID[4] += changeAmount
        } else if(item.index == 12) {
            Dungeon.app.GID[5] += changeAmount
        } else {
            Dungeon.app.adata[item.index]++
        }
        if(Dungeon.app.saveGameData(0)) {
            // Example: 120 stored points and spoint 50 leave 70 saved.
            val afterSP = sp - item.spoint
            PreferenceUtil.savePreferences(R.string.pref_key_service_point, afterSP)
            val changeMsg = getString(R.string.pointChanged)
            AlertDialog.Builder(this)
                .setMessage(changeMsg)
                .setPositiveButton("OK",null)
                .show()
        } else {
            // Reverses exactly the increment applied above, so no unsaved change stays in memory.
            if(item.index == 11) {
                Dungeon.app.GID[4] -= changeAmount
            } else if(item.index == 12) {
                Dungeon.app.GID[5] -= changeAmount
            } else {
                Dungeon.app.adata[item.index]--
            }
            val failMsg = getString(R.string.cantPointChanged)
            AlertDialog.Builder(this)
                .setMessage(failMsg)
                .setPositiveButton("OK",null)
                .show()
        }
    }
}

/*
 * Connects to Google Play Billing when constructed and turns purchase results into a status code
 * and granted items. Play reports each purchase flow to onPurchasesUpdated. That method consumes
 * or acknowledges the first purchase, depending on Dungeon.app.purchase.pType. Only after that
 * call succeeds does afterPurchased credit the item and save. The outcome is left in billStatus as
 * one of the companion constants, and consume and acknowledge results arrive asynchronously, so
 * billStatus keeps its previous value until their callbacks run.
 */
package net.galbetro.dungeon_f

import android.app.Activity
import android.view.View
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

class MyBilling(activity : Activity) : PurchasesUpdatedListener {
    var billingClient : BillingClient
    var sku: String? = null
    var bill_token: String? = null
    /**
     * Starts at 0, equal to BILLING_READY, until a purchase result or one of the billing callbacks
     * overwrites it.
     */
    var billStatus = 0

    companion object {
        const val BILLING_READY = 0
        const val BILLING_OK = 1
        const val BILLING_NG = 2
        const val BILLING_CANCEL = 3
        const val BILLING_RESTORED = 4
    }

    init {
        billingClient = BillingClient
            .newBuilder(activity)
            .enablePendingPurchases()
            .setListener(this)
            .build()

        // Billing Setup
        billingClient.startConnection(object : BillingClientStateListener {
            // Neither callback records anything, so this class keeps no flag for whether the
            // connection is ready or lost.
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // BillingClient ready
            }
            override fun onBillingServiceDisconnected() {
                // BillingClient Waiting
            }
        })
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        val responseCode: Int = billingResult.responseCode
        // Result
        if (purchases == null) {
            // A null list is marked as a failure first, but the when below can still overwrite it;
            // for example, USER_CANCELED with a null list ends as BILLING_CANCEL.
            billStatus = BILLING_NG
        }
        when (responseCode) {
            BillingResponseCode.OK -> {
                // Only the first purchase in the list is handled, and a state other than
                // PURCHASED, such as pending, leaves billStatus unchanged.
                val purchase = purchases?.get(0)!!
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    // pType 0 means the purchase is consumed so the product can be bought again;
                    // any other value is acknowledged as a one-time purchase instead.
                    if (Dungeon.app.purchase.pType == 0) {
                        // Consume
                        val consumeParams = ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                        val listener =
                            ConsumeResponseListener { billingResult2, purchaseToken ->
                                if (billingResult2.responseCode == BillingClient.BillingResponseCode.OK) {
                                    // Items are credited only after Play confirms the consume, so
                                    // a failed consume grants nothing and leaves BILLING_NG.
                                    afterPurchased()
                                    billStatus = BILLING_OK
                                } else billStatus = BILLING_NG
                            }
                        billingClient.consumeAsync(consumeParams, listener)
                    } else {
                        // NonConsumable
                        val isAcknowledged = purchase.isAcknowledged
                        // Acknowledging is only needed once; a purchase that is already
                        // acknowledged skips straight to granting and reports BILLING_RESTORED.
                        if (!isAcknowledged) {
                            val acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.purchaseToken)
                                    .build()
                            billingClient.acknowledgePurchase(
                                acknowledgePurchaseParams
                            ) { billingResult: BillingResult ->
                                billStatus =
                                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                        afterPurchased()
                                        BILLING_OK
                                    } else {
                                        BILLING_NG
                                    }
                            }
                        } else {
                            afterPurchased()
                            billStatus = BILLING_RESTORED
                        }
                    }
                }
            }
            BillingResponseCode.USER_CANCELED -> {
                billStatus = BILLING_CANCEL
            }
            // When Play rejects a repeat purchase of an owned item, afterPurchased still runs
            // before the status is set to restored.
            BillingResponseCode.ITEM_ALREADY_OWNED -> {
                afterPurchased()
                billStatus = BILLING_RESTORED
            }
            else -> {
                // Other error
                billStatus = BILLING_NG
            }
        }

    }

    /**
     * Adds item_num to the GID slot at itemID, then clamps GID 2, 3, 6 and 7 to 1 when positive.
     * The first three are mirrored into adata 13, 14 and 15, and the fourth hides Dungeon.adView.
     * Example: itemID 7 with item_num 1 and GID[7] at 0 gives GID[7] = 1 and an invisible adView.
     * The result is then saved with saveGameData(0).
     */
    private fun afterPurchased(){
        Dungeon.app.GID[Dungeon.app.purchase.itemID] += Dungeon.app.purchase.item_num
        if(Dungeon.app.GID[2] > 0) {
            Dungeon.app.GID[2] = 1
            Dungeon.app.adata[13] = 1
        }
        if(Dungeon.app.GID[3] > 0) {
            Dungeon.app.GID[3] = 1
            Dungeon.app.adata[14] = 1
        }
        if(Dungeon.app.GID[6] > 0) {
            Dungeon.app.GID[6] = 1
            Dungeon.app.adata[15] = 1
        }
        if(Dungeon.app.GID[7] > 0) {
            Dungeon.app.GID[7] = 1
            Dungeon.adView.visibility = View.INVISIBLE
        }
        Dungeon.app.saveGameData(0)
    }


}

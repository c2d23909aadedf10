// Stand-in for com.android.billingclient.api.ConsumeResponseListener (Play billing): hears the outcome of consuming a purchase.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}

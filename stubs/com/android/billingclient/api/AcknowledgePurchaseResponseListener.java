// Stand-in for com.android.billingclient.api.AcknowledgePurchaseResponseListener (Play billing): hears the outcome of acknowledging a purchase.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}

// Stand-in for com.android.billingclient.api.BillingClientStateListener (Play billing): hears that the billing service is connected or lost.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}

// Stand-in for com.android.billingclient.api.Purchase (Play billing): a purchase's state, token and acknowledgement; the billing stand-in never makes one.
package com.android.billingclient.api;

public final class Purchase {
    private final int purchaseState;
    private final String purchaseToken;
    private final boolean acknowledged;

    public Purchase(int purchaseState, String purchaseToken, boolean acknowledged) {
        this.purchaseState = purchaseState;
        this.purchaseToken = purchaseToken;
        this.acknowledged = acknowledged;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }
}

// Stand-in for com.android.billingclient.api.SkuDetails (Play billing): the details of one product, known by its id.
package com.android.billingclient.api;

public final class SkuDetails {
    final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }
}

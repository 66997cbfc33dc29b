// Stand-in for Google Play Billing Library (not served by any package registry): answer to
// BillingClient.queryPurchasesAsync.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}

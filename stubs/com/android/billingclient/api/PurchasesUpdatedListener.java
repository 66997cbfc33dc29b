// Stand-in for Google Play Billing Library (not served by any package registry): told the outcome
// of a purchase flow. The list is null when nothing was bought.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}

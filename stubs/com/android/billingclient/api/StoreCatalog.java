// Part of the stand-in for Google Play Billing Library (not served by any package registry): the
// store's price list. Every subscription product the app asks about is sold with three base
// plans: "monthly" (US$4.99 a month), "yearly" (US$39.99 a year) and "prepaid" (US$5.49 for one
// month). Other product types are not sold here.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class StoreCatalog {
    static final String SUBS = "subs";

    private StoreCatalog() {
    }

    // Null when the store does not sell a product of that type under that id.
    static ProductDetails find(String productId, String productType) {
        if (productId == null || productId.isEmpty() || !SUBS.equals(productType)) {
            return null;
        }
        List<ProductDetails.SubscriptionOfferDetails> offers = new ArrayList<>();
        offers.add(offer(productId, "monthly", "US$4.99", 4_990_000L, "P1M"));
        offers.add(offer(productId, "yearly", "US$39.99", 39_990_000L, "P1Y"));
        offers.add(offer(productId, "prepaid", "US$5.49", 5_490_000L, "P1M"));
        return new ProductDetails(productId, SUBS, offers);
    }

    private static ProductDetails.SubscriptionOfferDetails offer(String productId, String basePlanId,
                                                                 String formattedPrice, long micros, String period) {
        ProductDetails.PricingPhase phase = new ProductDetails.PricingPhase(formattedPrice, micros, "USD", period);
        ProductDetails.PricingPhases phases = new ProductDetails.PricingPhases(Collections.singletonList(phase));
        return new ProductDetails.SubscriptionOfferDetails(basePlanId, productId + ":" + basePlanId, phases);
    }
}

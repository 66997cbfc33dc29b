// Stand-in for Google Play Billing Library (not served by any package registry): what the store
// sells under one product id: for a subscription, its offers (one per base plan), each with the
// pricing phases the user would pay through. Built by the store stand-in (see StoreCatalog).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    ProductDetails(String productId, String productType, List<SubscriptionOfferDetails> subscriptionOfferDetails) {
        this.productId = productId;
        this.productType = productType;
        this.subscriptionOfferDetails = subscriptionOfferDetails == null
                ? null : Collections.unmodifiableList(new ArrayList<>(subscriptionOfferDetails));
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    // Null for products that are not subscriptions.
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    @Override
    public String toString() {
        return "ProductDetails(" + productId + ", " + productType + ", " + subscriptionOfferDetails + ")";
    }

    public static final class SubscriptionOfferDetails {
        private final String basePlanId;
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String basePlanId, String offerToken, PricingPhases pricingPhases) {
            this.basePlanId = basePlanId;
            this.offerToken = offerToken;
            this.pricingPhases = pricingPhases;
        }

        public String getBasePlanId() {
            return basePlanId;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }

        @Override
        public String toString() {
            return "Offer(" + basePlanId + ", " + pricingPhases + ")";
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = Collections.unmodifiableList(new ArrayList<>(pricingPhaseList));
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }

        @Override
        public String toString() {
            return pricingPhaseList.toString();
        }
    }

    /**
     * Play Billing's PricingPhase also has getFormattedPrice, getBillingPeriod,
     * getBillingCycleCount and getRecurrenceMode; this stub keeps the formatted price and billing
     * period but shows them only through toString, and has no cycle count or recurrence mode.
     */
    public static final class PricingPhase {
        private final String formattedPrice;
        private final long priceAmountMicros;
        private final String priceCurrencyCode;
        private final String billingPeriod;

        PricingPhase(String formattedPrice, long priceAmountMicros, String priceCurrencyCode, String billingPeriod) {
            this.formattedPrice = formattedPrice;
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
            this.billingPeriod = billingPeriod;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }

        @Override
        public String toString() {
            return formattedPrice + "/" + billingPeriod;
        }
    }
}

package app.billing2;

import scala.Predef$;
import scala.collection.immutable.List;
import scala.collection.immutable.List$;

/**
 * Product and plan ids of the premium subscription. Play sells one subscription product with three
 * base plans; the upgrade buttons map to the android billing plan ids, and the web shop sells the
 * alipay and credit-card plans.
 */
public final class SubscriptionSkus {
    /**
     * The fields are instance fields, reached only through INSTANCE.
     */
    public static final SubscriptionSkus INSTANCE = new SubscriptionSkus();

    /** Play product id of the premium subscription */
    public final String productId = "yoyovpn_premium_sub";
    /** Product ids queried from Play, all of type "subs" */
    public final List<String> skuList = List$.MODULE$.apply(Predef$.MODULE$.wrapRefArray(new String[]{productId}));

    /** Base plan ids of the subscription product */
    public final String premiumSubMonthlyId = "monthly";
    public final String premiumSubYearlyId = "yearly";
    public final String premiumPrepaidMonthlyId = "prepaid";

    /** Plans paid through Play billing */
    public final String androidBillingMonthlySku = "android_sub_p1m";
    /**
     * These ids are separate strings from the base plan ids above. Nothing in this class maps one
     * to the other.
     */
    public final String androidBillingYearlySku = "android_sub_p1y";
    public final String androidBillingPrepaidMonthlySku = "android_prepaid_p1m";

    /** Plans paid on the web shop: credit card on the primary shop, alipay on the secondary one */
    public final String creditCardMonthlySku = "credit_card_p1m";
    public final String creditCardYearlySku = "credit_card_p1y";
    public final String alipayMonthlySku = "alipay_p1m";
    public final String alipayYearlySku = "alipay_p1y";

    /** Play page managing a subscription; takes the product id, then the package name */
    public final String manageSubscriptionUrlFormat = "https://play.google.com/store/account/subscriptions?sku=%s&package=%s";

    private SubscriptionSkus() {
    }
}

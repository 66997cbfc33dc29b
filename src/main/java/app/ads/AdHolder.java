/*
 * Creates one instance when the class loads and publishes it through INSTANCE.
 */
package app.ads;

public final class AdHolder {
    public static AdHolder INSTANCE;

    static {
        new AdHolder();
    }

    public AdHolder() {
        AdHolder.INSTANCE = this;
    }
}

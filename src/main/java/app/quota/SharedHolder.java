/*
 * Creates one shared instance when the class initializes and exposes it statically.
 */
package app.quota;

public final class SharedHolder {
    public static SharedHolder instance = null;

    public SharedHolder() {
        instance = this;
    }

    static {
        new SharedHolder();
    }
}

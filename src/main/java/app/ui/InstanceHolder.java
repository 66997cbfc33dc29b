/*
 * Keeps one shared instance, created when the class first loads.
 */
package app.ui;

public final class InstanceHolder {
    public static InstanceHolder instance;

    static {
        new InstanceHolder();
    }

    public InstanceHolder() {
        instance = this;
    }
}

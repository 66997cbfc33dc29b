/*
 * Holds a single eagerly created instance, registered from its constructor.
 */
package app.account;

public final class AppInstance {
    public static AppInstance instance = null;

    static {
        new AppInstance();
    }

    public AppInstance() {
        instance = this;
    }
}

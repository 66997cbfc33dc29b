/*
 * Class loading creates one instance, and each later construction replaces the static instance
 * field.
 */
package app.holder;

public final class InstanceHolder {

    public static InstanceHolder instance = null;

    static {
        new InstanceHolder();
    }

    public InstanceHolder() {
        instance = this;
    }

}

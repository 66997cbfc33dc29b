/*
 * The static initializer creates one instance, and the constructor publishes it to instance.
 */
package app.ui;

public final class Singleton {

    public static Singleton instance = null;

    static {
        new Singleton();
    }

    public Singleton() {
        instance = this;
    }
}

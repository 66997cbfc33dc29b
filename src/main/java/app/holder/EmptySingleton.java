/*
 * Class loading creates one instance; every later construction overwrites the static instance
 * field.
 */
package app.holder;

public final class EmptySingleton {

    public static EmptySingleton instance = null;

    static {
        new EmptySingleton();
    }

    public EmptySingleton() {
        instance = this;
    }

}

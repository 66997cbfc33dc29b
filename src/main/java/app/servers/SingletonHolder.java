/*
 * Stateless class whose single eager instance, created at class load, is published through
 * instance.
 */
package app.servers;

public final class SingletonHolder {

    public static SingletonHolder instance = null;

    static {
        new SingletonHolder();
    }

    public SingletonHolder () {
        SingletonHolder.instance = this;
    }

}

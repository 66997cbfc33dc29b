/*
 * Class loading creates an instance; each constructor call then stores itself in the static field.
 */
package app.servers;

public final class DefaultConfig {
    public static DefaultConfig instance;

    public DefaultConfig() {
        DefaultConfig.instance = this;
    }

    static {
        new DefaultConfig();
    }
}

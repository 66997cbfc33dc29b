package app.servers;

public final class PingDefaults {

    // Singleton instance, assigned when the class is loaded.
    public static PingDefaults instance = null;

    static {
        // The constructor stores itself in instance, so loading the class fills the field.
        new PingDefaults();
    }

    /**
     * Each construction overwrites instance with the newest object.
     */
    public PingDefaults() {
        instance = this;
    }
}

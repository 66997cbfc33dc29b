package app.servers;

public final class PingConstants {

    // Singleton instance, assigned when the class is loaded.
    public static PingConstants instance = null;

    static {
        // The constructor stores itself in instance, so loading the class fills the field.
        new PingConstants();
    }

    /**
     * Each construction overwrites instance with the newest object.
     */
    public PingConstants() {
        instance = this;
    }
}

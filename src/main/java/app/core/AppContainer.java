package app.core;

import com.github.shadowsocks.ShadowsocksApplication;

import java.util.Locale;

/**
 * The process-wide holder of the application (the Scala companion object of
 * ShadowsocksApplication). ShadowsocksApplication.onCreate sets application; every other class
 * reaches the app's helpers through it.
 */
public final class AppContainer {
    public static final AppContainer INSTANCE = new AppContainer();
    /**
     * volatile, so any thread sees application once onCreate sets it. It is null before then.
     */
    public volatile ShadowsocksApplication application;
    /**
     * Built with a script and a region, which the Locale(String, String) constructor cannot set.
     */
    private final Locale hans = new Locale.Builder().setLanguage("zh").setScript("Hans").setRegion("CN").build();
    private final Locale hant = new Locale.Builder().setLanguage("zh").setScript("Hant").setRegion("TW").build();

    private AppContainer() {
    }

    /** Simplified Chinese, as the app's zh-CN resources serve it. */
    public Locale hansLocale() {
        return this.hans;
    }

    /** Traditional Chinese, as the app's zh-TW resources serve it. */
    public Locale hantLocale() {
        return this.hant;
    }
}

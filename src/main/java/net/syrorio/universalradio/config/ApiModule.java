package net.syrorio.universalradio.config;

/**
 * Switches read by the classes that implement this interface. ENABLE_ADS lets AdManager show ads;
 * ENABLE_CRASHLYTICS, ENABLE_ANALYTICS and ENABLE_FCM start those services on the splash screen;
 * ANALYTICS_ENABLED logs the page visits of the other screens, and debugMode that of MainActivity.
 */
public interface ApiModule {
    boolean ENABLE_ADS = true;
    boolean ENABLE_CRASHLYTICS = true;
    boolean ENABLE_ANALYTICS = true;
    boolean ENABLE_FCM = true;
    boolean ANALYTICS_ENABLED = true;
    boolean debugMode = true;
}

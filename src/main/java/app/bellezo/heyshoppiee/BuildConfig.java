package app.bellezo.heyshoppiee;

/**
 * Build constants, as the Android build would generate them. VERSION_CODE and VERSION_NAME match
 * the manifest's versionCode and versionName.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "app.bellezo.heyshoppiee";
    public static final String BUILD_TYPE = "debug";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}

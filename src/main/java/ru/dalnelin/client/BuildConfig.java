package ru.dalnelin.client;

/**
 * Константы сборки для текущего флейвора и типа сборки.
 *
 * <p>Ключи внешних сервисов в этой сборке пустые.
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "ru.dalnelin.client.debug";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "google";
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "0.2.0-dev";
    // A setting, so that runs and tests can point the app at the stand-in API on this machine.
    public static final String API_BASE_URL = System.getProperty("dalnelin.api", "https://api.dev.client.example");
    public static final String SITE_BASE_URL = "https://dev.client.example";
    public static final String CLIENT_BASE_URL = "https://lk.dev.client.example";
    public static final String PUSH_PROVIDER = "fcm";
    public static final String FIREBASE_PROJECT_ID = "";
    public static final String FIREBASE_API_KEY = "";
    public static final String FIREBASE_APP_ID = "";
    public static final String FIREBASE_SENDER_ID = "";
    public static final String RUSTORE_PROJECT_ID = "";
    public static final String HMS_APP_ID = "";
    public static final String SMARTCAPTCHA_CLIENT_KEY = "";
    public static final boolean CAPTCHA_STUB = true;
}

// Stand-in for com.google.firebase.FirebaseApp (Firebase core), as SplashActivity calls it:
// the default app and its options. The database URL comes from the setting
// "firebase.database.url" (system property), else FIREBASE_DATABASE_URL (environment), else
// "database.json" in the working directory.
package com.google.firebase;

public class FirebaseApp {

    private static FirebaseApp defaultApp;

    private final FirebaseOptions options;

    public FirebaseApp(FirebaseOptions options) {
        this.options = options;
    }

    /** The default app, made on first use from the setting. */
    public static synchronized FirebaseApp getInstance() {
        // The real getInstance throws when no default app was initialized; this stub builds one
        // from the settings instead.
        if (defaultApp == null) {
            String url = System.getProperty("firebase.database.url");
            if (url == null) {
                url = System.getenv("FIREBASE_DATABASE_URL");
            }
            if (url == null) {
                url = "database.json";
            }
            defaultApp = new FirebaseApp(new FirebaseOptions(url, null));
        }
        return defaultApp;
    }

    /** The app's options; apps are never deleted here, so there is nothing to check first. */
    public FirebaseOptions getOptions() {
        return options;
    }
}

// Stand-in for com.google.firebase.FirebaseApp (Firebase core), as SplashActivity calls it:
// the default app and its options. The database URL comes from the setting
// "firebase.database.url" (system property), else FIREBASE_DATABASE_URL (environment), else
// "database.json" in the working directory.
package c.e.d;

public class g_2 {

    private static g_2 defaultApp;

    /** The app's options. */
    public final Options c_4;

    public g_2(Options options) {
        this.c_4 = options;
    }

    /** The default app, made on first use from the setting. */
    public static synchronized g_2 e() {
        if (defaultApp == null) {
            String url = System.getProperty("firebase.database.url");
            if (url == null) {
                url = System.getenv("FIREBASE_DATABASE_URL");
            }
            if (url == null) {
                url = "database.json";
            }
            defaultApp = new g_2(new Options(url, null));
        }
        return defaultApp;
    }

    /** Checks that the app is still usable; apps are never deleted here. */
    public void a() {
    }

    /** FirebaseOptions: c_4 is the database URL, g the project id. */
    public static class Options {
        public final String c_4;
        public final String g;

        public Options(String databaseUrl, String projectId) {
            this.c_4 = databaseUrl;
            this.g = projectId;
        }
    }
}

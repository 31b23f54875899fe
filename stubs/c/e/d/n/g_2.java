// Stand-in for com.google.firebase.database.FirebaseDatabase, as SplashActivity calls it.
package c.e.d.n;

import c.e.d.n.s.Repo;

public class g_2 {

    /** The repo that references of this database read from. */
    public final Repo c_4;

    public g_2(Repo repo) {
        this.c_4 = repo;
    }

    /** The database of the given app at the given URL (a JSON file: a path or a file: URL). */
    public static g_2 a(c.e.d.g_2 app, String url) {
        return new g_2(new Repo(url));
    }

    /** Makes sure the repo is set up; it is from the start here. */
    public void a() {
    }
}

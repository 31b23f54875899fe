// Stand-in for com.google.firebase.database.DatabaseReference, as SplashActivity calls it.
package c.e.d.n;

import c.e.d.n.s.Repo;
import c.e.d.n.s.j;

public class e_2 {

    public final Repo repo;
    public final j path;

    public e_2(Repo repo, j path) {
        this.repo = repo;
        this.path = path;
    }

    /** child(key) */
    public e_2 a(String key) {
        return new e_2(repo, path.child(key));
    }

    /** getKey(): the last key of the path, null for the root. */
    public String a() {
        return path.key();
    }

    /** addValueEventListener(listener) */
    public o a(o listener) {
        repo.addValueListener(this, listener);
        return listener;
    }
}

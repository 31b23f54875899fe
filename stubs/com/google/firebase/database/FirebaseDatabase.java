// Stand-in for com.google.firebase.database.FirebaseDatabase, as SplashActivity calls it.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.Repo;

public class FirebaseDatabase {

    /** The repo that references of this database read from. */
    private final Repo repo;

    public FirebaseDatabase(Repo repo) {
        this.repo = repo;
    }

    /** The database of the given app at the given URL (a JSON file: a path or a file: URL). */
    public static FirebaseDatabase getInstance(FirebaseApp app, String url) {
        // Every call makes a new database, whereas the real SDK hands back one shared instance per
        // app and URL.
        return new FirebaseDatabase(new Repo(url));
    }

    /** The reference to the root; the repo is set up from the start here. */
    public DatabaseReference getReference() {
        return new DatabaseReference(repo, Path.getEmptyPath());
    }
}

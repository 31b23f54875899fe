// Stand-in for com.google.firebase.database.DatabaseReference, as SplashActivity calls it.
package com.google.firebase.database;

import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.Repo;

public class DatabaseReference {

    public final Repo repo;
    public final Path path;

    public DatabaseReference(Repo repo, Path path) {
        this.repo = repo;
        this.path = path;
    }

    public DatabaseReference child(String key) {
        return new DatabaseReference(repo, path.child(key));
    }

    /** The last key of the path, null for the root. */
    public String getKey() {
        return path.key();
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        // One snapshot is delivered here, whereas the real SDK keeps calling the listener on every
        // later change until it is removed.
        repo.addValueListener(this, listener);
        return listener;
    }
}

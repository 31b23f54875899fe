// Stand-in for com.google.firebase.database.ValueEventListener, as SplashActivity implements it.
package com.google.firebase.database;

public interface ValueEventListener {

    void onCancelled(DatabaseError error);

    void onDataChange(DataSnapshot snapshot);
}

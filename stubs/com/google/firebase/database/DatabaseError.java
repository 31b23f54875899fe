// Stand-in for com.google.firebase.database.DatabaseError, handed to onCancelled.
package com.google.firebase.database;

public class DatabaseError {

    public final String message;

    /**
     * Public here, while the real DatabaseError is made only through static factories such as
     * fromCode.
     */
    public DatabaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}

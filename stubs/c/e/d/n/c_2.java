// Stand-in for com.google.firebase.database.DatabaseError, handed to onCancelled.
package c.e.d.n;

public class c_2 {

    public final String message;

    public c_2(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}

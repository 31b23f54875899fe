// Stand-in for com.google.firebase.database.DatabaseException.
package c.e.d.n;

public class d_2 extends RuntimeException {

    public d_2(String message) {
        super(message);
    }
}

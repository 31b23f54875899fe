// Stand-in for com.google.firebase.database.ValueEventListener, as SplashActivity implements it.
package c.e.d.n;

public interface o {

    /** onCancelled */
    void a(c_2 error);

    /** onDataChange */
    void a(b_2 snapshot);
}

// Stand-in for com.google.android.gms.ads.initialization.OnInitializationCompleteListener.
package c.e.b.b.a.y;

public interface c_2 {

    /** onInitializationComplete */
    void a(b_2 status);
}

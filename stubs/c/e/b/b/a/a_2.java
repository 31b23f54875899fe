// Stand-in for com.google.android.gms.ads.AdError.
package c.e.b.b.a;

public class a_2 {

    public final String message;

    public a_2(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ": " + message;
    }
}

// Stand-in for com.google.android.gms.ads.LoadAdError.
package c.e.b.b.a;

public class l extends a_2 {

    public l(String message) {
        super(message);
    }
}

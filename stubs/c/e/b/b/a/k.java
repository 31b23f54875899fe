// Stand-in for com.google.android.gms.ads.FullScreenContentCallback: override what you need.
package c.e.b.b.a;

public class k {

    /** onAdDismissedFullScreenContent */
    public void a() {
    }

    /** onAdFailedToShowFullScreenContent */
    public void a(a_2 adError) {
    }

    /** onAdShowedFullScreenContent */
    public void c() {
    }
}

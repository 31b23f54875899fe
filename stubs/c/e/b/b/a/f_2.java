// Stand-in for com.google.android.gms.ads.AdRequest and its Builder (a_2); plain, carries nothing.
package c.e.b.b.a;

public class f_2 {

    public f_2(a_2 builder) {
    }

    public static class a_2 {
        public a_2() {
        }
    }
}

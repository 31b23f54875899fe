// Stand-in for com.google.android.gms.ads.initialization.InitializationStatus (plain, empty).
package c.e.b.b.a.y;

public class b_2 {
}

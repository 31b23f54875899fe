// Stand-in for the Google Mobile Ads SDK entry (MobileAds.initialize), as MyApplication calls it.
// Plain: nothing is set up; the completion callback is called at once.
package c.e.b.b.i.a;

import android.content.Context;

import c.e.b.b.a.y.b_2;
import c.e.b.b.a.y.c_2;

public class st {

    private static st instance;

    public static synchronized st c() {
        if (instance == null) {
            instance = new st();
        }
        return instance;
    }

    /** initialize(context, appId, listener) */
    public void a(Context context, String appId, c_2 listener) {
        listener.a(new b_2());
    }
}

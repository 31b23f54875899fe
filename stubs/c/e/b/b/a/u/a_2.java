// Stand-in for com.google.android.gms.ads.appopen.AppOpenAd, also used for the full-screen ad.
// Plain: a non-blank unit id loads an ad, a blank one fails; showing posts "shown" then
// "dismissed" to the full-screen callback. Everything is delivered on the main thread.
package c.e.b.b.a.u;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.e.b.b.a.f_2;
import c.e.b.b.a.k;
import c.e.b.b.a.l;

public class a_2 {

    private k fullScreenCallback;

    /** load(context, adUnitId, request, orientation, loadCallback) */
    public static void a(Context context, final String adUnitId, f_2 request, int orientation, final a_3 loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId.trim().length() <= 0) {
                    loadCallback.a(new l("No ad unit id"));
                } else {
                    loadCallback.a((Object) new a_2());
                }
            }
        });
    }

    /** setFullScreenContentCallback */
    public void a(k callback) {
        this.fullScreenCallback = callback;
    }

    /** show(activity): the callback is read when each event runs, so it may be set after show. */
    public void a(Activity activity) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fullScreenCallback != null) {
                    fullScreenCallback.c();
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fullScreenCallback != null) {
                    fullScreenCallback.a();
                }
            }
        });
    }

    /** AppOpenAd.AppOpenAdLoadCallback: a(Object) is onAdLoaded, a(l) onAdFailedToLoad. */
    public abstract static class a_3 {
        public void a(Object ad) {
        }

        public void a(l error) {
        }
    }
}

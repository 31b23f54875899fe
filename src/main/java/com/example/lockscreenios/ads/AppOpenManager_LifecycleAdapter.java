package com.example.lockscreenios.ads;

import b.p.d_2;
import b.p.g_2;
import b.p.k;
import b.p.p;

/**
 * Forwards lifecycle events to AppOpenManager. Only ON_START is handled, and onAny deliveries are
 * ignored.
 */
public class AppOpenManager_LifecycleAdapter implements d_2 {

    public final AppOpenManager mAny;

    public AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
        mAny = appOpenManager;
    }

    @Override
    public void a(k owner, g_2.a_2 event, boolean onAny, p hasCalledSet) {
        boolean hasBeenCalled = hasCalledSet != null;
        if (onAny) {
            return;
        }
        if (event == g_2.a_2.ON_START) {
            if (hasBeenCalled) {
                // Mark onStart as called and skip it if it already was.
                Integer mask = hasCalledSet.a.get("onStart");
                // Bit 1 under "onStart" records a delivery already made for this set.
                int value = mask != null ? mask : 0;
                boolean wasCalled = (value & 1) != 0;
                hasCalledSet.a.put("onStart", value | 1);
                if (wasCalled) {
                    return;
                }
            }
            mAny.onStart();
        }
    }

}

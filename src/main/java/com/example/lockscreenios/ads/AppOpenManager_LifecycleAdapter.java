/*
 * Routes process lifecycle events to AppOpenManager. Only ON_START is forwarded, to onStart, while
 * "any event" calls are ignored. When a call logger is supplied, it stops onStart from running
 * twice for the same dispatch.
 */
package com.example.lockscreenios.ads;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {

    public final AppOpenManager mAny;

    public AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
        mAny = appOpenManager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger hasCalledSet) {
        boolean hasBeenCalled = hasCalledSet != null;
        // Events marked as onAny are dropped, because the manager has no handler for all events.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (hasBeenCalled) {
                // Mark onStart as called and skip it if it already was.
                if (!hasCalledSet.approveCall("onStart", 1)) {
                    return;
                }
            }
            mAny.onStart();
        }
    }

}

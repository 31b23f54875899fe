/*
 * Robolectric tests that drive the real activities and check the ad flow through static state and
 * the "myPref" file. Each test starts from clearAdState and from preferences with fullShowValue 2
 * and non-blank unit ids, so ads load here and every second navigation reaches the ad. Ad loads,
 * shows and dismissals complete only when the main looper is idled, which is why the steps idle
 * before asserting.
 */
package com.example.lockscreenios;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.example.lockscreenios.activity.GetStartActivity;
import com.example.lockscreenios.activity.MainActivity;
import com.example.lockscreenios.ads.AppOpenManager;
import com.example.lockscreenios.ads.ExitActivity;
import com.example.lockscreenios.ads.MoreAppsActivity;
import com.example.lockscreenios.ads.MyApplication;
import com.nhmedia.ioslockscreen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.splash.AdManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** App start, the more apps and exit screens, and the ads (full-screen ad between screens, app-open ad). */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("myPref", Context.MODE_PRIVATE);

    @Before
    public void resetAds() {
        clearAdState();
        // These keys feed the config that GetStartActivity builds; 2 makes every second navigation
        // through AdManager show the ad.
        prefs.edit().putInt("fullShowValue", 2).putString("google_fullscreen_id", "full")
                .putString("google_app_open_id", "open").apply();
    }

    /** The ad state lives in static fields: none may pass to the next test. */
    static void clearAdState() {
        AdManager.config = null;
        AdManager.fullScreenAd = null;
        AdManager.isLoadingAd = false;
        AppOpenManager.isShowingAd = false;
        AppOpenManager.isLoadingAd = false;
    }

    @Test
    public void appStartDrawsTextWithTheBundledFont() {
        // MyApplication.instance must be the running application, which shows that the application
        // class ran its startup.
        assertSame(app, MyApplication.instance);
        GetStartActivity start = Robolectric.buildActivity(GetStartActivity.class).setup().get();
        Typeface font = ((TextView) start.findViewById(R.id.tv_start)).getTypeface();
        // The static serif typeface itself is expected to be the bundled font, so any text set to
        // serif draws with it.
        assertSame(Typeface.SERIF, font);
        assertEquals("fonts/roboto_regular.ttf", shadowOf(font).getFontDescription().getFamilyName());
    }

    @Test
    public void everyFullShowValueThNavigationShowsTheAdFirst() {
        ActivityController<GetStartActivity> controller = Robolectric.buildActivity(GetStartActivity.class).setup();
        GetStartActivity activity = controller.get();
        // Idling lets the load finish, so fullScreenAd is set before the first navigation.
        ShadowLooper.idleMainLooper(); // the full-screen ad loads
        ShadowActivity shadow = shadowOf(activity);

        AdManager.startActivityWithAd(activity, new Intent(activity, MoreAppsActivity.class));
        // First navigation: 0 + 1 = 1, which is below 2, so the intent starts at once.
        assertEquals(1, prefs.getInt("FullShowAdsPosition", -1));
        assertEquals(MoreAppsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        AdManager.startActivityWithAd(activity, new Intent(activity, ExitActivity.class));
        // Second navigation: 2 reaches fullShowValue, so the counter resets to 0 and the loaded ad
        // shows, holding the intent back.
        assertEquals(0, prefs.getInt("FullShowAdsPosition", -1));
        assertNull("starts only after the ad is dismissed", shadow.getNextStartedActivity());
        // Idling lets the ad be dismissed, and its callback starts the held intent.
        ShadowLooper.idleMainLooper();
        assertEquals(ExitActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // The third navigation counts to 1 again; no_action means nothing starts, even after
        // idling.
        AdManager.startActivityWithAd(activity, new Intent(activity, MainActivity.class).putExtra("no_action", true));
        assertEquals(1, prefs.getInt("FullShowAdsPosition", -1));
        ShadowLooper.idleMainLooper();
        assertNull(shadow.getNextStartedActivity());

        // The shown ad was used up and none loaded since: the intent starts at once.
        AdManager.startActivityWithAd(activity, new Intent(activity, MainActivity.class).putExtra("finish_activity", true));
        assertEquals(0, prefs.getInt("FullShowAdsPosition", -1));
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // finish_activity finished the caller right after the start.
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void appOpenAdShowsOnReturnToTheApp() {
        // Sets up process-wide lifecycle tracking, so foreground and background changes of the app
        // are dispatched in this test.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<GetStartActivity> controller = Robolectric.buildActivity(GetStartActivity.class).setup();
        assertFalse("no ad loaded yet at the first start", AppOpenManager.isShowingAd);
        ShadowLooper.idleMainLooper(); // the app-open ad loads

        // Two rounds show that after one ad is dismissed, the next load completes and that ad
        // shows on the following return.
        for (int i = 0; i < 2; i++) {
            controller.pause().stop();
            // ProcessLifecycleOwner reports the process stop only after a short delay, so the
            // clock is moved on by a second.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the process goes to the background
            assertFalse(AppOpenManager.isShowingAd);
            controller.restart().resume();
            assertTrue("shown over GetStartActivity on return", AppOpenManager.isShowingAd);
            ShadowLooper.idleMainLooper(); // shown, dismissed: cleared, and the next one loads
            assertFalse(AppOpenManager.isShowingAd);
            // This also proves that the reload started by the dismissal has finished, not just
            // begun.
            assertFalse(AppOpenManager.isLoadingAd);
        }
        controller.pause().stop().destroy();
        // Runs the delayed process stop so it does not remain pending for the next test.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void moreAppsListsSixAppsAndOpensTheirStorePage() {
        MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // Idling lets the grid lay out its cells, so getChildAt(0) has a view to click.
        ShadowLooper.idleMainLooper();
        assertEquals(6, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // No ActivityNotFoundException is raised here, so the market: URI of the first app is the
        // one started, not the web fallback.
        assertEquals("market://details?id=com.loudspeaker.bassbooster.volumebooster", store.getDataString());
        activity.findViewById(R.id.iv_back).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitNoClosesTheScreenAndYesTheApp() {
        ExitActivity no = Robolectric.buildActivity(ExitActivity.class).setup().get();
        no.findViewById(R.id.ly_no).performClick();
        assertTrue(no.isFinishing());
        // A second activity is built because the first one is already finishing.
        ExitActivity yes = Robolectric.buildActivity(ExitActivity.class).setup().get();
        yes.findViewById(R.id.ly_yes).performClick();
        assertTrue(yes.isFinishing());
    }
}

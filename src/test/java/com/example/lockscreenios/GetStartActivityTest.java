/*
 * Robolectric tests of the get started and privacy policy screens. Each test first seeds the
 * "myPref" preferences, then builds GetStartActivity through start() and checks what it did
 * through Robolectric shadows: the ad config, started intents, permission requests, toasts and
 * dialogs. start() records every controller so the @After hook can take each activity down.
 * Started activities come from a queue, so each getNextStartedActivity call takes the oldest
 * intent, and a final null shows that no extra intent was queued.
 */
package com.example.lockscreenios;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.lockscreenios.activity.GetStartActivity;
import com.example.lockscreenios.activity.MainActivity;
import com.example.lockscreenios.activity.PolicyActivity;
import com.example.lockscreenios.ads.MoreAppsActivity;
import com.nhmedia.ioslockscreen.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.splash.AdConfig;
import app.splash.AdManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The get started screen and the privacy policy screen. */
@RunWith(RobolectricTestRunner.class)
public class GetStartActivityTest {

    /**
     * The permissions the start button must request, in exactly this order, because the assertion
     * compares the two lists element by element.
     */
    static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE"};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller made by start(), so that destroy() can run each of them through its
     * lifecycle after the test.
     */
    private final List<ActivityController<GetStartActivity>> built = new ArrayList<>();

    @Before
    public void resetAds() {
        // AdManager.config is static, so ad state is cleared before each test; otherwise values
        // from an earlier test would carry into this one.
        AdsTest.clearAdState();
    }

    /** Destroyed so the AppOpenManager each one made forgets its activity. */
    @After
    public void destroy() {
        // The activities were left resumed by setup(), so each is taken down in lifecycle order:
        // pause, then stop, then destroy.
        for (ActivityController<GetStartActivity> controller : built) controller.pause().stop().destroy();
    }

    /**
     * setup() runs the activity through create, start and resume. By the time this returns,
     * onCreate has read the preferences and shown any update dialog.
     */
    private GetStartActivity start() {
        ActivityController<GetStartActivity> controller = Robolectric.buildActivity(GetStartActivity.class).setup();
        built.add(controller);
        return controller.get();
    }

    /**
     * Writes every key the screen reads. apply() updates the in-memory preferences at once, so the
     * activity built next sees these values. FullShowAdsPosition is seeded as 2 so a test can see
     * the activity reset it.
     */
    private void prefs(int appVersionCode, int updateApp) {
        app.getSharedPreferences("myPref", Context.MODE_PRIVATE).edit().putInt("fullShowValue", 4)
                .putInt("updateApp", updateApp).putInt("appVersionCode", appVersionCode).putInt("show_more_app", 0)
                .putString("google_fullscreen_id", "full").putString("google_app_open_id", "open")
                .putInt("FullShowAdsPosition", 2).apply();
    }

    @Test
    public void buildsConfigAndWiresButtons() {
        // appVersionCode 0 is not above the installed versionCode 1, so no update dialog opens
        // over the buttons.
        prefs(0, 0);
        GetStartActivity activity = start();
        AdConfig config = AdManager.config;
        assertEquals(4, config.fullShowValue);
        assertEquals(0, config.showMoreApp);
        assertEquals("full", config.googleFullscreenId);
        assertEquals("open", config.googleAppOpenId);
        // Building the config must reset the seeded FullShowAdsPosition from 2 back to 0.
        assertEquals(0, app.getSharedPreferences("myPref", Context.MODE_PRIVATE).getInt("FullShowAdsPosition", -1));

        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.ly_more_app).performClick();
        assertEquals(MoreAppsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.ly_share_app).performClick();
        // Sharing starts a chooser. The text that is actually shared sits in the inner intent
        // stored under EXTRA_INTENT.
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.nhmedia.ioslockscreen",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.ly_rate_app).performClick();
        assertEquals("market://details?id=com.nhmedia.ioslockscreen", shadow.getNextStartedActivity().getDataString());
        activity.findViewById(R.id.tv_policy).performClick();
        assertEquals(PolicyActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Null proves that each of the four clicks started exactly one activity.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void startAsksFourPermissionsAndGoesOnOnlyWhenAllGranted() {
        prefs(0, 0);
        GetStartActivity activity = start();
        activity.findViewById(R.id.tv_start).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 1 is the code the test passes back to onRequestPermissionsResult below.
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(request.requestedPermissions));
        shadowOf(activity).getNextStartedActivity(); // the system's permission dialog

        // Only the first three permissions are granted. The matching result array reports the
        // fourth as -1 (PERMISSION_DENIED).
        shadowOf(app).grantPermissions(PERMISSIONS[0], PERMISSIONS[1], PERMISSIONS[2]);
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{0, 0, 0, -1});
        // With one refusal, the activity shows a toast, starts nothing and stays open.
        assertEquals("Please allow Permission", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        shadowOf(app).grantPermissions(PERMISSIONS);
        // A result of all zeros (PERMISSION_GRANTED) is the only case that moves on to
        // MainActivity.
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{0, 0, 0, 0});
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After starting MainActivity, the get started screen finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateDialogOnlyAboveInstalledVersionAndDismissByUpdateApp() {
        prefs(1, 1); // installed versionCode is 1
        start();
        // The stored appVersionCode equals the installed versionCode, and only a higher one shows
        // the dialog.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // Version 2 is above 1, so the dialog opens. updateApp 1 keeps the dismiss button visible.
        prefs(2, 1);
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView dismiss = dialog.findViewById(R.id.tv_dismiss);
        assertEquals(View.VISIBLE, dismiss.getVisibility());
        dismiss.performClick();
        assertFalse(dialog.isShowing());

        // updateApp 0 hides the dismiss button, so the only way out is the update button.
        prefs(2, 0);
        GetStartActivity activity = start();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_dismiss).getVisibility());
        dialog.findViewById(R.id.tv_update).performClick();
        assertEquals("market://details?id=com.nhmedia.ioslockscreen", shadowOf(activity).getNextStartedActivity().getDataString());
        // The update button opens the store but leaves the dialog showing.
        assertTrue(dialog.isShowing());
        // Two dialogs were shown in this test: the one dismissed above and this one. The first
        // start showed none.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void policyShowsTextAndBackCloses() {
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        assertEquals(app.getString(R.string.privacy_policy_text), ((TextView) policy.findViewById(R.id.tv_policy_text)).getText().toString());
        policy.findViewById(R.id.iv_back).performClick();
        // Pending main-looper tasks are run before the check, so a finish that is posted rather
        // than done at once is also seen.
        ShadowLooper.idleMainLooper();
        assertTrue(policy.isFinishing());
    }
}

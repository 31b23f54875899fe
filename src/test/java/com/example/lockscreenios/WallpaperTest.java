/*
 * Checks the wallpaper picker and preview screens. The picker lists the bundled asset images and
 * opens the preview on a tap. A gallery pick goes through the crop screen, and the cropped result
 * is saved under files/wallpaper. The preview sets the lock-screen wallpaper by storing only the
 * asset name. Home screen and both make the system wallpaper call in an AsyncTask, which
 * RecordingWallpaperManager records so its bitmap and flags can be checked.
 */
package com.example.lockscreenios;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.example.lockscreenios.activity.ChooseWallpaperActivity;
import com.example.lockscreenios.activity.WallpaperPreviewActivity;
import com.nhmedia.ioslockscreen.R;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperTest.RecordingWallpaperManager.class)
public class WallpaperTest {
    /**
     * Robolectric 4.18.1's own ShadowWallpaperManager declares members of type
     * android.app.wallpaper.WallpaperDescription (API 36), which SDK 35 lacks, so WallpaperManager
     * cannot even load with it; this shadow takes its place and records the bitmap set.
     */
    @Implements(WallpaperManager.class)
    public static class RecordingWallpaperManager {
        /**
         * These hold the last bitmap and flags passed to setBitmap; they are static because
         * Robolectric creates the shadow instance and tests read them without it.
         */
        static Bitmap bitmap;
        static int which;

        @Implementation
        protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
            // Keeps an immutable copy, so the recorded pixels stay readable whatever the caller
            // does with its own bitmap afterwards.
            bitmap = fullImage.copy(fullImage.getConfig(), false);
            RecordingWallpaperManager.which = which;
            // Returns a nonzero id, as a successful call does.
            return 1;
        }
    }

    /**
     * Asset path of the first bundled wallpaper; the preview tests open it at position 0.
     */
    private static final String IMG = "wallpaper/wallpaper_1.jpg";
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mypref", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        // Only the bitmap is reset, so which keeps its last value; tests read it only after a
        // fresh call.
        RecordingWallpaperManager.bitmap = null;
    }

    @Test
    public void listsBundledWallpapersAndTapOpensPreview() throws Exception {
        ChooseWallpaperActivity activity = Robolectric.buildActivity(ChooseWallpaperActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_wallpaper);
        // The list has one item per file in the wallpaper asset folder.
        assertEquals(activity.getAssets().list("wallpaper").length, list.getAdapter().getItemCount());
        assertTrue(activity.wallpaperPaths.contains(IMG));
        // Tapping the second item passes its path and index 1 to the preview.
        list.getChildAt(1).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(activity.wallpaperPaths.get(1), preview.getStringExtra("img"));
        assertEquals(1, preview.getIntExtra("img_pos", -1));
    }

    @Test
    public void galleryImageIsCroppedAndStoredAsLockWallpaper() throws Exception {
        ChooseWallpaperActivity activity = Robolectric.buildActivity(ChooseWallpaperActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // The gallery button asks for content with request code 21.
        activity.findViewById(R.id.fab_open_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(21, pick.requestCode);

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Returning the picked URI starts the crop screen with request code 69, the picked URI as
        // input and a fixed cache file as output.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(69, crop.requestCode);
        assertEquals(picked, crop.intent.getParcelableExtra("com.yalantis.ucrop.InputUri"));
        Uri output = crop.intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        assertEquals(Uri.fromFile(new File(activity.getCacheDir(), "SampleCropImage")), output);

        // the crop screen writes its result to the output URI and returns it
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.yalantis.ucrop.OutputUri", output));
        // The stored image is half the cropped 90 x 160 in each direction, 45 x 80, and the
        // preferences switch from the bundled wallpaper to the gallery one.
        Bitmap stored = BitmapFactory.decodeFile(new File(activity.getFilesDir(), "wallpaper").getPath());
        assertEquals(45, stored.getWidth());
        assertEquals(80, stored.getHeight());
        assertFalse(prefs.getBoolean("is_apple_wallpaper", true));
        assertTrue(prefs.getBoolean("is_change_gallery_img", false));
        assertEquals("Wallpaper Applied Successfully!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the preview on the first bundled wallpaper, using the img and img_pos extras the
     * picker passes.
     */
    private WallpaperPreviewActivity preview() {
        return Robolectric.buildActivity(WallpaperPreviewActivity.class,
                new Intent().putExtra("img", IMG).putExtra("img_pos", 0)).setup().get();
    }

    /**
     * Clicks a view in the most recent dialog, which holds the set-wallpaper choices opened by
     * ly_set.
     */
    private static void tap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void previewShowsImageUnderClockAndSetsLockWallpaper() {
        WallpaperPreviewActivity activity = preview();
        assertNotNull(activity.imagePreview.getDrawable());
        // The clock shows two-digit hours and minutes; with sb_24h_time false, the same screen
        // adds AM or PM.
        assertTrue(activity.timeTextView.getText().toString().matches("\\d\\d:\\d\\d"));
        activity.findViewById(R.id.ly_set).performClick();
        tap(R.id.tv_set_lockscreen);
        // Only the file name is stored, without the wallpaper/ folder, and the lock-screen choice
        // sets no system wallpaper.
        assertEquals("wallpaper_1.jpg", prefs.getString("wallpaper_name", null));
        assertTrue(prefs.getBoolean("is_apple_wallpaper", false));
        assertTrue(activity.isFinishing());
        assertNull(RecordingWallpaperManager.bitmap);

        prefs.edit().putBoolean("sb_24h_time", false).commit();
        assertTrue(preview().timeTextView.getText().toString().matches("\\d\\d:\\d\\d (AM|PM)"));
    }

    @Test
    public void homeScreenAndBothSetTheSystemWallpaperInTheBackground() {
        // A paused executor holds every AsyncTask until runAll, so the state before the background
        // work can be checked.
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        WallpaperPreviewActivity activity = preview();
        activity.findViewById(R.id.ly_set).performClick();
        tap(R.id.tv_set_homescreen);
        // The screen finishes before the wallpaper is set.
        assertTrue(activity.isFinishing());
        assertNull(RecordingWallpaperManager.bitmap);
        executor.runAll();
        // Idling the main looper delivers the task's result step after runAll.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap set = RecordingWallpaperManager.bitmap;
        // The recorded bitmap is as wide as the preview's, and the preview's own bitmap is not
        // recycled.
        assertEquals(((BitmapDrawable) activity.imagePreview.getDrawable()).getBitmap().getWidth(), set.getWidth());
        assertFalse("the preview still draws its bitmap", ((BitmapDrawable) activity.imagePreview.getDrawable()).getBitmap().isRecycled());
        // The FLAG_SYSTEM bit is set for the home screen; the home-only choice stores no name and
        // shows no toast.
        assertNotEquals(0, RecordingWallpaperManager.which & WallpaperManager.FLAG_SYSTEM);
        assertFalse(prefs.contains("wallpaper_name"));
        assertNull(ShadowToast.getLatestToast());

        activity = preview();
        activity.findViewById(R.id.ly_set).performClick();
        tap(R.id.tv_set_both);
        // The both choice stores the name at once and also queues the system call; clearing the
        // recorded bitmap first shows that this second run sets it.
        assertEquals("wallpaper_1.jpg", prefs.getString("wallpaper_name", null));
        RecordingWallpaperManager.bitmap = null;
        executor.runAll();
        assertNotNull(RecordingWallpaperManager.bitmap);
        assertTrue(activity.isFinishing());
    }
}

/*
 * Walks the app screen by screen, starting from the launcher activity the manifest declares. For
 * each intent it builds that activity and draws its window into a PNG after 500 ms. It then lets
 * 20 s of main-looper time pass so the app's own timers fire, and follows the next start the
 * application recorded. The walk ends after five screens, when nothing new was started, or at an
 * intent with no component.
 */
package com.example.lockscreenios;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README), not a test: Robolectric plays Android's part. It installs the
 * manifest's providers, builds the launcher activity with its Application, lets the app's own
 * timers run, follows each screen the app starts by itself and saves a PNG of each under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set up before any activity, so ProcessLifecycleOwner is initialized when the app's code
        // asks for it.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) throws if the manifest declares no launcher activity for this package.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(app, launcher.activityInfo.name);
        // An intent that names only an action, such as a system settings screen, has no component
        // and ends the walk.
        for (int screen = 0; intent != null && intent.getComponent() != null && screen < 5; screen++) {
            // asSubclass throws ClassCastException if the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            save(activity);
            ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
            // The application's shadow sees starts made through any context, not only through this
            // activity.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    private static void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects zero sizes, so a window that has not been laid out still
        // gets a 1 x 1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist; files are named per activity class, so a
        // repeated screen overwrites its earlier image.
        File file = new File("target/" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getName() + " -> " + file);
    }
}

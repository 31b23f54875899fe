/*
 * Wallpaper picker. It lists the images bundled under the "wallpaper" assets folder in a
 * three-column grid and opens a preview for the tapped position. A gallery image returned under
 * request 21 is sent to uCrop, and the crop returned under request 69 is downscaled, saved as JPEG
 * to the app-private file "wallpaper", and flagged in the "mypref" preferences. The preferences
 * editor set up in onCreate is what onActivityResult writes through.
 */
package com.example.lockscreenios.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lockscreen.ui.WallpaperAdapter;
import app.splash.AdManager;
import app.lockscreen.listeners.ChooseWallpaperBackClickListener;
import com.example.lockscreenios.listener.OpenGalleryClickListener;
import com.nhmedia.ioslockscreen.R;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;

public class ChooseWallpaperActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public WallpaperAdapter wallpaperAdapter;
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;
    /**
     * Replaced in onCreate by the asset listing; the adapter is built from this same list, so a
     * grid position indexes it directly.
     */
    public ArrayList<String> wallpaperPaths = new ArrayList<>();

    /**
     * Passes the asset path as "img" and its grid position as "img_pos", launching through
     * AdManager.startActivityWithAd. The position must be a valid index into wallpaperPaths.
     */
    public void openWallpaperPreview(int position) {
        Intent intent = new Intent(this, WallpaperPreviewActivity.class);
        intent.putExtra("img", this.wallpaperPaths.get(position));
        intent.putExtra("img_pos", position);
        AdManager.startActivityWithAd(this, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK, so canceled picks and crops fall through without action.
        if (resultCode == -1) {
            // 21: image picked from the gallery, hand it to uCrop
            if (requestCode == 21) {
                Uri data = intent.getData();
                if (data != null) {
                    // Every crop targets the same cache file, so a new crop replaces the previous
                    // one.
                    Uri outputUri = Uri.fromFile(new File(getCacheDir(), "SampleCropImage"));
                    Intent cropIntent = new Intent();
                    Bundle bundle = new Bundle();
                    Bundle optionBundle = new Bundle();
                    bundle.putParcelable("com.yalantis.ucrop.InputUri", data);
                    bundle.putParcelable("com.yalantis.ucrop.OutputUri", outputUri);
                    // 45:80 reduces to 9:16, a tall portrait frame.
                    bundle.putFloat("com.yalantis.ucrop.AspectRatioX", 45.0f);
                    bundle.putFloat("com.yalantis.ucrop.AspectRatioY", 80.0f);
                    optionBundle.putString("com.yalantis.ucrop.CompressionFormatName", Bitmap.CompressFormat.JPEG.name());
                    optionBundle.putBoolean("com.yalantis.ucrop.HideBottomControls", true);
                    optionBundle.putBoolean("com.yalantis.ucrop.FreeStyleCrop", true);
                    // The option keys are merged into the same bundle, so uCrop receives
                    // everything as extras of a single intent.
                    bundle.putAll(optionBundle);
                    cropIntent.setClass(this, UCropActivity.class);
                    cropIntent.putExtras(bundle);
                    startActivityForResult(cropIntent, 69);
                }
            // 69: uCrop finished, store the cropped image as the wallpaper
            } else if (requestCode == 69) {
                InputStream inputStream = null;
                try {
                    // The cropped image's URI comes back in the result intent. If opening it
                    // throws, inputStream stays null, and then nothing is saved and no toast is
                    // shown.
                    inputStream = getContentResolver().openInputStream(Objects.requireNonNull((Uri) intent.getParcelableExtra("com.yalantis.ucrop.OutputUri")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (inputStream != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 2 halves each side, e.g. a 1080x1920 crop decodes to 540x960, a
                    // quarter of the pixels.
                    options.inSampleSize = 2;
                    Bitmap bitmap = Objects.requireNonNull(BitmapFactory.decodeStream(inputStream, null, options));
                    try {
                        inputStream.close();
                        // Mode 0 is Context.MODE_PRIVATE, which overwrites any earlier "wallpaper"
                        // file in the app's files directory.
                        FileOutputStream outputStream = openFileOutput("wallpaper", 0);
                        // Quality 30 out of 100 keeps the stored file small.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, outputStream);
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The save failed, so the preferences stay as they are.
                        Toast.makeText(this, "Failed to set Image", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Reached only after the file is written: the bundled-wallpaper flag is
                    // cleared and the gallery-image flag is set together in one apply.
                    this.prefsEditor.putBoolean("is_apple_wallpaper", false);
                    this.prefsEditor.putBoolean("is_change_gallery_img", true);
                    this.prefsEditor.apply();
                    Toast.makeText(this, "Wallpaper Applied Successfully!", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // 96 is uCrop's error result for the crop started with request 69.
        if (requestCode == 69 && resultCode == 96) {
            Throwable error = (Throwable) intent.getSerializableExtra("com.yalantis.ucrop.Error");
            Toast.makeText(this, "Failed to crop image", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_choose_wallpaper);
        AdManager.loadScreenAd(this);
        this.prefs = getSharedPreferences("mypref", 0);
        // The single editor created here is reused by onActivityResult for every saved crop.
        this.prefsEditor = this.prefs.edit();
        this.recyclerView = findViewById(R.id.rv_wallpaper);
        findViewById(R.id.iv_back).setOnClickListener(new ChooseWallpaperBackClickListener(this));
        findViewById(R.id.fab_open_gallery).setOnClickListener(new OpenGalleryClickListener(this));
        this.wallpaperPaths = listAssetPaths(this, "wallpaper");
        this.recyclerView.setHasFixedSize(true);
        // Span count 3, orientation 1 (vertical), not reversed.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 3, 1, false));
        this.wallpaperAdapter = new WallpaperAdapter(this, this.wallpaperPaths);
        this.recyclerView.setAdapter(this.wallpaperAdapter);
    }
}

/*
 * Click handler bound to one ChooseWallpaperActivity that launches an image picker and waits for
 * its result.
 */
package com.example.lockscreenios.listener;

import android.content.Intent;
import android.view.View;

import com.example.lockscreenios.activity.ChooseWallpaperActivity;

/**
 * Asks for an image from the gallery. The result comes back to ChooseWallpaperActivity with
 * request code 21, which hands it on to the crop screen.
 */
public class OpenGalleryClickListener implements View.OnClickListener {

    public final ChooseWallpaperActivity activity;

    public OpenGalleryClickListener(ChooseWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 21);
    }
}

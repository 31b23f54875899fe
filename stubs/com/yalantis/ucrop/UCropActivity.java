// Stand-in for uCrop's crop screen (com.yalantis.ucrop.UCropActivity), as ChooseWallpaperActivity
// starts it: no UI; crops the input image to the asked aspect ratio around its centre, writes it as
// JPEG to the output URI and returns RESULT_OK with the output URI, or 96 with the error.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    public static final int RESULT_ERROR = 96;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            Uri inputUri = intent.getParcelableExtra("com.yalantis.ucrop.InputUri");
            Uri outputUri = intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
            float ratio = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioX", 0)
                    / intent.getFloatExtra("com.yalantis.ucrop.AspectRatioY", 0);

            Bitmap source;
            try (InputStream in = getContentResolver().openInputStream(inputUri)) {
                source = BitmapFactory.decodeStream(in);
            }
            if (source == null) {
                throw new IOException("Cannot decode " + inputUri);
            }
            int width = source.getWidth();
            int height = source.getHeight();
            // The crop is always centred with no user input, whereas uCrop lets the user pan, zoom
            // and rotate before saving.
            if (width > height * ratio) {
                width = Math.round(height * ratio);
            } else {
                height = Math.round(width / ratio);
            }
            Bitmap cropped = Bitmap.createBitmap(source,
                    (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
            try (OutputStream out = getContentResolver().openOutputStream(outputUri)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Only the output URI is returned, whereas uCrop also adds the crop's aspect ratio,
            // width, height and offsets.
            setResult(RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", outputUri));
        } catch (Exception e) {
            setResult(RESULT_ERROR, new Intent().putExtra("com.yalantis.ucrop.Error", e));
        }
        finish();
    }
}

// Stand-in for uCrop (com.yalantis:ucrop): the served 2.2.0 is built on the old support library, not
// AndroidX, so its classes can't be used here. Only the members the app calls, written from the
// app's callers. There is no crop screen: start() crops the picture itself, to the middle of it at
// the asked aspect ratio and no larger than the asked size, and reports to the fragment as the crop
// screen would.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";

    private final Uri source;
    private final Uri destination;
    private float aspectX;
    private float aspectY;
    private int maxWidth;
    private int maxHeight;

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    public UCrop withOptions(Options options) {
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
        return this;
    }

    /**
     * Crops and writes the destination, then calls the fragment's onActivityResult with
     * REQUEST_CROP: RESULT_OK and the destination, or RESULT_CANCELED when the source can't be read.
     */
    public void start(Context context, Fragment fragment) {
        int resultCode = Activity.RESULT_CANCELED;
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                Bitmap cropped = crop(bitmap);
                try (OutputStream out = new FileOutputStream(destination.getPath())) {
                    if (out != null && cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                        resultCode = Activity.RESULT_OK;
                    }
                }
            }
        } catch (Exception e) {
            resultCode = Activity.RESULT_CANCELED;
        }
        fragment.onActivityResult(REQUEST_CROP, resultCode, new Intent().putExtra(EXTRA_OUTPUT_URI, destination));
    }

    private Bitmap crop(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            float ratio = aspectX / aspectY;
            if ((float) width / height > ratio) {
                width = Math.round(height * ratio);
            } else {
                height = Math.round(width / ratio);
            }
        }
        Bitmap result = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        float scale = 1f;
        if (maxWidth > 0 && width > maxWidth) scale = Math.min(scale, (float) maxWidth / width);
        if (maxHeight > 0 && height > maxHeight) scale = Math.min(scale, (float) maxHeight / height);
        if (scale < 1f) {
            result = Bitmap.createScaledBitmap(result, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
        }
        return result;
    }

    /**
     * The crop screen's look; kept, there being no screen to show it on.
     */
    public static class Options {
        public void setAllowedGestures(int tabScale, int tabRotate, int tabAspectRatio) {}

        public void setHideBottomControls(boolean hide) {}

        public void setStatusBarColor(int color) {}

        public void setToolbarWidgetColor(int color) {}

        public void setToolbarTitle(String text) {}
    }
}

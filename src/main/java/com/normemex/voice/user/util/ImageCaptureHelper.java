package com.normemex.voice.user.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The system crop screen for a picked or captured photo. From Android 10 the crop writes into a MediaStore
 * entry (createTempUri), which is then copied to the app's own file.
 */
public final class ImageCaptureHelper {

    private static final ImageCaptureHelper INSTANCE = new ImageCaptureHelper();

    public static ImageCaptureHelper getInstance() {
        return INSTANCE;
    }

    public Uri createTempUri(Activity activity) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "crop_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** A square crop of source into cropUri (mediaUri from Android 10); null without a source. */
    public Intent buildCropIntent(Uri source, Activity activity, Uri cropUri, Uri mediaUri) {
        if (source == null) return null;
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(source, "image/*")
                .putExtra("crop", "true")
                .putExtra("aspectX", 1).putExtra("aspectY", 1)
                .putExtra("outputX", 300).putExtra("outputY", 300)
                .putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? mediaUri : cropUri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /** Copies the cropped image from the MediaStore entry to the file of cropUri. */
    public Uri copyCroppedImage(Activity activity, Uri mediaUri, Uri cropUri) throws IOException {
        try (InputStream in = activity.getContentResolver().openInputStream(mediaUri);
             OutputStream out = new FileOutputStream(new File(cropUri.getPath()))) {
            if (in == null) throw new IOException("no image at " + mediaUri);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return cropUri;
    }
}

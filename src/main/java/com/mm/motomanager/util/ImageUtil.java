/*
 * Static helpers for vehicle images: building a URI for a resource id, intents to pick a gallery
 * image and to crop an image file, and converting bitmaps to and from PNG bytes. One file named
 * vehicle.png in the app's private files directory is shared scratch storage: writeBitmapToFile
 * overwrites it and removeTmpImage deletes it, so callers of both work on that same path.
 */
package com.mm.motomanager.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.AnyRes;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    public static final String RES_DRAWABLE_NAME = "drawable";

    public static final Uri getUriOfDrawable(@NonNull Context context, @AnyRes int which) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + context.getResources().getResourcePackageName(which)
                + '/' + context.getResources().getResourceTypeName(which)
                + '/' + context.getResources().getResourceEntryName(which));
    }

    /**
     * The result of this intent carries the chosen image as a URI in the returned data.
     */
    public static Intent getPickExternalImageIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    public static Intent getCropImageIntent(Context context, String path, int width, int height) {
        File file = new File(path);
        Uri uri;
        try {
            // This needs a provider registered under this authority; any exception here, such as a
            // path outside the provider's roots, falls back to a plain file URI.
            uri = FileProvider.getUriForFile(context, "com.mm.motomanager.provider", file);
        } catch (Exception e) {
            uri = Uri.fromFile(file);
        }
        // The crop is fixed to a square with guidelines shown, and the returned intent starts the
        // cropping library's activity.
        return CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(1, 1)
                .getIntent(context);
    }

    public static Uri writeBitmapToFile(Context context, Bitmap bmp) {
        final String FILENAME = "vehicle.png";

        FileOutputStream out = null;

        try {
            File file = new File(context.getFilesDir(), FILENAME);
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opening the stream truncates an existing file, so an earlier image is replaced.
            out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);

            // The URI wraps the bare filesystem path with no scheme; the finally block still
            // closes the stream after this return is evaluated.
            return Uri.parse(file.getPath());
        } catch (Exception e) {
            Log.e("ImageUtil", "Error while saving image to local file", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e("ImageUtil", "Error while saving image to local file", e);
                }
            }
        }
        return null;
    }

    /**
     * PNG is lossless, so the quality value 100 is ignored.
     */
    public static byte[] getBitmapByteArray(Bitmap bmp) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    public static Bitmap getBitmap(byte[] byteArray) {
        // A null array gives null; decodeByteArray also returns null for bytes it cannot decode.
        if (byteArray == null) {
            return null;
        }

        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }

    public static void removeTmpImage(Context context) {
        final String FILENAME = "vehicle.png";

        File file = new File(context.getFilesDir(), FILENAME);
        // This is the same file writeBitmapToFile writes; the result of delete is not checked.
        if (file.exists()) {
            file.delete();
        }
    }

}

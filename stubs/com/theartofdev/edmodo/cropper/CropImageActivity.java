// Stand-in for Android-Image-Cropper's CropImageActivity (com.theartofdev.edmodo.cropper): only what this app uses.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops without asking: reads the source image through the ContentResolver (scaled down so its
 * longer side is at most 1024 px, turned upright from its EXIF orientation), keeps the centre part
 * with the requested aspect ratio, writes it as PNG to the app's cache dir and finishes with
 * RESULT_OK and that file's Uri ({@link CropImage#getActivityResult}). Any failure finishes with
 * RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {

    private static final String TAG = "CropImageActivity";
    private static final int MAX_SIDE_PX = 1024;
    /**
     * Every crop writes this one fixed file name, so each crop overwrites the previous result. The
     * library's default instead creates a new temporary JPEG file in the cache dir for each crop.
     */
    private static final String RESULT_FILE_NAME = "cropped_image.png";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra(CropImage.EXTRA_SOURCE);
        int aspectRatioX = intent.getIntExtra(CropImage.EXTRA_ASPECT_RATIO_X, 0);
        int aspectRatioY = intent.getIntExtra(CropImage.EXTRA_ASPECT_RATIO_Y, 0);
        try {
            Bitmap bitmap = decode(source);
            if (bitmap == null)
                throw new IOException("Cannot decode " + source);
            bitmap = cropCentre(rotateUpright(bitmap, source), aspectRatioX, aspectRatioY);
            File file = new File(getCacheDir(), RESULT_FILE_NAME);
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            Intent result = new Intent();
            result.putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(file));
            setResult(RESULT_OK, result);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Error while cropping image", e);
            // On failure this stub finishes with RESULT_CANCELED and no data. The library instead
            // returns CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE and puts the error in its result.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Bitmap decode(Uri source) throws IOException {
        if (source == null)
            return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(source);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE_PX) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        in = getContentResolver().openInputStream(source);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /** Reading EXIF from a stream needs API 24; older systems keep the image as stored. */
    private Bitmap rotateUpright(Bitmap bitmap, Uri source) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            return bitmap;
        int degrees = 0;
        try {
            InputStream in = getContentResolver().openInputStream(source);
            try {
                int orientation = new ExifInterface(in).getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
                    degrees = 90;
                else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
                    degrees = 180;
                else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
                    degrees = 270;
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "Cannot read image orientation", e);
        }
        if (degrees == 0)
            return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The largest centred part with width:height = x:y; without a ratio, the whole image. */
    private static Bitmap cropCentre(Bitmap bitmap, int x, int y) {
        if (x <= 0 || y <= 0)
            return bitmap;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = Math.round(width * (float) y / x);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = Math.round(height * (float) x / y);
        }
        cropWidth = Math.max(1, Math.min(width, cropWidth));
        cropHeight = Math.max(1, Math.min(height, cropHeight));
        return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }
}

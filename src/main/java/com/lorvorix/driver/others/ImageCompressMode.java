package com.lorvorix.driver.others;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes the small JPEG copy of a picked or captured photo that the app uploads, so the original
 * full-size file is never sent.
 */
public class ImageCompressMode {

    private static final int MAX_SIDE = 1024;
    private static final int JPEG_QUALITY = 80;

    private Context context;

    public ImageCompressMode(Context context) {
        this.context = context;
    }

    /**
     * Writes a JPEG copy of the image, its longer side at most 1024 px, into the app's files
     * directory and returns the copy's path. Throws if the file cannot be read as an image or the
     * copy cannot be written, so the caller keeps its previous path.
     */
    public String compressImage(String imagePath) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Size only, to pick a sample size that keeps the decode small.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int inSampleSize = 1;
        while (options.outWidth / inSampleSize / 2 >= MAX_SIDE && options.outHeight / inSampleSize / 2 >= MAX_SIDE) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode image " + imagePath);
        }

        // Scale so the longer side is at most MAX_SIDE, keeping the aspect ratio.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float ratio = Math.min(1f, (float) MAX_SIDE / Math.max(width, height));
        Bitmap scaled = bitmap;
        if (ratio < 1f) {
            scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * ratio)), Math.max(1, Math.round(height * ratio)), true);
            bitmap.recycle();
        }

        File file = new File(context.getFilesDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            scaled.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } finally {
            out.close();
        }
        scaled.recycle();
        return file.getAbsolutePath();
    }
}

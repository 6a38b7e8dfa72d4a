/*
 * Produces a smaller JPEG copy in the app's cache directory and answers its path, which the caller
 * then uploads instead of the original. It first reads only the image bounds, picks a power-of-two
 * sample size from them, decodes at that size, and then compresses at falling JPEG quality until
 * the size limit is met.
 */
package tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picture before it is uploaded.
 */
public class ImageCompress {

    /**
     * Scales the picture at path to fit width x height and lowers the JPEG quality until it is at
     * most maxSize KB. Answers the new file's path, or the original path when it cannot be read.
     */
    public static String compressBitmap(Context context, String path, int width, int height, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while halving once more would still leave either side at or above its
        // bound: a 4000 × 3000 picture with bounds 720 × 1280 gets 2, then 4, then stops, because
        // 500 < 720 and 375 < 1280, and decodes at 1000 × 750; an unreadable file reports -1 for
        // both sides and keeps a sample of 1.
        while (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // The size in KB uses integer division, so 307,199 bytes counts as 299 and passes a 300 KB
        // limit; the quality stops at 10 even if the result is still too large.
        while (out.size() / 1024 > maxSize && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // A new file per call, named by the current milliseconds; nothing here deletes earlier
        // files.
        File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            out.writeTo(fos);
            fos.close();
        } catch (IOException e) {
            // If the copy can't be written, the caller gets the original path and uploads the
            // uncompressed picture.
            return path;
        }
        return file.getAbsolutePath();
    }
}

/*
 * Decodes image files into Bitmaps scaled down toward a requested size, and rotates Bitmaps,
 * retrying when memory runs out. decodeSampledBitmap reads only the image bounds through
 * getSampleSize, turns them into a sample factor in calculateInSampleSize, then passes that factor
 * to decodeFileSafely. decodeFileSafely and rotateBitmap both catch OutOfMemoryError and loop with
 * a cheaper setting, while any other Throwable is logged through logThrowable and yields null.
 */
package com.alsator.wifiwork_android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class BitmapUtils {

    /**
     * reqWidth is the requested width and reqHeight the requested height, and both must be
     * positive. Returns 1 when the image already fits.
     */
    private static int calculateInSampleSize(
            int reqWidth, int reqHeight, BitmapFactory.Options options) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if ((width > reqWidth) || (height > reqHeight)) {
            if (width > height)
                inSampleSize = Math.round((float) height / reqHeight);
            else
                inSampleSize = Math.round((float) width / reqWidth);
            if (inSampleSize < 1)
                inSampleSize = 1;
            // Continuing the example, 12,000,000 pixels / (4 * 4) = 750,000 is within the
            // requested 800,000, so 4 is returned with no doubling.
            float totalPixels = width * height;
            float reqPixels = reqWidth * reqHeight;
            // keep doubling until the decoded pixel count fits the requested area
            while (totalPixels / (inSampleSize * inSampleSize) > reqPixels)
                inSampleSize *= 2;
        }
        if (inSampleSize < 1)
            inSampleSize = 1;
        return inSampleSize;
    }

    public static int getSampleSize(
            String pathName, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        return calculateInSampleSize(reqWidth, reqHeight, options);
    }

    public static Bitmap decodeSampledBitmap(int reqWidth, int reqHeight, String pathName) {
        int sample = getSampleSize(pathName, reqWidth, reqHeight);
        return decodeFileSafely(sample, pathName);
    }

    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        // A null or already recycled bitmap yields null without any rotation attempt.
        if ((bitmap != null) && (!bitmap.isRecycled())) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // retry at a smaller scale while memory runs out
            while (true) {
                try {
                    // The final true asks for filtering while the matrix scales and rotates, which
                    // smooths the result.
                    return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                } catch (OutOfMemoryError e) {
                    // Each retry scales the whole picture to 80% of the previous size: 1000x800 becomes 800x640.
                    matrix.postScale(0.8F, 0.8F);
                    e.printStackTrace();
                } catch (Throwable t) {
                    logThrowable(t);
                    return null;
                }
            }
        }
        return null;
    }

    public static Bitmap decodeFileSafely(int sampleSize, String pathName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // retry with a larger sample size while memory runs out
        while (true) {
            try {
                // Set inside the loop so that each retry decodes with the doubled factor, for
                // example 2, then 4, then 8.
                options.inSampleSize = sampleSize;
                return BitmapFactory.decodeFile(pathName, options);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                sampleSize *= 2;
            } catch (Throwable t) {
                logThrowable(t);
                return null;
            }
        }
    }

    private static void logThrowable(Throwable throwable) {
        StringWriter writer = new StringWriter(0);
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        // The whole stack trace is logged as a single error entry under the getSafeBitmap tag.
        Log.e("getSafeBitmap", writer.toString());
    }

    public static int[] getImageSize(String pathName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        // Returns {width, height} from the file header; BitmapFactory sets both to -1 when the
        // file cannot be decoded.
        int width = options.outWidth;
        int height = options.outHeight;
        int size[] = new int[2];
        size[0] = width;
        size[1] = height;
        return size;
    }
}

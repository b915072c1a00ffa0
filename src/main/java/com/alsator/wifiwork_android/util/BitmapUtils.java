package com.alsator.wifiwork_android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class BitmapUtils {

    /**
     * paramInt1 is the requested width and paramInt2 the requested height, and both must be
     * positive. Returns 1 when the image already fits.
     */
    private static int calculateInSampleSize(
            int paramInt1, int paramInt2, BitmapFactory.Options paramOptions) {
        int i = paramOptions.outHeight;
        int j = paramOptions.outWidth;
        int k = 1;
        if ((j > paramInt1) || (i > paramInt2)) {
            // The ratio uses the shorter side. Example: 4000x3000 requested at 800x600 gives
            // round(3000 / 600) = 5. Then 12,000,000 / 25 = 480,000 pixels is not above 800 * 600,
            // so 5 stays.
            if (j > i)
                k = Math.round((float) i / paramInt2);
            else
                k = Math.round((float) j / paramInt1);
            if (k < 1)
                k = 1;
            float f1 = j * i;
            float f2 = paramInt1 * paramInt2;
            // keep doubling until the decoded pixel count fits the requested area
            while (f1 / (k * k) > f2)
                k *= 2;
        }
        if (k < 1)
            k = 1;
        return k;
    }

    /**
     * Decodes bounds only and allocates no pixels. An unreadable file leaves non-positive bounds,
     * so the result is 1.
     */
    public static int getSampleSize(
            String paramString, int paramInt1, int paramInt2) {
        BitmapFactory.Options localOptions = new BitmapFactory.Options();
        localOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paramString, localOptions);
        return calculateInSampleSize(paramInt1, paramInt2, localOptions);
    }

    public static Bitmap decodeSampledBitmap(int reqWidth, int reqHeight, String pathName) {
        int sample = getSampleSize(pathName, reqWidth, reqHeight);
        return decodeFileSafely(sample, pathName);
    }

    /**
     * Returns null for a null or recycled bitmap. The rotation is in degrees, with filtering on.
     */
    public static Bitmap rotateBitmap(int paramInt, Bitmap paramBitmap) {
        if ((paramBitmap != null) && (!paramBitmap.isRecycled())) {
            Matrix localMatrix = new Matrix();
            localMatrix.postRotate(paramInt);
            int i = paramBitmap.getWidth();
            int j = paramBitmap.getHeight();
            // retry with a smaller area while memory runs out
            while (true) {
                try {
                    return Bitmap.createBitmap(paramBitmap, 0, 0, i, j, localMatrix, true);
                } catch (OutOfMemoryError localOutOfMemoryError) {
                    // Each retry uses 80% of the previous size, so 1000x800 becomes 800x640.
                    localMatrix.postScale(0.8F, 0.8F);
                    localOutOfMemoryError.printStackTrace();
                } catch (Throwable localThrowable) {
                    logThrowable(localThrowable);
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the file cannot be decoded. Example: a starting sample of 3 becomes 6,
     * then 12, after two failures.
     */
    public static Bitmap decodeFileSafely(int paramInt, String paramString) {
        BitmapFactory.Options localOptions = new BitmapFactory.Options();
        // retry with a larger sample size while memory runs out
        while (true) {
            try {
                localOptions.inSampleSize = paramInt;
                return BitmapFactory.decodeFile(paramString, localOptions);
            } catch (OutOfMemoryError localOutOfMemoryError) {
                localOutOfMemoryError.printStackTrace();
                paramInt *= 2;
            } catch (Throwable localThrowable) {
                logThrowable(localThrowable);
                return null;
            }
        }
    }

    /**
     * Writes the full stack trace to the log under the tag "getSafeBitmap".
     */
    private static void logThrowable(Throwable localThrowable) {
        StringWriter localStringWriter = new StringWriter(0);
        PrintWriter localPrintWriter = new PrintWriter(localStringWriter);
        localThrowable.printStackTrace(localPrintWriter);
        Log.e("getSafeBitmap", localStringWriter.toString());
    }

    /**
     * Returns {width, height} from a bounds-only decode. Both are non-positive when the file
     * cannot be decoded.
     */
    public static int[] getImageSize(String s) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(s, options);
        int i = options.outWidth;
        int j = options.outHeight;
        int ai[] = new int[2];
        ai[0] = i;
        ai[1] = j;
        return ai;
    }
}

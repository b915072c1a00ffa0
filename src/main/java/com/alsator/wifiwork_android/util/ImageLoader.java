/*
 * Process-wide image loader. display runs on the main thread, checks the memory cache, shows a
 * placeholder and hands the fetch to a three-thread pool. The worker downloads http(s) URLs into
 * an MD5-named disk cache through HttpUtils.downloadFile, decodes and rotates the bitmap, then
 * posts it back to the main thread. The requests map holds each view's latest key, so a late
 * result for a reused view is cached but not shown. init should run before the first network load;
 * otherwise files land in the JVM temp dir.
 */
package com.alsator.wifiwork_android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads http(s) URLs and local paths into ImageViews on background threads.
 */
public class ImageLoader {

    private static ImageLoader instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Daemon threads do not hold the JVM open.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ImageLoader");
            thread.setDaemon(true);
            return thread;
        }
    });
    /** Latest request key per view (main thread only). */
    private final Map<ImageView, String> requests = new WeakHashMap<ImageView, String>();
    /**
     * Capacity is one eighth of maxMemory, clamped to the int range.
     */
    private final BitmapMemoryCache memoryCache =
            new BitmapMemoryCache((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8));
    /**
     * Volatile because init writes it and worker threads read it in getDiskDir.
     */
    private volatile File diskDir;

    private ImageLoader() {
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void init(Context context, String cacheDir) {
        diskDir = FileUtils.getDiskDir(context, cacheDir);
    }

    public void display(final String uri, final ImageView imageView, final ImageSize size,
                        final int loadingResId, final int errorResId) {
        if (imageView == null) {
            return;
        }
        // Off the main thread the call is re-posted, because requests and the views may only be
        // touched on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    display(uri, imageView, size, loadingResId, errorResId);
                }
            });
            return;
        }
        // The literal text "null" counts as no image: it shows errorResId and clears any pending
        // request for the view.
        if (TextUtils.isEmpty(uri) || "null".equals(uri)) {
            requests.remove(imageView);
            setResource(imageView, errorResId);
            return;
        }
        final int width = size == null ? 0 : size.getWidth();
        final int height = size == null ? 0 : size.getHeight();
        final String key = uri + "#" + width + "x" + height;
        requests.put(imageView, key);
        // Both cache lookups are tried before a load is queued.
        Bitmap cached = memoryCache.get(key);
        if (cached == null) {
            cached = memoryCache.getBitmap(key);
        }
        if (cached != null && !cached.isRecycled()) {
            // Removing the entry makes any slower, earlier load for this view fail the key check
            // and be ignored.
            requests.remove(imageView);
            imageView.setImageBitmap(cached);
            return;
        }
        setResource(imageView, loadingResId);
        // A weak reference keeps a queued load from holding a discarded view alive.
        final WeakReference<ImageView> viewRef = new WeakReference<ImageView>(imageView);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = load(uri, width, height);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            // The result is cached even when the view has moved on, so the next
                            // request for the same key hits memory.
                            memoryCache.put(key, result);
                        }
                        ImageView view = viewRef.get();
                        // The result is dropped when the view was collected or was given another
                        // key since, such as a recycled list row that now shows a different URL.
                        if (view == null || !key.equals(requests.get(view))) {
                            return;
                        }
                        requests.remove(view);
                        if (result != null) {
                            view.setImageBitmap(result);
                        } else {
                            setResource(view, errorResId);
                        }
                    }
                });
            }
        });
    }

    private static void setResource(ImageView view, int resId) {
        if (resId != 0) {
            view.setImageResource(resId);
        }
    }

    /** Runs on a worker thread; null when the image cannot be fetched or decoded. */
    private Bitmap load(String uri, int width, int height) {
        String path;
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            // The disk name is the MD5 hex of the URL, and a non-empty file counts as a hit. The
            // temp name includes the thread id, so two workers fetching the same URL write
            // separate temp files and each renames into the same target.
            File file = new File(getDiskDir(), md5(uri));
            if (!FileUtils.isFileNonEmpty(file)) {
                HttpUtils.downloadFile(uri, file.getAbsolutePath(), file.getAbsolutePath() + "."
                        + Thread.currentThread().getId() + ".tmp", null);
            }
            if (!FileUtils.isFileNonEmpty(file)) {
                return null;
            }
            path = file.getAbsolutePath();
        } else if (uri.startsWith("file://")) {
            path = Uri.parse(uri).getPath();
        } else {
            path = uri;
        }
        // Plain strings are treated as local paths; anything that is not an existing file yields
        // null.
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        // Without a positive width and height, the whole image is decoded through decodeFileSafely
        // with 1.
        Bitmap bitmap = width > 0 && height > 0
                ? BitmapUtils.decodeSampledBitmap(width, height, path)
                : BitmapUtils.decodeFileSafely(1, path);
        if (bitmap == null) {
            return null;
        }
        bitmap = upright(path, bitmap);
        return bitmap;
    }

    private File getDiskDir() {
        File dir = diskDir;
        if (dir == null) {
            // Used when init was never called.
            dir = new File(System.getProperty("java.io.tmpdir"), "WifiWork/image");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // If digesting fails, the hash code is used instead; it is still a usable file name.
            return String.valueOf(text.hashCode());
        }
    }

    /** The bitmap turned as its file's EXIF orientation says (the same bitmap when upright). */
    static Bitmap upright(String path, Bitmap bitmap) {
        // When rotation returns a new bitmap, the input is recycled, so callers must use only the
        // returned bitmap.
        int rotation = ImageUtils.getExifRotation(path);
        if (rotation != 0) {
            Bitmap rotated = BitmapUtils.rotateBitmap(rotation, bitmap);
            if (rotated != null && rotated != bitmap) {
                bitmap.recycle();
                bitmap = rotated;
            }
        }
        return bitmap;
    }
}

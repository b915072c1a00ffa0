/*
 * Turns paths, URLs and content URIs into file names, attachment type codes and readable local
 * files. getFileName feeds isImageFile and getFilePath, and MimeTypeUtil supplies the MIME types
 * that isImageFile and getFileType test. getDiskDir builds on getExternalDir, and compressImage
 * writes a rotated JPEG into the cache directory. I/O failures are printed and answered with null
 * or with the input file.
 */
package com.alsator.wifiwork_android.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File names, types and directories for attachments, avatars and downloads.
 */
public class FileUtils {

    /** Longest side, in pixels, of a compressed avatar photo. */
    private static final int COMPRESS_SIZE = 800;

    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        String name = path;
        int cut = name.indexOf('?');
        if (cut >= 0 && name.contains("://")) {
            name = name.substring(0, cut);
        }
        cut = name.indexOf('#');
        if (cut >= 0 && name.contains("://")) {
            name = name.substring(0, cut);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    public static boolean isFileNonEmpty(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    public static boolean isImageFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            String type = MimeTypeUtil.getMimeType(name.substring(dot + 1));
            if (type != null && type.startsWith("image/")) {
                return true;
            }
        }
        return !path.contains("://") && new File(path).isFile() && ImageUtils.isImageFile(path);
    }

    /**
     * Attachment type code from the extension: 1 image, 2 word, 3 excel, 4 text, 5 pdf, 6 other.
     */
    public static int getFileType(String fileName) {
        // The types are tested in this order, and the first substring match wins. Example:
        // "Plan.DOCX" maps, ignoring case, to a wordprocessingml type and gives 2. "deck.pptx"
        // matches none of the substrings and gives 6, as does a name with no dot.
        if (fileName == null) {
            return 6;
        }
        int dot = fileName.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeUtil.getMimeType(fileName.substring(dot + 1));
        if (type == null) {
            return 6;
        }
        if (type.contains("msword") || type.contains("wordprocessingml")) {
            return 2;
        } else if (type.contains("spreadsheetml") || type.contains("excel")) {
            return 3;
        } else if (type.contains("plain")) {
            return 4;
        } else if (type.contains("pdf")) {
            return 5;
        } else if (type.startsWith("image/")) {
            return 1;
        }
        return 6;
    }

    /**
     * Picks the root in this order: shared external storage when it is mounted, then the app's
     * external files dir, then the internal files dir. With no mounted storage and no context, the
     * result is a relative path. Nothing is created here.
     */
    public static File getExternalDir(Context context, String relativeDir) {
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = Environment.getExternalStorageDirectory();
        }
        if (base == null && context != null) {
            base = context.getExternalFilesDir(null);
            if (base == null) {
                base = context.getFilesDir();
            }
        }
        return base == null ? new File(relativeDir) : new File(base, relativeDir);
    }

    /** Like getExternalDir, but the directory is created. */
    public static File getDiskDir(Context context, String relativeDir) {
        File dir = getExternalDir(context, relativeDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Returns a readable file path. File URIs and scheme-less URIs pass through unchanged, and any
     * scheme other than content yields null. For content URIs, the DATA column is used when it
     * names an existing file; otherwise the stream is copied into cacheDir/picked under the
     * display name.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath();
        }
        if (!"content".equals(scheme)) {
            return null;
        }
        String name = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (dataIndex >= 0) {
                    String path = cursor.getString(dataIndex);
                    if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
                        return path;
                    }
                }
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0) {
                    name = cursor.getString(nameIndex);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Name fallbacks, in order: the display name, then the last URI segment, then the current
        // millis.
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(System.currentTimeMillis());
        }
        File dir = new File(context.getCacheDir(), "picked");
        dir.mkdirs();
        // getFileName keeps only the last segment, so a name containing slashes stays inside
        // picked. An earlier copy with the same name is overwritten.
        File copy = new File(dir, getFileName(name));
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // A null stream from the resolver returns null before the copy file is opened.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Decodes the image through BitmapUtils.decodeSampledBitmap with COMPRESS_SIZE bounds, turns
     * it upright and saves it as JPEG at quality 80 in the cache. Any failure returns source
     * itself, so the caller always gets a file back. Example: "IMG_1.png" becomes
     * "compressed-IMG_1.jpg", while ".nomedia" (dot at index 0) becomes "compressed-.nomedia.jpg".
     */
    public static File compressImage(Context context, File source) {
        if (source == null || !source.isFile()) {
            return source;
        }
        String path = source.getAbsolutePath();
        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(COMPRESS_SIZE, COMPRESS_SIZE, path);
        if (bitmap == null) {
            return source;
        }
        bitmap = ImageLoader.upright(path, bitmap);
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        File out = new File(context.getCacheDir(),
                "compressed-" + (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)) {
                return source;
            }
            return out;
        } catch (IOException e) {
            e.printStackTrace();
            return source;
        } finally {
            closeQuietly(stream);
            // The bitmap is recycled on every path once it has been decoded, failures included.
            // upright has already recycled any pre-rotation copy.
            bitmap.recycle();
        }
    }

    /**
     * Close errors are swallowed, so cleanup in a finally block cannot replace the method's
     * result.
     */
    static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}

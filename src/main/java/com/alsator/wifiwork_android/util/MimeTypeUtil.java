/*
 * Lowercases an extension, looks it up in a fixed table, and falls back to Android's MimeTypeMap.
 * FileUtils and HttpUtils rely on the answer for type codes, image checks and multipart
 * Content-Type headers.
 */
package com.alsator.wifiwork_android.util;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * MIME type of a file extension.
 */
public final class MimeTypeUtil {

    /**
     * Entries here win over MimeTypeMap, so these types do not vary between devices. getFileType's
     * substring tests depend on the office type names.
     */
    private static final Map<String, String> TYPES = new HashMap<String, String>();

    static {
        TYPES.put("doc", "application/msword");
        TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        TYPES.put("xls", "application/vnd.ms-excel");
        TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        TYPES.put("ppt", "application/vnd.ms-powerpoint");
        TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        TYPES.put("txt", "text/plain");
        TYPES.put("pdf", "application/pdf");
        TYPES.put("jpg", "image/jpeg");
        TYPES.put("jpeg", "image/jpeg");
        TYPES.put("png", "image/png");
        TYPES.put("gif", "image/gif");
        TYPES.put("bmp", "image/bmp");
        TYPES.put("webp", "image/webp");
        TYPES.put("apk", "application/vnd.android.package-archive");
        TYPES.put("zip", "application/zip");
    }

    private MimeTypeUtil() {
    }

    public static String getMimeType(String extension) {
        if (extension == null || extension.length() == 0) {
            return null;
        }
        // Locale.US keeps lowercasing independent of the device language; the Turkish dotted I,
        // for instance, would otherwise change the key.
        String ext = extension.toLowerCase(Locale.US);
        String type = TYPES.get(ext);
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        // Empty and missing answers both become null, which is the only case callers test for.
        // Example: "JPG" gives image/jpeg.
        return type == null || type.length() == 0 ? null : type;
    }
}

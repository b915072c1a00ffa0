/*
 * Two blocking transfers for worker threads. Both resolve their URL through ServerConfig.resolve
 * and call their listener only after the connection is disconnected. uploadMultipart builds each
 * part's header up front so the exact body length is known, then streams the files in fixed-length
 * mode. downloadFile streams into a temporary file, reports percentages, and renames the file into
 * place only when the whole body arrived without interruption. ImageLoader calls downloadFile with
 * a null listener to fill its disk cache.
 */
package com.alsator.wifiwork_android.util;

import com.alsator.wifiwork_android.http.ServerConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Blocking multipart upload and file download over HttpURLConnection, for the app's worker
 * threads (not com.alsator.wifiwork_android.e.HttpUtils, the APK update helper).
 */
public class HttpUtils {

    /**
     * Applies to the connect and to each read separately, so a slow but steady transfer is not cut
     * off.
     */
    private static final int TIMEOUT_MILLIS = 30000;
    private static final byte[] CRLF = {'\r', '\n'};

    /**
     * Listener order is onStart before any work, then exactly one of onError or onSuccess. Any map
     * value that is not an existing file aborts the whole upload before a connection opens. Parts
     * go out in the map's iteration order.
     */
    public static void uploadMultipart(String url, Map<String, File> files, UploadListener listener,
                                       Header header) {
        if (listener != null) {
            listener.onStart();
        }
        String body = null;
        Exception error = null;
        HttpURLConnection conn = null;
        try {
            String boundary = "----WifiWorkBoundary" + System.currentTimeMillis();
            List<byte[]> heads = new ArrayList<byte[]>();
            List<File> parts = new ArrayList<File>();
            long length = 0;
            if (files != null) {
                for (Map.Entry<String, File> entry : files.entrySet()) {
                    File file = entry.getValue();
                    if (file == null || !file.isFile()) {
                        throw new IOException("Not a file: " + file);
                    }
                    String type = null;
                    int dot = file.getName().lastIndexOf('.');
                    if (dot >= 0) {
                        type = MimeTypeUtil.getMimeType(file.getName().substring(dot + 1));
                    }
                    String head = "--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + quote(entry.getKey())
                            + "\"; filename=\"" + quote(file.getName()) + "\"\r\n"
                            + "Content-Type: " + (type == null ? "application/octet-stream" : type)
                            + "\r\n\r\n";
                    byte[] headBytes = head.getBytes("UTF-8");
                    heads.add(headBytes);
                    parts.add(file);
                    // Each part costs its header bytes, the file bytes and a CRLF; for example, a
                    // 180-byte header and a 1000-byte file add 1182. The total must equal what is
                    // written, because fixed-length mode rejects a body of any other size.
                    length += headBytes.length + file.length() + CRLF.length;
                }
            }
            // The closing boundary carries an extra trailing "--".
            byte[] tail = ("--" + boundary + "--\r\n").getBytes("UTF-8");
            length += tail.length;

            conn = (HttpURLConnection) new URL(ServerConfig.resolve(url)).openConnection();
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            if (header != null) {
                conn.setRequestProperty(header.getName(), header.getValue());
            }
            // With the length fixed, the body is streamed rather than buffered in memory.
            conn.setFixedLengthStreamingMode(length);
            OutputStream out = conn.getOutputStream();
            try {
                byte[] buffer = new byte[8192];
                for (int i = 0; i < parts.size(); i++) {
                    out.write(heads.get(i));
                    InputStream in = new FileInputStream(parts.get(i));
                    try {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                    // The CRLF ends the file's bytes so the next boundary starts on its own line.
                    out.write(CRLF);
                }
                out.write(tail);
            } finally {
                out.close();
            }
            int code = conn.getResponseCode();
            // Error responses are read from the error stream, which can be null; readText turns
            // null into "".
            InputStream response = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            body = readText(response);
            // Any non-2xx status, 3xx included, becomes an IOException whose message holds the
            // status and the body. The body is still read first.
            if (code / 100 != 2) {
                error = new IOException("HTTP " + code + ": " + body);
            }
        } catch (Exception e) {
            error = e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (listener != null) {
            if (error != null) {
                listener.onError(error);
            } else {
                listener.onSuccess(body);
            }
        }
    }

    /**
     * When tempPath is null, the download writes straight into savePath. A non-2xx status ends in
     * onFailed without touching any file.
     */
    public static void downloadFile(String url, String savePath, String tempPath,
                                    DownloadListener listener) {
        File target = new File(savePath);
        File part = tempPath == null ? target : new File(tempPath);
        boolean ok = false;
        boolean written = false;
        HttpURLConnection conn = null;
        try {
            File parent = part.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // Spaces are encoded only in the URL that is opened; the listener still receives the
            // original url.
            conn = (HttpURLConnection) new URL(ServerConfig.resolve(url).replace(" ", "%20")).openConnection();
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            int code = conn.getResponseCode();
            if (code / 100 == 2) {
                long total = -1;
                String lengthHeader = conn.getHeaderField("Content-Length");
                if (lengthHeader != null) {
                    try {
                        total = Long.parseLong(lengthHeader.trim());
                    } catch (NumberFormatException ignored) {
                    }
                }
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(part);
                written = true;
                boolean interrupted = false;
                int reported = -1;
                try {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0 && listener != null) {
                            // Example: with Content-Length 50000, the first 8192 bytes give
                            // 8192*100/50000 = 16. min caps a body longer than announced at 100.
                            // Progress is only reported when the length parsed to a positive
                            // number, and each percent is reported once.
                            int percent = (int) Math.min(100, done * 100 / total);
                            if (percent != reported) {
                                reported = percent;
                                listener.onProgress(url, percent);
                            }
                        }
                        // The interrupt flag is checked after each chunk. The loop stops, and the
                        // partial file is discarded below.
                        if (Thread.currentThread().isInterrupted()) {
                            interrupted = true;
                            break;
                        }
                    }
                } finally {
                    in.close();
                    out.close();
                }
                if (!interrupted) {
                    if (part != target) {
                        // The old target is deleted first so that an existing file does not block
                        // renameTo.
                        target.delete();
                        if (!part.renameTo(target)) {
                            throw new IOException("Cannot rename " + part + " to " + target);
                        }
                    }
                    // Guarantees a final 100 when the length was unknown or rounding never reached
                    // it.
                    if (reported < 100 && listener != null) {
                        listener.onProgress(url, 100);
                    }
                    ok = true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // A partly written or interrupted file is deleted; with no tempPath, that file is savePath
        // itself. Nothing is deleted when no output stream was opened.
        if (!ok && written) {
            part.delete();
        }
        if (listener != null) {
            if (ok) {
                listener.onFinished(url, target);
            } else {
                listener.onFailed(url);
            }
        }
    }

    /**
     * Stops a field or file name from closing its quoted value or its header line: quotes become
     * %22 and CR/LF are dropped.
     */
    private static String quote(String value) {
        return value == null ? "" : value.replace("\"", "%22").replace("\r", "").replace("\n", "");
    }

    private static String readText(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}

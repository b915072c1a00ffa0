package com.alsator.wifiwork_android.http;

/**
 * The app's URLs name several hosts under ".example" that all stand for one server. When the
 * system property "wifiwork.server" (for example "http://127.0.0.1:8080") is set, every http(s)
 * URL is sent there instead: its scheme://host:port is replaced and the path and query are kept.
 */
public final class ServerConfig {

    public static final String PROPERTY = "wifiwork.server";

    private ServerConfig() {
    }

    /**
     * Returns url unchanged when the property is unset or empty, and for null, local paths and
     * non-http(s) URLs. Example: with "http://127.0.0.1:8080",
     * "https://api.example/api/FileUpload?x=1" becomes "http://127.0.0.1:8080/api/FileUpload?x=1".
     */
    public static String resolve(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.trim().length() == 0 || url == null) {
            return url;
        }
        String lower = url.toLowerCase();
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int end = url.length();
        for (int i = hostStart; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                end = i;
                break;
            }
        }
        server = server.trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(end);
    }
}

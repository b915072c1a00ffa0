/*
 * Points absolute http or https URLs at the server named by the wifiwork.server system property,
 * and leaves URLs unchanged when it is unset or blank.
 */
package com.alsator.wifiwork_android.http;

/**
 * The app's URLs name several hosts under ".example" that all stand for one server.
 */
public final class ServerConfig {

    public static final String PROPERTY = "wifiwork.server";

    private ServerConfig() {
    }

    public static String resolve(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.trim().length() == 0 || url == null) {
            return url;
        }
        String lower = url.toLowerCase();
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            return url;
        }
        // The host runs to the first '/', '?' or '#' after the scheme; if there is none, the
        // result is the server alone.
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

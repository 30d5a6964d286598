/*
 * Rewrites the size suffix after the last "!thumb" in an image address: "a.jpg!thumb300" becomes
 * "a.jpg!thumb140" or "a.jpg!thumb196".
 */
package com.renvozo.meipai.util;

public class ThumbUrlUtils {

    public static final String toThumb140Url(String originalUrl) {
        if (originalUrl != null) {
            // Requires "!thumb" in the address; without it lastIndexOf gives -1 and substring
            // throws, whereas toThumb196Url returns such an address unchanged.
            return originalUrl.substring(0, originalUrl.lastIndexOf("!thumb")) + "!thumb140";
        }

        return null;
    }

    public static final String toThumb196Url(String originalUrl) {
        String url = originalUrl;

        if (originalUrl != null) {
            int p = originalUrl.lastIndexOf("!thumb");
            if (p != -1) {
                url = originalUrl.substring(0, p) + "!thumb196";
            }
        }

        return url;
    }

}

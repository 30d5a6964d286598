/*
 * Handles WebView downloads by logging the request details and passing the URL to an ACTION_VIEW
 * intent, so another app performs the download.
 */
package com.renvozo.meipai.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.renvozo.util.debug.Debug;

class WebDownloadListener implements DownloadListener {

    final WebViewFragment fragment;

    WebDownloadListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        Debug.warn("webview", "url=" + url + " userAgent="
                + userAgent + " contentDisposition=" + contentDisposition + " mimetype="
                + mimetype + " contentLength=" + contentLength);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The try covers only startActivity; when no app can view the URL, the failure is just
        // logged and the page stays as it is.
        try {
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Debug.warn("webview", "no app to view url=" + url);
        }
    }
}

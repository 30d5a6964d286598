/*
 * Holds one request's URL, form fields, files and callback so that a pool thread can later run
 * HttpRequestClient.executeRequest with them. The string that call returns is dropped, so the
 * result reaches the caller only through the callback.
 */
package com.renvozo.util.net;

import com.renvozo.util.net.callback.Callback;

import java.util.HashMap;

class DownloadTask2 implements Runnable {
    final String url;
    final HashMap params, files;
    final Callback callback;
    final HttpRequestClient client;

    DownloadTask2(HttpRequestClient client, String url, HashMap paramsMap,
            HashMap filesMap, Callback callback) {
        this.client = client;
        this.url = url;
        this.params = paramsMap;
        this.files = filesMap;
        this.callback = callback;
    }

    @Override
    public void run() {
        client.executeRequest(this.url, this.params, this.files, callback);
    }
}

/*
 * Receives the result of a voice clip download and passes it to the UI thread as a success or
 * failure task. The file field holds the cache folder the clip was saved into.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.media.DownloadCallback;

import java.io.File;

class AudioDownloadCallback2 implements DownloadCallback {
    final AudioPlayerHolder2 holder;
    final File file;

    AudioDownloadCallback2(AudioPlayerHolder2 holder, File file) {
        this.holder = holder;
        this.file = file;
    }

    @Override
    public void onSuccess(String path) {
        // With no activity, the result is dropped and the row keeps its downloading status 3.
        if (holder.adapter3.fragment.getCacheActivity() != null) {
            holder.adapter3.fragment.getCacheActivity().runOnUiThread(new DownloadSuccessTask(this, path));
        }
    }

    @Override
    public void onFailure(String msg) {
        if (holder.adapter3.fragment.getCacheActivity() != null) {
            holder.adapter3.fragment.getCacheActivity().runOnUiThread(new DownloadFailTask(this, msg));
        }
    }
}

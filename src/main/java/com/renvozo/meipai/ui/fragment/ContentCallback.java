/*
 * Declares a single notification for when content has become ready.
 */
package com.renvozo.meipai.ui.fragment;

public interface ContentCallback {
    void onContentReady();
}

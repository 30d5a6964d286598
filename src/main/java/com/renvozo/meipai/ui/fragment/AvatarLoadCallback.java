/*
 * Receives the avatar image loader's result and shows it. It posts an AvatarShowRunnable to the UI
 * thread only while the fragment still has its cache activity and is not detached. A cancelled
 * load is ignored.
 */
package com.renvozo.meipai.ui.fragment;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.renvozo.util.bitmapfun.util.ImageLoadCallback;

class AvatarLoadCallback implements ImageLoadCallback {
    final ShareAfterRegFragment fragment;

    AvatarLoadCallback(ShareAfterRegFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadCancelled(boolean isCanceled) {
        return;
    }

    @Override
    public void onImageLoaded(ImageView imageView, Drawable drawable) {
        if (this.fragment.getCacheActivity() != null
                && !this.fragment.isDetached()) {
            this.fragment.getCacheActivity().runOnUiThread(new AvatarShowRunnable(this, drawable));
        }
    }
}

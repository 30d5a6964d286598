/*
 * Runs on the UI thread to reveal the nickname and avatar views and put the loaded drawable on the
 * avatar, reaching both views through its owning callback's fragment.
 */
package com.renvozo.meipai.ui.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;

class AvatarShowRunnable implements Runnable {
    final AvatarLoadCallback owner;
    final Drawable drawable;

    AvatarShowRunnable(AvatarLoadCallback owner, Drawable drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        this.owner.fragment.nicknameView.setVisibility(View.VISIBLE);
        this.owner.fragment.avatarView.setVisibility(View.VISIBLE);
        this.owner.fragment.avatarView.setImageDrawable(this.drawable);
    }
}

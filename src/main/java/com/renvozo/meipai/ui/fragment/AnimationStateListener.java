package com.renvozo.meipai.ui.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * The overlay is shown while the animation runs. At the end the share bar leaves the layout (GONE)
 * and the overlay is hidden but keeps its space.
 */
class AnimationStateListener implements Animation.AnimationListener {
    final PhotoDetailFragment fragment;

    AnimationStateListener(final PhotoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.shareBar.setVisibility(View.GONE);
        fragment.overlayView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.overlayView.setVisibility(View.VISIBLE);
    }
}

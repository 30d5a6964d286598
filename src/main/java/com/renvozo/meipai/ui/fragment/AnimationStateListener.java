package com.renvozo.meipai.ui.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * The like text is shown while the animation runs. At the end its layout leaves the screen (GONE)
 * and the text is hidden but keeps its space.
 */
class AnimationStateListener implements Animation.AnimationListener {
    final PhotoDetailFragment fragment;

    AnimationStateListener(final PhotoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.likeAnimationLayout.setVisibility(View.GONE);
        fragment.likeAnimationText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.likeAnimationText.setVisibility(View.VISIBLE);
    }
}

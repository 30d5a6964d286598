/*
 * Animation listener that acts only when the animation ends: it then hides the fragment's main
 * container and shows the search container, swapping the two views.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;
import android.view.animation.Animation;

class FriendsHintAnimationListener implements Animation.AnimationListener {

    final FriendsFragment fragment;

    FriendsHintAnimationListener(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.fragmentContainer.setVisibility(View.GONE);
        fragment.searchContainer.setVisibility(View.VISIBLE);

    }

}

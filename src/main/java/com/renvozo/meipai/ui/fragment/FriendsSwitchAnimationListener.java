/*
 * Swaps the action layout for the search view around an animation. The swap is applied when the
 * animation starts and again when it ends, at which point the home-as-up view is also shown.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.animation.Animation;

class FriendsSwitchAnimationListener implements Animation.AnimationListener {

    final FriendsFragment fragment;

    FriendsSwitchAnimationListener(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.searchActionLayout.setVisibility(android.view.View.GONE);
        fragment.searchView.setVisibility(android.view.View.VISIBLE);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // The home-as-up view appears only after the animation finishes, not at its start.
        fragment.homeAsUpView.setVisibility(android.view.View.VISIBLE);
        fragment.searchActionLayout.setVisibility(android.view.View.GONE);
        fragment.searchView.setVisibility(android.view.View.VISIBLE);
    }

}

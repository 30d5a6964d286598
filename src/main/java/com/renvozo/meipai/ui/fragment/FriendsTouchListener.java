/*
 * Leaves search mode when a touch is lifted below the action bar while the fragment is in search
 * mode; other touches are not consumed.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.MotionEvent;

import com.renvozo.meipai.ui.TouchListener;
import com.renvozo.util.debug.Debug;

/**
 * 搜索模式下点击action bar以下区域时退出搜索
 */
class FriendsTouchListener implements TouchListener {

    final FriendsFragment fragment;

    FriendsTouchListener(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Debug.debug(FriendsFragment.TAG, "ev.getY()" + ev.getY());
        Debug.debug(FriendsFragment.TAG, "absHeight" + fragment.actionBarContainer.getMeasuredHeight());
        Debug.debug(FriendsFragment.TAG, "absHeight" + fragment.actionBarContainer.getHeight());
        // The threshold is the action bar container's measured height plus getDeviceAbsHeight;
        // with 96 and 50, a release at y 200 exits search while one at y 120 does not.
        if (ev.getAction() == MotionEvent.ACTION_UP && ev.getY() > fragment.actionBarContainer.getMeasuredHeight() + fragment.getDeviceAbsHeight()
                && fragment.fragmentType == FriendsFragment.FriendsFragmentType.SEARCH) {
            fragment.exitSearchMode();
            return true;
        } else {
            return false;
        }

    }

}

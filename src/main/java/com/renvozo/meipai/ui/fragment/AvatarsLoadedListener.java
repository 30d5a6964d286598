/*
 * Forwards an avatar list loaded elsewhere to MyInfoFragment's handler as MSG_UPDATE_AVATARS. It
 * sends the same message as AvatarListCallback, but does not store the list or add a placeholder
 * for an empty one.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Message;

import com.renvozo.meipai.bean.user.AvatarBean;
import com.renvozo.meipai.ui.fragment.user.OnAvatarsLoadedListener;

import java.util.ArrayList;

class AvatarsLoadedListener implements OnAvatarsLoadedListener {
    final MyInfoFragment fragment;

    AvatarsLoadedListener(MyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(ArrayList<AvatarBean> avatars) {
        Message msg = new Message();
        msg.obj = avatars;
        msg.what = MyInfoFragment.MSG_UPDATE_AVATARS;
        this.fragment.handler.sendMessage(msg);
    }
}

/*
 * Applies results from MyInfoFragment's API and OAuth callbacks to the fragment, so its fields and
 * views change on this handler's thread rather than on the callback's. Each message code maps to
 * one update: 1 sets the loaded user, 2 redraws bind views, and 3 and 4 show error text.
 * MSG_UPDATE_AVATARS replaces the avatar list, and MSG_REFRESH asks the activity to refresh
 * everything. The user and avatars fields are shared with the callbacks, which also read and
 * change them.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.ui.MainActivity;
import com.renvozo.util.preference.PreferenceUtil;

import java.util.ArrayList;

class ProfileHandler extends Handler {
    final MyInfoFragment fragment;

    ProfileHandler(MyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (msg.obj != null) {
                    this.fragment.user = (UserBean) msg.obj;
                    if (this.fragment.avatars != null) {
                        // The new UserBean replaces the old one, so avatars already loaded are
                        // copied onto it before the views are filled.
                        this.fragment.user.setAvatars(this.fragment.avatars);
                    }
                    this.fragment.fillUserInfo(this.fragment.user);
                    return;
                }
                return;
            case 2:
                if (msg.obj != null) {
                    this.fragment.user = (UserBean) msg.obj;
                    this.fragment.updateBindViews(this.fragment.user);
                    // Unbind messages leave arg1 at 0, so only binds toast. The toast also
                    // requires a live activity and an attached fragment.
                    if (msg.arg1 > 0 && this.fragment.getCacheActivity() != null && !this.fragment.getCacheActivity().isFinishing() && !this.fragment.isDetached()) {
                        Toast.makeText(this.fragment.getCacheActivity(), this.fragment.getString(msg.arg1), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    return;
                }
                return;
            case 3:
                // Error text is dropped when the activity is gone, finishing, or the fragment is
                // detached.
                if (this.fragment.getCacheActivity() != null && !this.fragment.getCacheActivity().isFinishing() && !this.fragment.isDetached()) {
                    Toast.makeText(MeiPaiApplication.getInstance().getApplicationContext(), "" + msg.obj, Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            case 4:
                // After a failed unbind, the user is unchanged, so the bind views are redrawn from
                // it before the error shows, with no lifecycle check.
                this.fragment.updateBindViews(this.fragment.user);
                Toast.makeText(MeiPaiApplication.getInstance().getApplicationContext(), "" + msg.obj, Toast.LENGTH_SHORT).show();
                return;
            case MyInfoFragment.MSG_UPDATE_AVATARS:
                if (msg.obj != null) {
                    this.fragment.avatars = (ArrayList) msg.obj;
                    // Only a first entry with a positive id hides the prompt. It also stores false
                    // under "showPrompt" plus the user id and turns off the main activity's
                    // notice.
                    if (this.fragment.avatars.size() > 0 && this.fragment.avatars.get(0).getId() > 0) {
                        this.fragment.avatarPromptView.setVisibility(View.GONE);
                        if (this.fragment.user != null) {
                            PreferenceUtil.putBoolean("showPrompt" + this.fragment.user.getId(), false);
                        }
                        if (this.fragment.getCacheActivity() != null) {
                            ((MainActivity) this.fragment.getCacheActivity()).setMyNoticeVisible(false);
                        }
                    }
                    if (this.fragment.user != null) {
                        // Keeps the user's avatars in step with the list the adapter reads.
                        this.fragment.user.setAvatars(this.fragment.avatars);
                    }
                    this.fragment.avatarAdapter.notifyDataSetChanged();
                    // Both default and add views are hidden whenever a list arrives, even a single
                    // placeholder.
                    this.fragment.defaultAvatarView.setVisibility(View.GONE);
                    this.fragment.addAvatarView.setVisibility(View.GONE);
                    return;
                }
                return;
            case MyInfoFragment.MSG_REFRESH:
                if (this.fragment.getMPActivity() != null) {
                    this.fragment.getMPActivity().refreshAll();
                    return;
                }
                return;
            default:
                return;
        }
    }
}

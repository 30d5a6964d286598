/*
 * Callback for a newly loaded avatar list, which it receives as its only argument.
 */
package com.renvozo.meipai.ui.fragment.user;

import com.renvozo.meipai.bean.user.AvatarBean;

import java.util.ArrayList;

public interface OnAvatarsLoadedListener {
	void onLoaded(ArrayList<AvatarBean> result);
}

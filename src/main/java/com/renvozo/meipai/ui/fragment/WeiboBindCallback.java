/*
 * After a successful Weibo binding from CommentFragment2, stores the new binding on the current
 * user and sends message 2, which toasts success and shows the keyboard.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.account.oauth.SinaOauthResultListener;
import com.renvozo.meipai.bean.BaseBean;
import com.renvozo.meipai.bean.user.BindInfoBean;
import com.renvozo.meipai.bean.user.ExternalPlatformUser;
import com.renvozo.meipai.bean.user.ExternalPlatforms;
import com.renvozo.meipai.db.UserDbHelper;

class WeiboBindCallback implements SinaOauthResultListener {

	final CommentFragment2 fragment;
	WeiboBindCallback(CommentFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(BaseBean result) {
		// The result must be a BindInfoBean; any other type throws ClassCastException.
		BindInfoBean user = (BindInfoBean) result;
		// After a fresh login the database has no row for the user yet: there is none to update.
		if (fragment.currentUser == null) {
			fragment.handler.sendEmptyMessage(2);
			return;
		}
		// Creates the platform container when absent so setWeibo has a target; the stored row is
		// then updated in the database.
		if(fragment.currentUser.getExternal_platforms() == null){
			fragment.currentUser.setExternal_platforms(new ExternalPlatforms());
		}
		
		fragment.currentUser.getExternal_platforms().setWeibo(new ExternalPlatformUser(user));
		UserDbHelper.getInstance().updateBindInfo(fragment.currentUser);
		fragment.handler.sendEmptyMessage(2);
	}

}

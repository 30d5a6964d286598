/*
 * When Weibo authorization started by CommentFragment2.bindWeibo is canceled, finishes the host
 * activity if there still is one.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.account.oauth.SinaOauthCancelListener;

class OauthFinishCallback implements SinaOauthCancelListener{

	final CommentFragment2 fragment;

	OauthFinishCallback(CommentFragment2 fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onCancel() {
		if(fragment.getBaseActivity()!=null){
			fragment.getBaseActivity().finish();
		}
	}

}

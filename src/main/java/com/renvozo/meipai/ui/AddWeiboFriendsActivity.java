package com.renvozo.meipai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renvozo.meipai.R;
import com.renvozo.meipai.ui.base.MPCacheFragmentActivity;
import com.renvozo.meipai.ui.fragment.AddWeiboFriendsFragment;

/**
 * 新浪微博好友: hosts AddWeiboFriendsFragment, opened from the friends tab.
 */
public class AddWeiboFriendsActivity extends MPCacheFragmentActivity {

	@Override
	protected FetcherType getFetcherType() {
		return FetcherType.NET_FETCHER;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		if (savedInstanceState == null) {
			replaceFragment(new AddWeiboFriendsFragment(), AddWeiboFriendsFragment.TAG, R.id.container, false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The fragment's own requests carry its index in the high bits and reached it above; the
		// Weibo sign-in answers this activity and is passed on.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(AddWeiboFriendsFragment.TAG);
		if ((requestCode >> 16) == 0 && fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}

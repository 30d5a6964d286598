/*
 * Shows FriendsTrendsFragment in a single container, with the cache base class set to fetch over
 * the network. An intent extra tells the fragment whether to load online data. Activity results
 * are passed on to the fragment found by its tag.
 */
package com.renvozo.meipai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.renvozo.meipai.R;
import com.renvozo.meipai.ui.base.MPCacheFragmentActivity;
import com.renvozo.meipai.ui.base.MPCacheFragmentActivity.FetcherType;
import com.renvozo.meipai.ui.fragment.FriendsTrendsFragment;

public class FriendsTrendsActivity extends MPCacheFragmentActivity {

	public static String extraGetOnlineData = "EXTRA_GET_ONLINE_DATA";
	
	@Override
	protected FetcherType getFetcherType() {
		return FetcherType.NET_FETCHER;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		Intent intent = getIntent();
		// Online loading is the default when the extra is absent.
		boolean getOnlineData = intent.getBooleanExtra(extraGetOnlineData, true);
		Fragment fragment = FriendsTrendsFragment.newInstance(getOnlineData);
        String tag = FriendsTrendsFragment.TAG;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
        // replace swaps out any fragment already in the container.
        ft.replace(R.id.container, fragment, tag);
        ft.commit();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentByTag(FriendsTrendsFragment.TAG);
		// Nothing is forwarded if the fragment has not been added under this tag.
		if (null != fragment) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
}

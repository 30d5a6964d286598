/*
 * Update dialog action for the main screen: whichever item is clicked, a non-empty download URL
 * from the VersionBean opens through an ACTION_VIEW intent, while an empty or null URL shows a
 * toast.
 */
package com.renvozo.meipai.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.VersionBean;
import com.renvozo.meipai.view.OnItemClickListener;

class UpdateDialogListener implements OnItemClickListener{
	final MainActivity activity;
	final VersionBean versionBean;
	
	UpdateDialogListener(MainActivity activity,VersionBean versionBean) {
		this.activity = activity;
		this.versionBean = versionBean;
	}

	@Override
	public void onItemClick(int position) {
		if (!TextUtils.isEmpty(versionBean.getUrl())) {
			Uri uri = Uri.parse(versionBean.getUrl());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		} else {
			activity.showToast(R.string.download_url_illegal);
		}
	}

}

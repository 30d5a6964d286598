/*
 * Opens the avatar detail screen when a grid cell is tapped, passing the tapped position and the
 * fragment's whole avatar list as extras so the detail screen starts at that cell.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.ui.AvatarDetailActivity;

class AvatarItemClickListener implements AdapterView.OnItemClickListener {
	
	final UserInfoFragment fragment;
	
	AvatarItemClickListener(UserInfoFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		Intent intent = new Intent(MeiPaiApplication.getInstance().getApplicationContext(), AvatarDetailActivity.class);
		intent.putExtra("extra_image", position);
		intent.putExtra("EXTRA_AVATAR_LIST", fragment.avatars);
		// The fragment starts the activity, while the intent itself is built from the application
		// context.
		fragment.startActivity(intent);
	}
}

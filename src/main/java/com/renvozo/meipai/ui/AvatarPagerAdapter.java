/*
 * Supplies one avatar fragment per entry of the activity's avatarList, reading that list on every
 * call instead of keeping its own copy. FragmentStatePagerAdapter may destroy off-screen fragments
 * and later rebuild them through getItem.
 */
package com.renvozo.meipai.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvozo.meipai.bean.user.AvatarBean;
import com.renvozo.meipai.ui.fragment.user.AvatarFragmentFactory;

class AvatarPagerAdapter extends FragmentStatePagerAdapter{
	final AvatarDetailActivity activity;
	public AvatarPagerAdapter(AvatarDetailActivity activity,FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}
	
	public AvatarBean getAvatar(int position){
		//取存放头像的容器对象,当前还是用的activity
		return activity.avatarList != null ? activity.avatarList.get(position) : null;	
	}
	
	@Override
	public int getCount() {
		// A null list gives an empty pager with zero pages.
		return activity.avatarList != null ? activity.avatarList.size() : 0;
	}

	@Override
	public Fragment getItem(int position) {
		return AvatarFragmentFactory.newInstance(getAvatar(position));
	}	
}

/*
 * Opens an AvatarPickerDialog when a cell in the avatar grid is tapped, or shows a low-storage
 * toast instead. It reads and writes the fragment's avatarFragment field and passes the fragment's
 * avatars list, the tapped id and position, and whether the avatar order has changed; picker
 * results come back through AvatarPickedCallback.
 */
package com.renvozo.meipai.ui.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.renvozo.camera.util.StorageUtils;
import com.renvozo.meipai.R;
import com.renvozo.meipai.ui.fragment.user.AvatarPickerDialog;

class AvatarItemClickListener2 implements AdapterView.OnItemClickListener {
	final EditProfileFragment owner;
	
	AvatarItemClickListener2(EditProfileFragment owner) {
		this.owner = owner;
	}
	
	/**
	 * Clicks with an id above zero open the dialog directly; an id of zero or less opens it only
	 * if StorageUtils.hasEnoughSpace(50.0F) returns true.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//新增头像时需检查存储空间
		if (id > 0 || StorageUtils.hasEnoughSpace(50.0F)){
			//存在 选择头像Fragment
			final String tagDialog 	= AvatarPickerDialog.TAG;

			FragmentTransaction fragmentTransaction = owner.getCacheActivity().getSupportFragmentManager().beginTransaction();
			// A dialog already registered under the tag is reused, so repeated taps do not create
			// a second picker.
			owner.avatarFragment = (AvatarPickerDialog) owner.getCacheActivity().getSupportFragmentManager().findFragmentByTag(tagDialog);
			if (owner.avatarFragment == null){
				owner.avatarFragment = AvatarPickerDialog.newInstanceUploadFirst(owner.avatars, id, position, owner.hasAvatarsChanged());
			}
			AvatarPickedCallback callback = new AvatarPickedCallback(this);
			// The callback is replaced on every tap, so results always reach the current fragment.
			owner.avatarFragment.setCallback(callback);
			fragmentTransaction.addToBackStack(tagDialog);
			owner.avatarFragment.show(fragmentTransaction, tagDialog);
		} else {
			owner.showToastRes(R.string.camera_sdcard_unenough);
		}
	}
}

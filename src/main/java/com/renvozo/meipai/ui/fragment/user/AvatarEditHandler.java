/*
 * Turns the what codes posted by the avatar callbacks into UI changes on AvatarPickerDialog, on
 * the handler's thread. Codes 1 and 2 show a success toast and call refreshAvatars. Code 4
 * replaces avatars with the posted list and passes it to callback.onLoaded. Codes 3 and 5 show the
 * posted text as a toast. Codes 3, 4 and 5 also dismiss progressDialog when it is added.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.os.Handler;
import android.os.Message;

import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.user.AvatarBean;

import java.util.ArrayList;

class AvatarEditHandler extends Handler {

	final AvatarPickerDialog fragment;

	AvatarEditHandler(AvatarPickerDialog fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 3:
				if (msg.obj != null)
					fragment.showToast((String) msg.obj);
				else
					fragment.showToastResource(R.string.edit_failed);
				if (fragment.progressDialog != null && fragment.progressDialog.isAdded()) {
					fragment.progressDialog.dismiss();
				}
				break;
			case 1:
				fragment.showToastResource(R.string.edit_success);
				fragment.refreshAvatars(fragment.accountManager);
				break;

			case 4:
				if (msg.obj != null) {
					fragment.avatars = (ArrayList<AvatarBean>) msg.obj;
					if (fragment.callback != null)
						fragment.callback.onLoaded(fragment.avatars);
				}

				if (fragment.progressDialog != null && fragment.progressDialog.isAdded()) {
					fragment.progressDialog.dismiss();
				}
				break;

			case 2:
				fragment.showToastResource(R.string.upload_success);
				fragment.refreshAvatars(fragment.accountManager);
				break;

			case 5:
				// Unlike code 3, a null obj is not replaced by a resource string here;
				// concatenation turns it into the text "null".
				fragment.showToast("" + msg.obj);
				if (fragment.progressDialog != null && fragment.progressDialog.isAdded()) {
					fragment.progressDialog.dismiss();
				}
				break;
		}
	}
}

/*
 * Handler for the profile editing fragment that runs steps posted by message code. Code 3 finishes
 * a save, code 4 installs loaded avatars, and codes 5 and 6 focus the labels or school field and
 * show the keyboard for it. Cases 4 to 6 check that the fragment is still attached to an activity
 * before touching its views.
 */
package com.renvozo.meipai.ui.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.user.AvatarBean;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class EditProfileHandler extends Handler {
	final EditProfileFragment fragment;
	EditProfileHandler(EditProfileFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 3: {// user update
			// Runs only once both the avatar upload and the info update have stopped. Success
			// needs both done flags, so a failure in either one just closes the dialog without
			// finishing.
			if (!fragment.avatarsUploading && !fragment.infoUpdating) {
				if (fragment.progressDialog != null && fragment.isDetached()==false && fragment.getBaseActivity() != null) {
					try {
						// Any exception from dismiss is logged and ignored, so the success check
						// below still runs.
						fragment.progressDialog.dismiss();
					} catch (Exception e) {
						Debug.printStackTrace(e);
					}
				}
				if (fragment.infoUpdated && fragment.avatarsUploaded) {
					fragment.showToastRes(R.string.edit_success);
					fragment.finishActivity();
				}
			}
			break;
		}
		case 4: {
			if (fragment.isDetached() == false && fragment.getBaseActivity() != null && msg.obj != null) {
				fragment.avatars = (ArrayList<AvatarBean>) msg.obj;
				// editUser gets a shallow copy, so later reordering of fragment.avatars leaves
				// editUser's list unchanged, while the avatar beans themselves stay shared.
				fragment.editUser.setAvatars((ArrayList<AvatarBean>) fragment.avatars.clone());
				fragment.showAvatars(fragment.avatars);
			}
			break;
		}case 5:{
			// Focuses the labels field and moves the cursor to the end, then shows the keyboard for
			// it; the keyboard is shown only for a focused view.
			if (fragment.isDetached() == false && fragment.getBaseActivity() != null) {
				fragment.labelsEdit.requestFocus();
				fragment.labelsEdit.setSelection(fragment.labelsEdit.length());

				final InputMethodManager imm = (InputMethodManager)fragment.labelsEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.showSoftInput(fragment.labelsEdit, 0);
				}
			}
			break;
		}case 6: {
			// Same steps as code 5, applied to the school field.
			if (fragment.isDetached() == false && fragment.getBaseActivity() != null) {
				fragment.schoolEdit.requestFocus();
				fragment.schoolEdit.setSelection(fragment.schoolEdit.length());

				final InputMethodManager imm = (InputMethodManager) fragment.schoolEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.showSoftInput(fragment.schoolEdit, 0);
				}
			}
			break;
		}
		}
	}
}

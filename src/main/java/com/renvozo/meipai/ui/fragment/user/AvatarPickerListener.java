/*
 * Acts on avatar menu picks by position 0 to 2. Positions 0 and 1 first check free storage, then
 * start an activity for a result: an image content picker, or the camera writing to
 * cameraPhotoPath. Position 2 removes the avatar at avatarId and avatarPosition, either at once or
 * after the joined avatar ids have gone through reorderAvatars. Any other position does nothing.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.renvozo.camera.util.StorageUtils;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.AccountUtils;
import com.renvozo.meipai.view.AlertDialogBuilder;
import com.renvozo.meipai.view.AlertDialogFragment;
import com.renvozo.meipai.view.OnItemClickListener;
import com.renvozo.meipai.view.ProgressDialogFragment;

import java.io.File;

class AvatarPickerListener implements OnItemClickListener {

	final AvatarPickerDialog fragment;

	AvatarPickerListener(AvatarPickerDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(int position) {
		switch (position) {
			case 0:
				// When space is short, both storage branches show a toast and dismiss the dialog
				// instead of starting an activity.
				if (!StorageUtils.hasEnoughSpace(50.0F)) {
					fragment.showToastResource(R.string.camera_sdcard_unenough);
					fragment.dismiss();
				} else {
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					// Request code 102 lets the fragment's onActivityResult tell this result apart
					// from the camera's, which uses 100.
					fragment.startActivityForResult(intent, 102);
				}

				break;
			case 1:
				if (!StorageUtils.hasEnoughSpace(50.0F)) {
					fragment.showToastResource(R.string.camera_sdcard_unenough);
					fragment.dismiss();
				} else {
					String status = Environment.getExternalStorageState();
					// The camera is told through EXTRA_OUTPUT to write to cameraPhotoPath. It is
					// only launched while external storage reports MEDIA_MOUNTED; otherwise a
					// toast is shown and the dialog stays open.
					if (Environment.MEDIA_MOUNTED.equals(status)) {
						Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, null);
						intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fragment.cameraPhotoPath)));

						fragment.startActivityForResult(intent, 100);

					} else {
						fragment.showToastResource(R.string.storagecard_inavailabel);
					}
				}

				break;
			case 2:
				if (fragment.avatars != null) {
					// With one avatar or none left, the removal is refused with an alert. For
					// example, a list of size 1 shows atleast_one_avatar and sends no request.
					if (fragment.avatars.size() <= 1) {
						AlertDialogBuilder aDialog = new AlertDialogBuilder(fragment.getActivity());
						aDialog.setMessage(R.string.atleast_one_avatar).create()
							.show(fragment.getFragmentManager(), AlertDialogFragment.TAG);
					} else {
						// With uploadFirst set, the order is submitted first behind a progress
						// dialog and AvatarUploadCallback then calls deleteAvatar with false.
						// Otherwise deleteAvatar runs at once with true.
						if (fragment.uploadFirst) {
							fragment.progressDialog = ProgressDialogFragment.newInstance(fragment.getString(R.string.uploading));
							fragment.progressDialog.show(fragment.getSherlockActivity().getSupportFragmentManager(),
								"CommonProgressDialogFragment");
							fragment.accountManager.reorderAvatars(AccountUtils.joinAvatarIds(fragment.avatars),
								new AvatarUploadCallback(this, fragment.getString(R.string.uploading), fragment.getActivity()
									.getSupportFragmentManager()));
						} else {
							fragment.deleteAvatar(fragment.avatarId, fragment.avatarPosition, true);
						}
					}
				}
				// Every position-2 path ends here, including a null avatars list, so the menu
				// closes even when nothing was sent.
				fragment.dismiss();
				break;
			default:
				break;
		}
	}
}

/*
 * Handles a tap on an app cell of the album chooser: reads the cell's ResolveInfo tag, saves the
 * package as default when the box is ticked, reports the choice to the host and closes the dialog.
 */
package com.renvozo.camera;

import android.content.pm.ResolveInfo;
import android.view.View;

import com.renvozo.camera.util.SharedPrefsUtils;
import com.renvozo.util.debug.Debug;

class AppClickListener implements View.OnClickListener {
	final AlbumAppAdapter adapter;

	AppClickListener(AlbumAppAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		ResolveInfo info = (ResolveInfo) v.getTag();
		// A cell with no tag does nothing.
		if (info != null) {
			String packName = info.activityInfo.packageName;
			Debug.log(AlbumChooserDialog.TAG, "onclick packageName=" + packName);
			// Without a listener nothing is saved and the dialog stays open.
			if (adapter.dialog.chooseListener != null) {
				if (adapter.dialog.defaultChecked) {
					SharedPrefsUtils
							.putStringIn(
									"SP_ALBUM",
									"SP_KEY_DEFAULT_ALBUM_PACKAGE_NAME",
									packName);
				}
				adapter.dialog.chooseListener.onAlbumChosen(adapter.dialog.defaultChecked,
						packName);
				adapter.dialog.dismiss();
			}
		}
	}

}

/*
 * Dialog fragment that lets the user pick which installed app should supply an image, listing
 * every activity that answers an image GET_CONTENT intent. The host activity must implement
 * ChooseListener, checked in onAttach; AlbumAppAdapter lays the apps out three per row and
 * AppClickListener reports the pick and closes the dialog. A checkbox toggles defaultChecked, and
 * when it is set the chosen package is saved to shared preferences. getDefaultAlbumPackage reads
 * that saved choice back, falling back to the only matching app when exactly one exists.
 */
package com.renvozo.camera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.renvozo.camera.util.SharedPrefsUtils;
import com.renvozo.camera.widget.RotationTextView;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.widgets.HorizontalListView;
import com.renvozo.util.app.AppUtils;

import java.util.List;

public class AlbumChooserDialog extends DialogFragment implements
		View.OnClickListener {

	public static final String TAG = AlbumChooserDialog.class.getName();

	/**
	 * Set in onCreate and read statically by AlbumAppAdapter to load icons and labels; it stays
	 * null until a dialog instance has been created.
	 */
	static PackageManager packageManager;

	/**
	 * The host activity, cast in onAttach; AppClickListener calls it with the chosen package.
	 */
	ChooseListener chooseListener;

	private ImageButton defaultCheckBox;

	private RotationTextView defaultLabel;

	private HorizontalListView albumList;

	/**
	 * Whether the user ticked the default box; flipped in onClick and read by AppClickListener at
	 * the moment an app is tapped.
	 */
	boolean defaultChecked = false;

	public static AlbumChooserDialog newInstance() {
		AlbumChooserDialog fragment = new AlbumChooserDialog();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		packageManager = MeiPaiApplication.getInstance().getPackageManager();
	}

	/**
	 * Returns the saved default package when it is still installed. With nothing saved, a single
	 * matching app is returned, otherwise the empty stored value falls through to the last return.
	 * With a saved but uninstalled package, the stored choice is cleared and the single matching
	 * app or null is returned.
	 */
	public static String getDefaultAlbumPackage() {
		String packageName = SharedPrefsUtils.getStringIn(
				"SP_ALBUM",
				"SP_KEY_DEFAULT_ALBUM_PACKAGE_NAME", null);
		if (TextUtils.isEmpty(packageName)) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction("android.intent.action.GET_CONTENT");
			List<ResolveInfo> infos = MeiPaiApplication
					.getInstance().getPackageManager()
					.queryIntentActivities(intent, 0);
			// Exactly one app able to pick images is used as the default; with several the user
			// has to choose in the dialog.
			if (infos != null && infos.size() == 1) {
				return infos.get(0).activityInfo.packageName;
			}
		} else if (!AppUtils.isPackageInstalled(packageName)) {
			// Removes the stale choice so later calls no longer find the uninstalled package.
			clearDefaultAlbum();
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction("android.intent.action.GET_CONTENT");
			List<ResolveInfo> infos = MeiPaiApplication
					.getInstance().getPackageManager()
					.queryIntentActivities(intent, 0);
			if (infos != null && infos.size() == 1) {
				return infos.get(0).activityInfo.packageName;
			} else {
				return null;
			}
		}
		return packageName;
	}

	public static void clearDefaultAlbum() {
		SharedPrefsUtils.clearPrefs("SP_ALBUM");
	}

	/**
	 * Same image GET_CONTENT query as getDefaultAlbumPackage, but through the static
	 * packageManager, so it relies on onCreate having run.
	 */
	private List<ResolveInfo> queryAlbumApps() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction("android.intent.action.GET_CONTENT");
		List<ResolveInfo> infos = packageManager.queryIntentActivities(intent,
				0);
		return infos;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Verify that the host activity implements the callback interface
		try {
			// Rethrowing with the activity's name makes a host without ChooseListener fail at
			// attach time instead of silently never receiving a choice.
			chooseListener = (ChooseListener) activity;
		} catch (ClassCastException e) {
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(activity.toString()
					+ " must implement ChooseListener");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.camera_choose_album, null);
		defaultCheckBox = (ImageButton) view
				.findViewById(R.id.rbt_choose_default);
		defaultCheckBox.setOnClickListener(this);
		defaultLabel = (RotationTextView) view
				.findViewById(R.id.tv_checkbox_content);
		defaultLabel.setOnClickListener(this);
		albumList = (HorizontalListView) view.findViewById(R.id.hlistview_app);
		// The adapter keeps a reference to this fragment so its click listener can reach
		// chooseListener, defaultChecked and dismiss.
		albumList.setAdapter(new AlbumAppAdapter(this, queryAlbumApps()));
		// Looks up the style named dialog in the application's package; if none exists
		// getIdentifier returns 0 and the Dialog falls back to its default theme.
		int themeRes = getResources().getIdentifier(
				"dialog",
				"style",
				MeiPaiApplication.getInstance()
						.getPackageName());
		Dialog dialog = new Dialog(getActivity(), themeRes);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Tapping outside closes the dialog without a choice, so chooseListener is not called.
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rbt_choose_default:
		case R.id.tv_checkbox_content:
			// Both the checkbox and its label flip the same flag, and the checkbox background is
			// swapped by hand to show the new state.
			if (defaultChecked) {
				defaultCheckBox
						.setBackgroundResource(R.drawable.camera_ic_checkbox_blue_uncheck);
				defaultChecked = false;
			} else {
				defaultCheckBox
						.setBackgroundResource(R.drawable.camera_ic_checkbox_blue_checked);
				defaultChecked = true;
			}
			break;

		default:
			break;
		}
	}

}

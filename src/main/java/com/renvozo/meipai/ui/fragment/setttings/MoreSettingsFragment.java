/*
 * Shows the secondary settings screen and keeps it in step with the SetState singleton. onCreate
 * fetches SetState, and onCreateView fills the check boxes and picture-quality buttons from it.
 * The three quality buttons write their choice at once, while the check boxes are written back
 * only in onPause. NoticeCheckedListener shows or hides the voice and vibration rows as the
 * message-alert box changes, using the two layout fields this class leaves visible to the package.
 */
package com.renvozo.meipai.ui.fragment.setttings;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.actionbarsherlock.view.MenuItem;
import com.renvozo.camera.util.CameraLauncher;
import com.renvozo.meipai.R;
import com.renvozo.meipai.ui.fragment.base.ToastFragment;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;

public class MoreSettingsFragment extends ToastFragment implements View.OnClickListener {

	public static final String TAG = MoreSettingsFragment.class.getName();

	private CheckBox noticeMsgBox;
	private CheckBox noticeWithToneBox;
	private CheckBox saveOriginalBox;
	private CheckBox noticeVibrationBox;
	/**
	 * The three quality buttons act as one radio group: a click paints the chosen one blue and the
	 * other two white.
	 */
	private ImageButton highDefinitionButton;
	private ImageButton generalButton;
	private ImageButton rangeButton;
	private CheckBox autoOptimizeBox;
	/**
	 * Assigned in onCreate; onCreateView and onPause rely on it being set before they run.
	 */
	private SetState setState;

	/**
	 * Only builds a plain instance; it takes no arguments and sets no bundle.
	 */
	public static MoreSettingsFragment onCallback() {
		MoreSettingsFragment moreSettingsFragment = new MoreSettingsFragment();
		return moreSettingsFragment;
	}

	@Override
	public void setMessageData(MenuItem2 l) {
		super.setMessageData(l);
		switch (l.getId()) {
		case R.id.mp_actionbar_home_as_up:
			// With back-stack entries, it pops back to this fragment's tag. The flag 1 is
			// FragmentManager.POP_BACK_STACK_INCLUSIVE, so this fragment's own entry is removed as
			// well. With an empty back stack it finishes the activity instead.
			if (getBaseActivity().getSupportFragmentManager()
					.getBackStackEntryCount() > 0) {
				getBaseActivity().getSupportFragmentManager().popBackStack(
						MoreSettingsFragment.TAG, 1);
			} else {
				getBaseActivity().finish();
			}
			break;
		}
	}

	/**
	 * Package-visible so NoticeCheckedListener can toggle them; both are null until onCreateView
	 * runs.
	 */
	RelativeLayout noticeVibrationLayout;
	RelativeLayout noticeVoiceLayout;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		case R.id.imgbtn_high_definition:
			highDefinitionButton
					.setImageResource(R.drawable.rbtn_square_blue);
			generalButton.setImageResource(R.drawable.rbtn_square_white);
			rangeButton.setImageResource(R.drawable.rbtn_square_white);
			// The quality is stored straight away, unlike the check boxes, which wait for onPause.
			setState.setPicQuality(SetState.PicQuality.HD);
			break;
		case R.id.imgbtn_general:
			highDefinitionButton
					.setImageResource(R.drawable.rbtn_square_white);
			generalButton.setImageResource(R.drawable.rbtn_square_blue);
			rangeButton.setImageResource(R.drawable.rbtn_square_white);
			setState.setPicQuality(SetState.PicQuality.GENERAL);
			break;
		case R.id.imgbtn_range:
			highDefinitionButton
					.setImageResource(R.drawable.rbtn_square_white);
			generalButton.setImageResource(R.drawable.rbtn_square_white);
			rangeButton.setImageResource(R.drawable.rbtn_square_blue);
			setState.setPicQuality(SetState.PicQuality.RANGE);
			break;
		case R.id.rl_settings_more_camera_calibration:
			// Starts the camera adjustment screen in the host activity; no setting changes here.
			CameraLauncher.startCameraAdjust(getBaseActivity());
			break;

		default:

			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		setCustomViewEnabled(true);
		setState = SetState.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getMPActivity().getActionBarManager().setTitle(R.string.settings_more);
		getMPActivity().getActionBarManager().showHomeAsUp();

		final View view = inflater.inflate(
				R.layout.settings_more_fragment, container, false);
		noticeMsgBox = (CheckBox) view.findViewById(R.id.cbox_noticemsg);
		noticeWithToneBox = (CheckBox) view
				.findViewById(R.id.cbox_noticewithtone);
		saveOriginalBox = (CheckBox) view.findViewById(R.id.cbox_save_original);
		highDefinitionButton = (ImageButton) view
				.findViewById(R.id.imgbtn_high_definition);
		generalButton = (ImageButton) view.findViewById(R.id.imgbtn_general);
		rangeButton = (ImageButton) view.findViewById(R.id.imgbtn_range);
		autoOptimizeBox = (CheckBox) view.findViewById(R.id.cbox_auto_optimize);
		noticeVibrationBox = (CheckBox) view
				.findViewById(R.id.cbox_notice_with_vibration);

		noticeVibrationLayout = (RelativeLayout) view
				.findViewById(R.id.rl_notice_vibration);
		noticeVoiceLayout = (RelativeLayout) view
				.findViewById(R.id.rl_notice_voice);

		// The stored state is applied before the listener is attached, so this setChecked fires no
		// listener, and the row visibility is set by hand just below.
		noticeMsgBox.setChecked(setState.isNewMsgAlert());
		noticeMsgBox.setOnCheckedChangeListener((new NoticeCheckedListener(this)));

		noticeWithToneBox.setChecked(setState.isNewMsgAlertVoice());

		saveOriginalBox.setChecked(setState.isSaveOriPic());

		noticeVibrationBox.setChecked(setState.isNewMsgAlertVibration());

		// Same rule as NoticeCheckedListener: the voice and vibration rows are shown only while
		// new-message alerts are on.
		if (setState.isNewMsgAlert()) {
			noticeVibrationLayout.setVisibility(View.VISIBLE);
			noticeVoiceLayout.setVisibility(View.VISIBLE);
		} else {
			noticeVibrationLayout.setVisibility(View.GONE);
			noticeVoiceLayout.setVisibility(View.GONE);
		}

		highDefinitionButton.setOnClickListener(this);
		generalButton.setOnClickListener(this);
		rangeButton.setOnClickListener(this);
		// Only the stored choice is painted blue; the other two keep the image from the layout. If
		// getPicQuality returns none of the three, no button is highlighted.
		SetState.PicQuality quality = setState.getPicQuality();
		if(quality == SetState.PicQuality.HD){
			highDefinitionButton.setImageResource(R.drawable.rbtn_square_blue);
		}else if ( quality == SetState.PicQuality.GENERAL ){
			generalButton.setImageResource(R.drawable.rbtn_square_blue);
		}else if ( quality == SetState.PicQuality.RANGE ){
			rangeButton.setImageResource(R.drawable.rbtn_square_blue);
		}
		autoOptimizeBox.setChecked(setState.isWifiOptimize());
		view.findViewById(R.id.rl_settings_more_camera_calibration).setOnClickListener(this);
		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Check-box changes reach SetState only here, so they are saved whenever the fragment
		// pauses, including when the user navigates back.
		setState.setNewMsgAlert(noticeMsgBox.isChecked());
		setState.setNewMsgAlertVoice(noticeWithToneBox.isChecked());
		setState.setNewMsgVibration(noticeVibrationBox.isChecked());
		setState.setSaveOriPic(saveOriginalBox.isChecked());
		setState.setWifiOptimize(autoOptimizeBox.isChecked());
	}
}

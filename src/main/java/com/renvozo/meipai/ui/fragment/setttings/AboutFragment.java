/*
 * Shows the app version and a link to the user agreement. When the app config allows update
 * checks, it also shows a check-update button and checks automatically on creation. checkUpdate
 * starts a version request whose VersionCheckCallback clears the checking flag in each callback
 * and posts message 1, carrying a newer version, or message 2 to the handler. The update dialog's
 * positive button hands that version to UpdateDialogListener.
 */
package com.renvozo.meipai.ui.fragment.setttings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.renvozo.meipai.AppConfig;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.api.CommonApi;
import com.renvozo.meipai.bean.VersionBean;
import com.renvozo.meipai.ui.WebviewActivity;
import com.renvozo.meipai.ui.fragment.base.ToastFragment;
import com.renvozo.meipai.view.AlertDialogBuilder;
import com.renvozo.meipai.view.AlertDialogFragment;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;
import com.renvozo.util.app.AppUtils;
import com.renvozo.util.debug.Debug;
import com.renvozo.util.net.NetworkUtils;

public class AboutFragment extends ToastFragment implements View.OnClickListener {

	public static final String TAG = AboutFragment.class.getName();

	private TextView agreementView;
	private TextView versionView;

	public AboutFragment() {
	}

	public static AboutFragment onCallback() {
		return new AboutFragment();
	}

	Handler handler = new UpdateHandler(this);
    /**
     * Set before a version request and cleared by VersionCheckCallback, so a second tap while a
     * request is pending does nothing.
     */
    boolean checking = false;

	void showUpdateDialog(final VersionBean version) {
		if (version != null) {
			AlertDialogBuilder builder = new AlertDialogBuilder(
					MeiPaiApplication.getInstance());
			// Touching outside does not cancel this dialog, unlike the no-update dialog below.
			AlertDialogFragment dialog = builder
					.setTitle(version.getCaption())
					.setMessage(version.getDescription(), 3)
					.setPositiveButton(R.string.update_now,
							new UpdateDialogListener(this, version))
					.setNegativeButton(R.string.update_later, null)
					.setCancelableOnTouchOutside(false).create();
			// An exception from show, such as when the activity state has already been saved, is
			// logged and the dialog is dropped instead of crashing.
			try {
				dialog.show(getBaseActivity().getSupportFragmentManager(),
						AlertDialogFragment.TAG);
			} catch (Exception e) {
				Debug.printStackTrace(e);
			}
		}
	}

	private void checkUpdate() {
	    if (!checking) {
            // Credentials are reloaded from preferences for each check.
            OauthBean oauth = OauthPreferences.loadOauth(MeiPaiApplication.getInstance());
            CommonApi registerApi = new CommonApi(oauth);
            checking = true;
            registerApi.getVersions(new VersionCheckCallback(this, getBaseActivity().getSupportFragmentManager()));
	    }
	}

	final void showNoUpdateDialog() {
		AlertDialogBuilder builder = new AlertDialogBuilder(
				MeiPaiApplication.getInstance());
		AlertDialogFragment dialog = builder
				.setTitle(R.string.meipai_no_update).setCancelableOnTouchOutside(true)
				.setMessage(R.string.meipai_newst_version).create();
		try {
			dialog.show(getBaseActivity().getSupportFragmentManager(),
					AlertDialogFragment.TAG);
		} catch (Exception e) {
			Debug.printStackTrace(e);
		}
	}

	@Override
	public void setMessageData(MenuItem2 messageData) {
		super.setMessageData(messageData);
		switch (messageData.getId()) {
		case R.id.mp_actionbar_home_as_up:
			// When the back stack has entries, home-as-up pops back through the entry named by
			// TAG, inclusive. When the stack is empty, it finishes the hosting activity.
			if (getBaseActivity().getSupportFragmentManager()
					.getBackStackEntryCount() > 0) {
				getBaseActivity().getSupportFragmentManager().popBackStack(TAG,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
			} else {
				getBaseActivity().finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_check_update:
			// Checking the network first avoids starting a request, and setting checking, when the
			// request cannot succeed.
			if (!NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance()
					.getApplicationContext())) {
				showToastSafely(MeiPaiApplication.getInstance()
						.getApplicationContext()
						.getString(R.string.error_no_net));
				break;
			}
			checkUpdate();
			break;
		case R.id.tvw_user_agreement:
			// The intent is built with the application context, and the URL and localized title go
			// to WebviewActivity as extras.
			Intent intent = new Intent(MeiPaiApplication.getInstance()
					.getApplicationContext(), WebviewActivity.class);
			intent.putExtra("ARG_URL",
					"http://www.videoapp.example/agreements");
			intent.putExtra("ARG_TITLE",
					getString(R.string.user_agreement));
			startActivity(intent);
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
		if (!NetworkUtils.isNetworkAvailable(MeiPaiApplication
				.getInstance().getApplicationContext())) {
			showToastSafely(MeiPaiApplication
					.getInstance().getApplicationContext()
					.getString(R.string.error_no_net));
		} else {
			// The automatic check runs once per fragment creation, and only when there is a
			// network and the config enables update checks.
			if (AppConfig.isNeedCheckUpdate(getResources())) {
				checkUpdate();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (AppConfig.isNeedCheckUpdate(getResources())) {
			getMPActivity().getActionBarManager()
					.setTitle(R.string.settings_check_update);
		} else {
			getMPActivity().getActionBarManager().setTitle(R.string.settings_about);
		}
		getMPActivity().getActionBarManager().showHomeAsUp();
		View view = inflater.inflate(R.layout.about_fragment, container, false);
		agreementView = (TextView) view
				.findViewById(R.id.tvw_user_agreement);
		// Html.fromHtml with an underline tag renders the agreement text underlined, which marks
		// it as a link.
		agreementView.setText(Html.fromHtml("<u>" + getString(R.string.user_agreement)
				+ "</u>"));
		agreementView.setOnClickListener(this);
		versionView = (TextView) view.findViewById(R.id.img_3);
		// The version name is substituted into the localized format string.
		String version = String.format(MeiPaiApplication
				.getInstance().getApplicationContext().getString(
						R.string.meipai_version), AppUtils
				.getVersionName());
		versionView.setText(version);
		if (AppConfig.isNeedCheckUpdate(getResources())) {
			view.findViewById(R.id.btn_check_update)
			.setOnClickListener(this);
		} else {
			// INVISIBLE rather than GONE keeps the button's space in the layout, so the rest of
			// the screen does not shift.
			view.findViewById(R.id.btn_check_update).setVisibility(View.INVISIBLE);
		}
		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}

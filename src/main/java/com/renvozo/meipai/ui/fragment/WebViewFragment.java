/*
 * Fragment that shows a web page in a WebView built in code. newInstance stores the title and URL
 * as arguments. onCreateView sets the action-bar title, puts a CommonWebView inside a full-size
 * LinearLayout, installs WebClient and WebDownloadListener, and starts loading. WebClient shows
 * the shared progressDialog through showProgressDialog and dismisses it itself. All cookies are
 * removed when the fragment is destroyed.
 */
package com.renvozo.meipai.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.actionbarsherlock.view.MenuItem;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.ui.fragment.base.ToastFragment;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;
import com.renvozo.util.debug.Debug;
import com.renvozo.util.widget.CommonWebView;

/**
 * 用户显示WebView页面的界面
 */
public class WebViewFragment extends ToastFragment {

	/**
	 * Public so WebClient and other code can drive navigation; it exists only after onCreateView.
	 */
	public CommonWebView webView;
	public static final String CLASS_TAG = WebViewFragment.class.getName();
	/**
	 * Built on first use and then reused; WebClient dismisses it when a page finishes.
	 */
	Dialog progressDialog;
	WebViewClient webViewClient = new WebClient(this);

	public static WebViewFragment newInstance(String title, String url) {
		WebViewFragment fragment = new WebViewFragment();
		Bundle bundle = new Bundle();
		bundle.putString("ARG_URL", url);
		bundle.putString("ARG_TITLE", title);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * The progress view is inflated on every call but used only when the dialog is first built. A
	 * dialog that is already showing returns early, so repeated page starts do not stack shows.
	 */
	final void showProgressDialog() {
		if (getActivity() != null && !isDetached()) {
			final LayoutInflater inflater = LayoutInflater.from(getActivity());
			final View progressView = inflater.inflate(R.layout.dialog_progress_view, null);
			if (progressDialog == null) {
				progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setContentView(progressView);
				WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
				// Dims the content behind only slightly (10%); back cancels the dialog, but
				// outside taps do not.
				lp.dimAmount = 0.1f;
				progressDialog.getWindow().setAttributes(lp);
				progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				progressDialog.setCancelable(true);
			} else if (progressDialog.isShowing()) {
				return;
			}
			progressDialog.show();
		}
	}

	@Override
	public void setMessageData(MenuItem2 item) {
		super.setMessageData(item);

		switch (item.getId()) {
		case R.id.mp_actionbar_home_as_up:
			// With back-stack entries, this fragment's entry is popped inclusively by CLASS_TAG;
			// with an empty back stack the whole activity finishes instead.
			if (getBaseActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
				getBaseActivity().getSupportFragmentManager().popBackStack(WebViewFragment.CLASS_TAG,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
			} else {
				getBaseActivity().finish();
			}
			break;
		}

	}

	/**
	 * Returns true after stepping back one page in history; false means the WebView has no earlier
	 * page and the caller must handle back itself.
	 */
	public boolean onCallback() {
		if (webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		setCustomViewEnabled(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getArguments is assumed non-null, so the fragment must be created through newInstance.
		final String showTitle = getArguments().getString("ARG_TITLE");
		getMPActivity().getActionBarManager().setTitle(showTitle);
		getMPActivity().getActionBarManager().showHomeAsUp();
		// Both the layout and the WebView use the application context, not the activity.
		final LinearLayout layout = new LinearLayout(MeiPaiApplication.getInstance().getApplicationContext());
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		webView = new CommonWebView(MeiPaiApplication.getInstance().getApplicationContext());
		webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		layout.addView(webView);
		webView.setWebViewClient(webViewClient);
		final String url = getArguments().getString("ARG_URL");
		Debug.debug("webview", "url=" + url);
		webView.loadUrl(url);

		webView.setDownloadListener(new WebDownloadListener(this));
		return layout;
	}

	@Override
	public void onDestroy() {
		// The sync manager is created before cookies are cleared; removeAllCookie then clears
		// every stored WebView cookie in the app, not only this page's.
		CookieSyncManager.createInstance(MeiPaiApplication.getInstance().getApplicationContext());
		CookieManager.getInstance().removeAllCookie();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

}

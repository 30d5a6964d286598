/*
 * WebViewClient for WebViewFragment that ties page loading to the fragment's progress dialog. A
 * network page start shows the dialog, and a page finish dismisses it. Links that are neither
 * network nor JavaScript URLs are handed to an ACTION_VIEW intent instead of being loaded. Load
 * errors either send the URL out the same way or clear the view and show a message dialog.
 */
package com.renvozo.meipai.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvozo.meipai.R;
import com.renvozo.meipai.view.ProgressDialogFragment;
import com.renvozo.util.debug.Debug;

class WebClient extends WebViewClient {
    final WebViewFragment fragment;
    private ProgressDialogFragment loadingView = null;

    WebClient(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * All four checks must pass; otherwise the dismiss would act on a dialog from an activity the
     * fragment has left, or on no dialog at all.
     */
    private void dismissProgress() {
        if (this.fragment.getBaseActivity() != null
                && this.fragment.isAdded()
                && !this.fragment.isDetached()
                && this.fragment.progressDialog != null) {
            this.fragment.progressDialog.dismiss();
        }
    }

    /**
     * A parse failure or a missing handler app is logged and shown as an illegal-URL dialog rather
     * than thrown.
     */
    private void openExternalUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            this.fragment.startActivity(intent);
        } catch (Exception localException) {
            Debug.logException(localException);
            fragment.showDialogOnUi(fragment.getResources().getString(
                    R.string.illegal_url));
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Debug.debug("webview", "onPageFinished url is " + url);
        dismissProgress();
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Debug.debug("webview", "onPageStarted->url=" + url);
        if (URLUtil.isNetworkUrl(url)) {
            this.fragment.showProgressDialog();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        Debug.debug("webview", "onReceivedError" + " errorCode is "
                + errorCode + " failingUrl=" + failingUrl + " description="
                + description);
        // -10 is WebViewClient.ERROR_UNSUPPORTED_SCHEME: the page steps back and the URL is opened
        // externally. -6, ERROR_CONNECT, shows the no-network string.
        if (errorCode == -10) {
            this.fragment.webView.goBack();
            openExternalUrl(failingUrl);
        } else {
            this.fragment.webView.clearView();
            if (errorCode == -6) {
                this.fragment.showDialogOnUi(this.fragment.getString(R.string.error_no_net));
            } else {
                this.fragment.showDialogOnUi("访问失败，请稍后再试");
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Debug.debug("webview",
                "WebView shouldOverrideUrlLoading url is " + url);
        // For example, a tel: or mailto: link returns true, so the WebView does not load it, while
        // http, https and javascript: URLs fall through to default loading.
        if (!(URLUtil.isNetworkUrl(url)) && !(URLUtil.isJavaScriptUrl(url))) {
            dismissProgress();
            openExternalUrl(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}

package com.renvozo.meipai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.ui.fragment.WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The web page screen as help, the user agreement and the notices open it (ARG_URL, ARG_TITLE).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeiPaiApplication.class)
public class WebviewActivityTest {

	static WebviewActivity open(String url) {
		Intent intent = new Intent(MeiPaiApplication.getInstance(), WebviewActivity.class);
		intent.putExtra("ARG_URL", url);
		intent.putExtra("ARG_TITLE", "帮助");
		return Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
	}

	static void pressBack(WebviewActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void pageLoadsUnderItsTitleAndBackWalksTheHistoryFirst() {
		WebviewActivity activity = open("http://127.0.0.1/help");
		WebView web = activity.webviewFragment.webView;
		TextView title = (TextView) activity.getActionBarManager().getView().findViewById(R.id.mp_actionbar_title);
		assertEquals("帮助", title.getText().toString());
		assertEquals("http://127.0.0.1/help", shadowOf(web).getLastLoadedUrl());

		// The page, then a link followed on it (the shadow keeps no history of its own); Back shows
		// the page before it, and the screen stays.
		shadowOf(web).pushEntryToHistory("http://127.0.0.1/help");
		shadowOf(web).pushEntryToHistory("http://127.0.0.1/help/faq");
		pressBack(activity);
		assertEquals("http://127.0.0.1/help", web.getUrl());
		assertFalse(activity.isFinishing());

		// Nothing left to go back to: Back closes the screen.
		pressBack(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutAnAddressTheScreenSaysSoAndShowsNoPage() {
		WebviewActivity activity = open(null);

		assertTrue(activity.isFinishing());
		assertEquals(activity.getString(R.string.error_url_illegal), ShadowToast.getTextOfLatestToast());
		assertNull(activity.getSupportFragmentManager().findFragmentByTag(WebViewFragment.CLASS_TAG));
	}
}

/*
 * Drives sharing from a photo's detail screen. Two accounts are signed up on the stub server, one
 * posts a photo, and the other logs in, opens it and picks a share target from the detail's
 * dialog. The intent the detail started is replayed into the share activity, whose send button is
 * pressed twice: the first press binds the platform, the second sends. Each test ends by reading
 * the user back from the server to check the binding flag.
 */
package com.renvozo.meipai.ui;

import static com.renvozo.meipai.ui.ScreenTestSupport.logIn;
import static com.renvozo.meipai.ui.ScreenTestSupport.signUp;
import static com.renvozo.meipai.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.UserAPI;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.api.params.SearchParams;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.ui.ScreenTestSupport.Reply;
import com.renvozo.meipai.view.AlertDialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing a photo to Sina Weibo or QZone from its detail screen, against the stand-in server and
 * the Weibo and QQ sign-in stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeiPaiApplication.class)
public class Share2ExternalPlatformActivityTest {
	@Rule
	public ScreenTestSupport.Server server = new ScreenTestSupport.Server();
	/**
	 * Set by openShare and read by sendBindingFirst, so openShare must run first.
	 */
	private OauthBean bob;

	/**
	 * Bob, just signed in (no user row kept yet), opens Ann's photo and picks a share target: 2 is
	 * QZone, 3 Sina Weibo.
	 */
	private Share2ExternalPlatformActivity openShare(int target) throws Exception {
		OauthBean ann = signUp("ann@example.com", "安娜");
		bob = signUp("13800000000", "小白");
		// A photo without a caption: the text to share names its owner.
		PhotoBean photo = ScreenTestSupport.postPhoto(ann, new SearchParams());
		logIn(bob);
		PhotoDetailActivity detail = ScreenTestSupport.openDetail(photo);
		// The action bar's left icon opens the share target list as an AlertDialogFragment, which
		// is only found by tag after the looper has run, hence the wait.
		detail.getActionBarManager().getView().findViewById(R.id.mp_actionbar_menu_left_ic).performClick();
		waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.TAG) != null);
		AlertDialogFragment targets = (AlertDialogFragment) detail.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.TAG);
		((ListView) targets.getDialog().findViewById(R.id.lv_dialog_alert)).performItemClick(null, target, target);
		// The detail only records the intent it starts. The share activity is built from that
		// intent so that it gets the same extras.
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(Share2ExternalPlatformActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Share2ExternalPlatformActivity.class, intent).setup().get();
	}

	/** Sends: the server finds the platform unbound, its sign-in binds it, and sent again it goes. */
	private UserBean sendBindingFirst(final Share2ExternalPlatformActivity share) throws Exception {
		View send = share.getActionBarManager().getView().findViewById(R.id.mp_actionbar_menu_left_title);
		send.performClick();
		final String bound = share.getString(R.string.bind_success);
		// Waiting for the bind toast, rather than a fixed time, ensures the binding answer came
		// back before the second press.
		waitFor(() -> bound.equals(ShadowToast.getTextOfLatestToast()));
		send.performClick();
		waitFor(() -> share.isFinishing());
		assertEquals(share.getString(R.string.share_2_external_platform_success), ShadowToast.getTextOfLatestToast());

		// Asks the server, as bob, for his user, so the flag is checked where the binding was
		// stored rather than on the screen.
		Reply<UserBean> after = new Reply<UserBean>() {};
		new UserAPI(bob).showCurrentUser(after);
		return after.get();
	}

	@Test
	public void sharingToWeiboBindsTheAccountFirstThenSends() throws Exception {
		Share2ExternalPlatformActivity share = openShare(3);
		// With no caption on the photo, the prefilled text is built from the owner's nickname
		// given at sign-up.
		assertEquals("安娜 分享了一张照片", ((EditText) share.findViewById(R.id.et_comment)).getText().toString());
		assertTrue(sendBindingFirst(share).isBindWeibo());
	}

	@Test
	public void sharingToQzoneSignsInWithQqAndBindsItFirst() throws Exception {
		UserBean me = sendBindingFirst(openShare(2));
		assertTrue(me.isBindQQ());
		// The name is passed as the assert message, so a failure shows what came back.
		assertTrue(me.getQQName(), me.getQQName().startsWith("QQ"));
	}
}

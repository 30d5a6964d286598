/*
 * Checks the Weibo friends screen for a logged-in account that has no Weibo yet. Two other
 * accounts are bound to Weibo ids first, and the logged-in user's server record is stored in the
 * database before the screen is built. Opening the screen binds the user's Weibo, confirmed by the
 * bind-success dialog and the stored record, and lists those two accounts. Following the first row
 * is then checked in the list itself: its button turns to the followed label and it moves to the
 * last row.
 */
package com.renvozo.meipai.ui.fragment;

import static com.renvozo.meipai.ui.ScreenTestSupport.bindWeibo;
import static com.renvozo.meipai.ui.ScreenTestSupport.logIn;
import static com.renvozo.meipai.ui.ScreenTestSupport.signUp;
import static com.renvozo.meipai.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.UserAPI;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.db.UserDbHelper;
import com.renvozo.meipai.ui.AddWeiboFriendsActivity;
import com.renvozo.meipai.ui.AlertDialogs;
import com.renvozo.meipai.ui.ScreenTestSupport;
import com.renvozo.meipai.ui.ScreenTestSupport.Reply;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Following Weibo friends, as the friends tab opens it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeiPaiApplication.class)
public class AddWeiboFriendsFragmentTest {
	/**
	 * Every server call in the test, from signUp, bindWeibo, logIn and the APIs, goes to this
	 * rule's server.
	 */
	@Rule
	public ScreenTestSupport.Server server = new ScreenTestSupport.Server();

	/**
	 * Builds the row fresh from the adapter instead of reading a laid-out child, so rows can be
	 * read before any layout pass.
	 */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void weiboIsBoundFirstThenItsFriendsOnTheAppCanBeFollowed() throws Exception {
		// Two accounts with Weibo bound; these are the friends the list should show.
		bindWeibo(signUp("13800000002", "小白"), "weibo-bob");
		bindWeibo(signUp("13800000003", "小红"), "weibo-carol");
		OauthBean ann = signUp("ann@example.com", "安娜");
		logIn(ann);
		// The user's record, as the me tab keeps it: no Weibo yet.
		Reply<UserBean> me = new Reply<UserBean>() {};
		new UserAPI(ann).showCurrentUser(me);
		// Stored as the me tab stores it; isBindWeibo is read back from this same record after the
		// screen has bound.
		UserDbHelper.getInstance().updateOrInsertUser(me.get());

		final AddWeiboFriendsActivity activity = Robolectric.buildActivity(AddWeiboFriendsActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.lv_add_weibo_friends);
		// Polls until the bind and the friends request have both answered and the two friends are
		// listed.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(activity.getString(R.string.bind_success), AlertDialogs.message(activity));
		assertTrue(UserDbHelper.getInstance().queryByUid(ann.getUid()).isBindWeibo());
		String first = ((TextView) row(list, 0).findViewById(R.id.tv_add_weibo_friends_row_nickname)).getText().toString();
		// The assert message is the nickname itself, so a failure shows what was found.
		assertTrue(first, first.startsWith("微博用户"));

		// Followed, the friend moves to the end of the list.
		row(list, 0).findViewById(R.id.btn_add_weibo_friends_row_follow).performClick();
		final String followed = activity.getString(R.string.common_already_follow);
		// Polls on row 1: a followed friend is moved to the end before its label is checked.
		waitFor(() -> followed.equals(((Button) row(list, 1).findViewById(R.id.btn_add_weibo_friends_row_follow)).getText()
				.toString()));
		assertEquals(first, ((TextView) row(list, 1).findViewById(R.id.tv_add_weibo_friends_row_nickname)).getText()
				.toString());
		// The friend still unfollowed now heads the list with the plain follow label.
		assertEquals(activity.getString(R.string.common_follow), ((Button) row(list, 0).findViewById(
				R.id.btn_add_weibo_friends_row_follow)).getText().toString());
	}
}

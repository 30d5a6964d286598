/*
 * Runs UserFansActivity under Robolectric, opened on one user's fans while another is logged in,
 * against a server set up for each test. The setup helper signs up three users, has two of them
 * follow the first, logs in as bob and waits until the fan list shows both rows. Rows are read
 * through the adapter that UserHomepageTest.rows returns and found by nickname with rowOf. One
 * test follows a fan and checks the result on the server; the other stops the server during a
 * follow and removes the list before the failure is handled.
 */
package com.renvozo.meipai.ui.fragment.user;

import static com.renvozo.meipai.ui.ScreenTestSupport.logIn;
import static com.renvozo.meipai.ui.ScreenTestSupport.signUp;
import static com.renvozo.meipai.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.UserAPI;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.api.FriendshipApi;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.ui.ScreenTestSupport;
import com.renvozo.meipai.ui.ScreenTestSupport.Reply;
import com.renvozo.meipai.ui.UserFansActivity;
import com.renvozo.meipai.view.AlertDialogFragment;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Another user's fans as their homepage opens them (UserFansActivity, ARG_INITIAL_VIEWPAGER 3),
 * against the stand-in server, and following one of them from the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeiPaiApplication.class)
public class UserFansTest {
	/**
	 * A new server for each test; its stub can be stopped to make requests fail.
	 */
	@Rule
	public ScreenTestSupport.Server server = new ScreenTestSupport.Server();

	private OauthBean bob;
	private OauthBean cat;
	/**
	 * Set by openAnnsFansAsBob, which every test calls first.
	 */
	private UserFansActivity activity;
	private ListView list;

	/** Bob and cat follow ann; bob opens ann's fans and waits for both rows. */
	private void openAnnsFansAsBob() throws Exception {
		OauthBean ann = signUp("ann@example.com", "安娜");
		bob = signUp("13800000000", "小白");
		cat = signUp("cat@example.com", "小猫");
		for (OauthBean fan : new OauthBean[] { bob, cat }) {
			Reply<UserBean> followed = new Reply<UserBean>() {};
			new FriendshipApi(fan).followUser(ann.getUid(), followed);
			// get waits for each follow, so both fans are on the server before the list loads.
			followed.get();
		}
		logIn(bob);

		Intent intent = new Intent(MeiPaiApplication.getInstance(), UserFansActivity.class).putExtra("ARG_UID", ann.getUid())
				.putExtra("ARG_INITIAL_VIEWPAGER", 3).putExtra("ARG_NUM", 2);
		activity = Robolectric.buildActivity(UserFansActivity.class, intent).setup().get();
		list = ((PullToRefreshListView) activity.findViewById(R.id.listview_fans)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Rows are counted through the same adapter that rowOf and the taps read.
				return UserHomepageTest.rows(list).getCount() == 2;
			}
		});
	}

	@Test
	public void listsAnotherUsersFansAndFollowsOne() throws Exception {
		openAnnsFansAsBob();
		// The title shows the fan count, two.
		assertEquals("粉丝(2)", ((TextView) activity.getActionBarManager().getView().findViewById(R.id.mp_actionbar_title))
				.getText().toString());

		final int catRow = rowOf(list, "小猫");
		// getView with a null convert view builds a fresh row from the adapter, and the tap goes
		// to that row's button.
		Button follow = (Button) UserHomepageTest.rows(list).getView(catRow, null, list).findViewById(R.id.btn_follow_thefan);
		assertEquals("关注", follow.getText().toString());
		follow.performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				View row = UserHomepageTest.rows(list).getView(catRow, null, list);
				// Each poll builds the row again, so the label follows the adapter's current data.
				return "已关注".equals(((Button) row.findViewById(R.id.btn_follow_thefan)).getText().toString());
			}
		});
		Reply<UserBean> cat2 = new Reply<UserBean>() {};
		new UserAPI(bob).showUser(cat.getUid(), cat2);
		// Checked on the server: bob now follows cat.
		assertTrue(cat2.get().isFollowing());
	}

	/** The list is closed while the follow is on its way, and the server then refuses it. */
	@Test
	public void aFollowFailingAfterTheListClosedIsDropped() throws Exception {
		openAnnsFansAsBob();
		final UserFansFragment fans = (UserFansFragment) activity.getSupportFragmentManager().findFragmentByTag(UserFansFragment.TAG);

		// With the server stopped, the follow request fails.
		server.stub.stop();
		UserHomepageTest.rows(list).getView(rowOf(list, "小猫"), null, list).findViewById(R.id.btn_follow_thefan).performClick();
		// Polls until a message with what 8 is queued on the fragment's handler, before the
		// fragment goes.
		waitFor(() -> fans.handler.hasMessages(8), false);
		activity.getSupportFragmentManager().beginTransaction().remove(fans).commit();
		// executePendingTransactions removes the fragment now rather than on a later looper pass.
		activity.getSupportFragmentManager().executePendingTransactions();
		// Running the queued message with the fragment gone must show no alert dialog.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activity.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.TAG));
	}

	private static int rowOf(ListView list, String nickname) {
		ListAdapter rows = UserHomepageTest.rows(list);
		for (int i = 0; i < rows.getCount(); i++) {
			// A fresh row view for each position, from which the nickname is read.
			TextView name = (TextView) rows.getView(i, null, list).findViewById(R.id.tvw_fan_nickname);
			if (nickname.equals(name.getText().toString())) {
				return i;
			}
		}
		// A nickname with no row fails the test here.
		throw new AssertionError(nickname + " is not listed");
	}
}

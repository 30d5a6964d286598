/*
 * Tests the messages tab when a comment deep link opens MainActivity, with two users and a third
 * contact set up through the real APIs. Seeding happens in a fixed order: the contact, the bound
 * social accounts, a photo, then a comment, a like and a follow by bob. This order decides which
 * notices and trends exist and how they are ordered. Unread counts saved through PushHelper stand
 * in for a pending push. The test checks that each page loads, clears its count, and that its rows
 * start the right activity, using the helpers to find pager pages, click rows and read notice
 * text.
 */
package com.renvozo.meipai.ui.fragment.message;

import static com.renvozo.meipai.ui.ScreenTestSupport.bindWeibo;
import static com.renvozo.meipai.ui.ScreenTestSupport.logIn;
import static com.renvozo.meipai.ui.ScreenTestSupport.signUp;
import static com.renvozo.meipai.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.UserAPI;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.api.CommentApi;
import com.renvozo.meipai.api.FriendshipApi;
import com.renvozo.meipai.api.LikeApi;
import com.renvozo.meipai.api.params.TimedParams;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.ContactsBean;
import com.renvozo.meipai.bean.comment.CommentBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.bean.push.RemindBean;
import com.renvozo.meipai.bean.user.RemmendPhoneUser;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.db.ContactsDbHelper;
import com.renvozo.meipai.push.Notifier;
import com.renvozo.meipai.push.PushHelper;
import com.renvozo.meipai.ui.AlertDialogs;
import com.renvozo.meipai.ui.CommentActivity;
import com.renvozo.meipai.ui.MainActivity;
import com.renvozo.meipai.ui.PhotoDetailActivity;
import com.renvozo.meipai.ui.ScreenTestSupport;
import com.renvozo.meipai.ui.ScreenTestSupport.Reply;
import com.renvozo.meipai.ui.UserHomepageActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The messages tab as a comment notification opens it (meipai://comment), against the stand-in
 * server: comments to me, the trends and the notices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeiPaiApplication.class)
public class MessageFragmentTest {
	/**
	 * Unlike the other tests, this rule starts with no users; the test signs them up itself.
	 */
	@Rule
	public ScreenTestSupport.Server server = new ScreenTestSupport.Server();

	/** The page the tab's ViewPager shows at position, once it made it. */
	static Fragment page(final MessageFragment messages, int position) throws Exception {
		// The tag form FragmentPagerAdapter gives its pages, with the pager's id taken from
		// R.id.vp_message.
		final String tag = "android:switcher:" + R.id.vp_message + ":" + position;
		waitFor(() -> messages.getChildFragmentManager().findFragmentByTag(tag) != null);
		return messages.getChildFragmentManager().findFragmentByTag(tag);
	}

	static void click(ListView list, int position) {
		// The adapter builds a fresh row for the clicked view, and the position is passed as both
		// position and id. Idling then runs whatever the click posted, such as showing a dialog.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		ShadowLooper.idleMainLooper();
	}

	static String noticeText(NoticeFragment notices, int index) {
		// The row is built through the adapter, so its text is read even when the list has not
		// laid it out.
		View row = notices.adapter.getView(index, null, notices.listView.getRefreshableView());
		return ((TextView) row.findViewById(R.id.tv_message_system_row_caption)).getText().toString();
	}

	@Test
	public void commentsTrendsAndNoticesLoadTheirBadgesClearAndRowsOpenWhatTheyName() throws Exception {
		OauthBean ann = signUp("ann@example.com", "安娜");
		OauthBean bob = signUp("13800000002", "小白");
		// Ann's address book has 138-0000-0003, which then joins: a notice names the contact.
		ContactsBean cat = new ContactsBean();
		cat.setName("小猫");
		cat.setPhone("138-0000-0003");
		// The contact is stored locally first, and updateContacts then sends its phone to the
		// server. Only after that does a user sign up with that phone, which produces a notice
		// naming the stored contact.
		ContactsDbHelper.getInstance().insertContacts(new ArrayList<>(Collections.singletonList(cat)));
		Reply<RemmendPhoneUser> found = new Reply<RemmendPhoneUser>() {};
		new UserAPI(ann).updateContacts(cat.getPhone(), found);
		found.await();
		signUp("13800000003", "猫猫");
		// Bob's Weibo joins after Ann's: a notice recommends him. Then he comments, likes, follows.
		bindWeibo(ann, "weibo-ann");
		bindWeibo(bob, "weibo-bob");
		PhotoBean photo = ScreenTestSupport.postPhoto(ann, "晴天");
		TimedParams text = new TimedParams("好看", photo.getId());
		text.setCount(0);
		Reply<CommentBean> comment = new Reply<CommentBean>() {};
		new CommentApi(bob).createComment(text, comment);
		comment.get();
		Reply<CommonBean> like = new Reply<CommonBean>() {};
		new LikeApi(bob).likeComment(photo.getId(), like);
		like.get();
		Reply<UserBean> follow = new Reply<UserBean>() {};
		new FriendshipApi(bob).followUser(ann.getUid(), follow);
		follow.get();
		logIn(ann);
		RemindBean unread = new RemindBean();
		// One unread comment and two unread trend messages, matching the single comment and the
		// like and follow made above.
		unread.setComment(1);
		unread.setMessage(2);
		PushHelper.saveRemind(MeiPaiApplication.getInstance(), unread);

		// An ACTION_VIEW intent whose URI picks the comment page, sent explicitly to MainActivity.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("meipai://comment"));
		intent.setClass(MeiPaiApplication.getInstance(), MainActivity.class);
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// The unread counts asked for on resume come first, before the looper lets a page load and clear them.
		waitFor(() -> PushHelper.getRemindBean(main).getTimestamp() > 0, false);
		// Gives the looper 100 ms so that the comment page can load and clear its count after the
		// unread request.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		MessageFragment messages = (MessageFragment) main.getSupportFragmentManager().findFragmentByTag(MessageFragment.TAG);
		final MessageCommentFragment comments = (MessageCommentFragment) page(messages, 0);
		waitFor(() -> comments.commentList.size() == 1);
		assertEquals("好看", comments.commentList.get(0).getComment().getContent());
		// Loading the comment page zeroes the stored comment count, and the badge checked next is
		// hidden.
		assertEquals(0, PushHelper.getCommentCount(main));
		View tabs = main.getSupportActionBar().getCustomView();
		assertEquals(View.GONE, tabs.findViewById(R.id.tv_message_actionbar_tab_comment_bubbles).getVisibility());
		// A push that carries no unread counts reaches the open tab, whose badges stay as they are.
		ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
		front.topActivity = main.getComponentName();
		// MainActivity is made the top task, so code that checks the running tasks sees the app in
		// front when the push arrives.
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));
		Notifier.getInstance().handlePushPayload("{\"uid\":" + ann.getUid() + ",\"type\":\"notice\",\"description\":\"欢迎\"}");
		assertEquals(View.GONE, tabs.findViewById(R.id.tv_message_actionbar_tab_comment_bubbles).getVisibility());

		// A comment on my photo: reply, see the photo, delete.
		ListView commentRows = comments.listView.getRefreshableView();
		// Position 1 is the first comment, one past a leading row, as the comment id on the reply
		// intent shows. The dialog lists reply at 0, delete at 1 and the photo at 2.
		click(commentRows, 1);
		AlertDialogs.pick(main, 0);
		Intent reply = shadowOf(main).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), reply.getComponent().getClassName());
		assertEquals(comments.commentList.get(0).getComment().getId(), reply.getLongExtra("KEY_BUNDLE_COMMENT_ID", 0));
		click(commentRows, 1);
		AlertDialogs.pick(main, 2);
		assertEquals(PhotoDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent()
				.getClassName());
		click(commentRows, 1);
		AlertDialogs.pick(main, 1);
		// Delete asks for confirmation. The list empties only after the server confirms the
		// deletion.
		AlertDialogs.tap(main, R.id.btn_positive);
		waitFor(() -> comments.commentList.isEmpty());

		// Trends: the follow opens Bob's page; the like shows the photo.
		tabs.findViewById(R.id.ll_message_actionbar_tab_trends).performClick();
		final MessageTrendsFragment trends = (MessageTrendsFragment) page(messages, 1);
		// Two trend entries, the like and the follow, and opening the page clears the message
		// count.
		waitFor(() -> trends.messages.size() == 2);
		assertEquals(0, PushHelper.getMessageCount(main));
		// List position 1, the first entry, is the follow made last. Adapter index 1 further down
		// is the earlier like, whose original image opens the photo.
		click(trends.listView.getRefreshableView(), 1);
		Intent homepage = shadowOf(main).getNextStartedActivity();
		assertEquals(UserHomepageActivity.class.getName(), homepage.getComponent().getClassName());
		assertEquals(bob.getUid(), homepage.getLongExtra("ARG_UID", 0));
		trends.adapter.getView(1, null, trends.listView.getRefreshableView()).findViewById(R.id.iv_message_trends_orginal)
				.performClick();
		assertEquals(photo.getId(), ((PhotoBean) shadowOf(main).getNextStartedActivity().getSerializableExtra(
				"KEY_BUNDLE_PHOTO_BEAN")).getId());

		// Notices tell who joined; the Weibo recommendation opens Bob's page.
		tabs.findViewById(R.id.ll_message_actionbar_tab_system).performClick();
		final NoticeFragment notices = (NoticeFragment) page(messages, 2);
		waitFor(() -> notices.notices.size() == 2);
		// The first notice is bob's, the later joiner. Its name comes from the notice's own
		// bound-account user, and its nickname is bob's.
		assertEquals("你的新浪微博好友" + notices.notices.get(0).getWeibo_user().getScreen_name() + "加入了，昵称小白",
				noticeText(notices, 0));
		assertEquals("你的通讯录好友小猫加入了，昵称猫猫", noticeText(notices, 1));
		// Position 1 is notice 0, so this opens bob's page.
		click(notices.listView.getRefreshableView(), 1);
		assertEquals(bob.getUid(), shadowOf(main).getNextStartedActivity().getLongExtra("ARG_UID", 0));
	}
}

/*
 * Exercises the comment screen as reached from a photo's detail screen. openDetailAsBob signs up
 * the photo's owner and a second account, posts a photo as the owner, logs in as the second
 * account and opens that photo's detail. openComment taps the detail's comment button and builds
 * the CommentActivity from the intent it started, and commentsOnServer reads the photo's comments
 * through the owner's API to see what reached the server. The tests cover a sent comment with a
 * face, the send button for blank text, a whisper the owner's privacy refuses, and a network error
 * arriving after the screen closed.
 */
package com.renvozo.meipai.ui.fragment;

import static com.renvozo.meipai.ui.ScreenTestSupport.logIn;
import static com.renvozo.meipai.ui.ScreenTestSupport.signUp;
import static com.renvozo.meipai.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.UserAPI;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.CommentApi;
import com.renvozo.meipai.api.params.CommentParams2;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.comment.CommentBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.bean.user.PrivacyBean;
import com.renvozo.meipai.ui.CommentActivity;
import com.renvozo.meipai.ui.ScreenTestSupport;
import com.renvozo.meipai.ui.ScreenTestSupport.Reply;
import com.renvozo.meipai.view.AlertDialogFragment;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The comment screen as the photo detail opens it (its comment button), against the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeiPaiApplication.class)
public class CommentFragmentTest {
	/**
	 * All sign-ups, the photo post and the comment API calls go to this rule's server.
	 */
	@Rule
	public ScreenTestSupport.Server server = new ScreenTestSupport.Server();
	/**
	 * The photo's owner; its API reads the comments back and sets privacy.
	 */
	private OauthBean ann;
	private PhotoBean photo;
	/**
	 * Kept open through each test so the comment event can reach it after the comment screen
	 * closes.
	 */
	private PhotoDetailFragment detail;

	@Before
	public void openDetailAsBob() throws Exception {
		ann = signUp("ann@example.com", "安娜");
		OauthBean bob = signUp("13800000000", "小白");
		photo = ScreenTestSupport.postPhoto(ann, "晴天");
		logIn(bob);
		// Opened through the detail test's helper, so the detail screen is live as the logged-in
		// second account sees it.
		detail = PhotoDetailFragmentTest.open(photo);
	}

	/** Taps the detail's comment button and starts the screen it asks for. */
	private CommentActivity openComment() {
		detail.getView().findViewById(R.id.btn_photo_detail_comment).performClick();
		// The intent is taken from the shadow rather than launched; the comment screen is built
		// from it on the next line.
		Intent intent = shadowOf(detail.getActivity()).getNextStartedActivity();
		return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
	}

	private static CommentFragment fragmentOf(CommentActivity activity) {
		// Found by tag, since the activity adds the fragment itself.
		return (CommentFragment) activity.getSupportFragmentManager().findFragmentByTag(CommentFragment.COMMENT_FRAGMENT_TAG);
	}

	private static View sendButton(CommentActivity activity) {
		// Send is the action bar's left menu title, not a view in the screen's content.
		return activity.getActionBarManager().getView().findViewById(R.id.mp_actionbar_menu_left_title);
	}

	private ArrayList<CommentBean> commentsOnServer() throws Exception {
		// First page of comments, limited to this photo's id.
		CommentParams2 page = new CommentParams2(1);
		page.setPhotoId(photo.getId());
		Reply<CommentBean> comments = new Reply<CommentBean>() {};
		new CommentApi(ann).showComments(page, comments);
		// await waits for the reply; its list holds the comments on that page.
		return comments.await().list;
	}

	@Test
	public void commentWithAnEmojiIsSentAndTheDetailShowsIt() throws Exception {
		final CommentActivity activity = openComment();
		CommentFragment fragment = fragmentOf(activity);
		// The detail left the comment id out: a comment on the photo, not a reply to comment 0.
		TextView title = (TextView) activity.getActionBarManager().getView().findViewById(R.id.mp_actionbar_title);
		assertEquals(activity.getString(R.string.comment_comment_photo), title.getText().toString());

		EditText input = (EditText) activity.findViewById(R.id.et_comment);
		input.setText("好看");
		// Caret at the end of the two characters, so the face goes in after them.
		input.setSelection(2);
		activity.findViewById(R.id.btn_change_mode).performClick();
		// The face panel is built after the mode switch, so its grid is polled for.
		waitFor(() -> activity.findViewById(R.id.gridview_faces) != null);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_comment_emotion).getVisibility());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		GridView faces = (GridView) pager.getChildAt(0).findViewById(R.id.gridview_faces);
		// Taps the first face on the first page of faces.
		faces.getAdapter().getView(0, null, faces).performClick();
		// Two typed characters plus one face: the counter reads 137.
		assertEquals("137", ((TextView) activity.findViewById(R.id.tv_comment_limit)).getText().toString());

		sendButton(activity).performClick();
		// The screen closes once the send succeeds, so this waits for the server's answer.
		waitFor(() -> activity.isFinishing());
		ArrayList<CommentBean> sent = commentsOnServer();
		assertEquals(1, sent.size());
		// The emoji goes out as its character.
		assertEquals("好看\u263a", sent.get(0).getContent());
		// The sent comment reached the open detail screen through the comment event.
		assertEquals(sent.get(0).getId(), detail.comments.getFirst().getId());
		assertEquals(1, detail.photo.getComments_count());
		// The flag is cleared after a successful send, so it doesn't block a later one.
		assertFalse(fragment.sending);
	}

	@Test
	public void blankCommentCannotBeSent() throws Exception {
		CommentActivity activity = openComment();
		EditText input = (EditText) activity.findViewById(R.id.et_comment);
		input.setText("   ");
		// Spaces alone count as blank: send stays hidden.
		assertEquals(View.GONE, sendButton(activity).getVisibility());
		input.setText("好");
		assertEquals(View.VISIBLE, sendButton(activity).getVisibility());
		input.setText("");
		// Emptying the box hides send again, so the check runs on every text change.
		assertEquals(View.GONE, sendButton(activity).getVisibility());
	}

	@Test
	public void whisperToSomeoneWhoTakesNoneIsNotSent() throws Exception {
		Reply<CommonBean> privacy = new Reply<CommonBean>() {};
		// The owner's privacy is set to PRIVATE_COMMENT_FRIENTS; reading the reply makes sure it's
		// in place before the screen opens.
		new UserAPI(ann).updatePrivacy(new PrivacyBean(null, PrivacyBean.PRIVATE_COMMENT_FRIENTS, null), privacy);
		privacy.get();
		final CommentActivity activity = openComment();
		final CommentFragment fragment = fragmentOf(activity);

		activity.findViewById(R.id.rl_comment_whisper).performClick();
		// Tapping whisper has the fragment ask the server; whisperNotAllowed is set from the
		// answer and allowWhisper stays false.
		waitFor(() -> fragment.whisperNotAllowed);
		assertFalse(fragment.allowWhisper);
		((EditText) activity.findViewById(R.id.et_comment)).setText("悄悄说");
		sendButton(activity).performClick();
		// The refusal is a dialog fragment, polled for by its tag.
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.TAG) != null);

		AlertDialogFragment dialog = (AlertDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.TAG);
		assertEquals(activity.getString(R.string.comment_whisper_not_allow),
				((TextView) dialog.getDialog().findViewById(R.id.message)).getText().toString());
		assertFalse(activity.isFinishing());
		// Nothing reached the server and the screen stays open for another try.
		assertEquals(0, commentsOnServer().size());
	}

	@Test
	public void aNetworkErrorAfterTheScreenClosedIsDropped() {
		// A fragment never attached, standing for a screen already closed.
		CommentFragment closed = new CommentFragment();
		closed.sending = true;
		// A network error with code 0 and no message, of type ERROR_NET.
		new CommentSendCallback(closed).onException(new APIException(0, null, APIException.ERROR_NET));
		// Even with no views, the error clears sending.
		assertFalse(closed.sending);
	}
}

/*
 * Tests the photo detail screen opened on a posted photo, talking to the server from the JUnit
 * rule. The helpers seed comments through CommentApi, open the screen through
 * ScreenTestSupport.openDetail, and find the fragment by CLASS_NAME. The tests then drive it by
 * clicks and pulls. They cover paging through comments (including a pull that arrives while page 1
 * is still loading), deletion from the action bar menu, likes going to the server and failing on a
 * deleted photo, and a voice note playing and pausing. Server state is read back through fresh API
 * calls, not through the fragment's copy.
 */
package com.renvozo.meipai.ui.fragment;

import static com.renvozo.meipai.ui.ScreenTestSupport.logIn;
import static com.renvozo.meipai.ui.ScreenTestSupport.postPhoto;
import static com.renvozo.meipai.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.api.CommentApi;
import com.renvozo.meipai.api.PhotoApi;
import com.renvozo.meipai.api.params.FileParams;
import com.renvozo.meipai.api.params.SearchParams;
import com.renvozo.meipai.api.params.TimedParams;
import com.renvozo.meipai.bean.AudioBean;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.comment.CommentBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.media.FileDownloader;
import com.renvozo.meipai.ui.AlertDialogs;
import com.renvozo.meipai.ui.PhotoDetailActivity;
import com.renvozo.meipai.ui.ScreenTestSupport;
import com.renvozo.meipai.ui.ScreenTestSupport.Reply;
import com.renvozo.util.file.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The photo detail screen as the lists open it (the photo bean in KEY_BUNDLE_PHOTO_BEAN), against
 * the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeiPaiApplication.class)
public class PhotoDetailFragmentTest {
	@Rule
	public ScreenTestSupport.ServerWithTwoUsers server = new ScreenTestSupport.ServerWithTwoUsers();

	/**
	 * Blocks on the reply, so the comment exists on the server before the caller goes on. Calls
	 * made in a loop therefore create comments in order.
	 */
	static void comment(OauthBean who, PhotoBean photo, String text) throws Exception {
		TimedParams params = new TimedParams(text, photo.getId());
		params.setCount(0);
		Reply<CommentBean> sent = new Reply<CommentBean>() {};
		new CommentApi(who).createComment(params, sent);
		sent.get();
	}

	/** Opens the screen on photo as the lists do and waits for the photo and its first comments. */
	static PhotoDetailFragment open(PhotoBean photo) throws Exception {
		return (PhotoDetailFragment) ScreenTestSupport.openDetail(photo).getSupportFragmentManager()
				.findFragmentByTag(PhotoDetailFragment.CLASS_NAME);
	}

	/** Ann's photo with 21 comments from bob, opened by bob. */
	private PhotoDetailFragment openWith21Comments() throws Exception {
		PhotoBean photo = postPhoto(server.ann, "晴天");
		// One more comment than the page size of 20 the assertions below rely on, so exactly one
		// comment spills onto page 2.
		for (int i = 0; i < 21; i++) {
			comment(server.bob, photo, "第" + i + "条");
		}
		logIn(server.bob);
		return open(photo);
	}

	@Test
	public void photoAndCommentsLoadAndPullingLoadsTheNextPages() throws Exception {
		final PhotoDetailFragment fragment = openWith21Comments();

		// Row 0 is the photo, as wide as the screen at its own 32:24, then page 1: the newest 20
		// comments.
		final ImageView picture = (ImageView) fragment.getView().findViewById(R.id.iv_nearby_photo_row_play_bg);
		// Both the image and its measured width are needed, because layout gives the view its size
		// only after the picture loads.
		waitFor(() -> picture.getDrawable() != null && picture.getWidth() > 0);
		int screenWidth = fragment.getResources().getDisplayMetrics().widthPixels;
		assertEquals(screenWidth, picture.getWidth());
		// Integer arithmetic, so on a 720-pixel-wide screen the height is 720 * 24 / 32 = 540.
		assertEquals(screenWidth * 24 / 32, picture.getHeight());
		// 21 adapter rows are the photo row plus the first 20 comments, not all 21 comments.
		assertEquals(21, fragment.commentAdapter.getCount());
		// The first comment is the newest, the one created last with index 20.
		assertEquals("第20条", fragment.comments.getFirst().getContent());
		assertEquals(server.bob.getUid(), fragment.comments.getFirst().getUser().getId());
		View row = fragment.commentAdapter.getView(0, null, new FrameLayout(fragment.getActivity()));
		assertEquals("晴天", ((TextView) row.findViewById(R.id.tv_photo_detail_row_photo_part_caption)).getText().toString());
		assertEquals("安娜", ((TextView) row.findViewById(R.id.tv_photo_detail_row_userinfo_part_name)).getText().toString());
		// The comment count label shows the server's total of 21, even though only 20 comments are
		// loaded so far.
		assertEquals("评论 21", ((TextView) row.findViewById(R.id.tv_photo_detail_row_photo_part_comment)).getText().toString());

		// A pull from the end loads page 2, and the one after finds no more.
		pullFromEnd(fragment);
		// Waiting on both conditions keeps the next pull from starting while the page 2 request is
		// still flagged as running.
		waitFor(() -> fragment.comments.size() == 21 && !fragment.commentRequesting);
		assertEquals("第0条", fragment.comments.getLast().getContent());
		pullFromEnd(fragment);
		// The second pull returns an empty page, which sets the state to no more comments and, as
		// the next line checks, disables pulling.
		waitFor(() -> fragment.commentLoadState == CommentLoadState.NO_MORE_COMMENT);
		assertEquals(Mode.DISABLED, fragment.commentListView.getMode());
		assertEquals(21, fragment.comments.size());

		// The back arrow closes the screen.
		actionBar(fragment).findViewById(R.id.mp_actionbar_home_as_up).performClick();
		// Clicking the arrow calls finish, and Robolectric reports that as isFinishing without
		// destroying the activity.
		assertTrue(fragment.getActivity().isFinishing());
	}

	@Test
	public void aPullWhileTheFirstPageReloadsLoadsNoPageTwice() throws Exception {
		final PhotoDetailFragment fragment = openWith21Comments();

		// Page 1 still on its way, a pull from the end asks for nothing and page 1 replaces the list.
		fragment.reloadFirstCommentPage();
		fragment.loadNextCommentPage();
		waitFor(() -> !fragment.commentRequesting);
		// Twenty and not 21 or 40: the loadNextCommentPage call made during the reload neither
		// added page 2 nor caused it to be added twice.
		assertEquals(20, fragment.comments.size());
		pullFromEnd(fragment);
		waitFor(() -> fragment.comments.size() == 21 && !fragment.commentRequesting);
		assertEquals("第0条", fragment.comments.getLast().getContent());
	}

	static View actionBar(PhotoDetailFragment fragment) {
		// The cast requires that the fragment is hosted by PhotoDetailActivity, which is how open
		// creates it.
		return ((PhotoDetailActivity) fragment.getActivity()).getActionBarManager().getView();
	}

	@Test
	public void ownerDeletesThePhotoFromTheMoreMenu() throws Exception {
		PhotoBean photo = postPhoto(server.ann, "晴天");
		// The owner has to be logged in for the more menu to offer delete.
		logIn(server.ann);
		final PhotoDetailFragment fragment = open(photo);

		// Share as the left item, the more menu on the right: back to home, save, delete.
		actionBar(fragment).findViewById(R.id.mp_actionbar_menu_right_ic).performClick();
		// Robolectric's application shadow keeps the last popup window that was shown, which is
		// the menu the click just opened.
		PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) more.getContentView().findViewById(R.id.lv_abs_popup_menu)).performItemClick(null, 2, 2);
		assertFalse(more.isShowing());
		// Picking the item brings up a confirmation dialog. The screen finishes only after its
		// positive button is tapped and the delete request completes.
		AlertDialogs.tap(fragment.getActivity(), R.id.btn_positive);
		waitFor(() -> fragment.getActivity().isFinishing());
		Reply<PhotoBean> shown = new Reply<PhotoBean>() {};
		new PhotoApi(server.bob).getPhoto(photo.getId(), shown);
		// Fetching the photo as another user now fails, which shows that the delete reached the
		// server.
		assertNotNull(shown.await().error);
	}

	/** Scrolls to the last row and drags the list up past its footer, as a finger does. */
	static void pullFromEnd(PhotoDetailFragment fragment) throws Exception {
		// This selects the very last row, whereas the friends list helper in MainTabsTest selects
		// the row before the last.
		ScreenTestSupport.pullFromEnd(fragment.commentListView, fragment.commentListView.getRefreshableView().getCount() - 1);
	}

	@Test
	public void likeAndUnlikeEachGoToTheServer() throws Exception {
		PhotoBean photo = postPhoto(server.ann, "晴天");
		logIn(server.bob);
		final PhotoDetailFragment fragment = open(photo);
		final Button like = (Button) fragment.getView().findViewById(R.id.btn_photo_detail_like);

		like.performClick();
		// The button turns selected only after the like request has been handled, so the counts
		// below are checked after the server's answer.
		waitFor(() -> like.isSelected());
		assertEquals(1, fragment.photo.getLikes_count());
		assertEquals(1, likesOnServer(photo));

		// A second tap goes out too and takes the like back.
		like.performClick();
		// canLike is also required, so the unlike request has finished before the counts are read.
		waitFor(() -> !like.isSelected() && fragment.canLike);
		assertEquals(0, fragment.photo.getLikes_count());
		assertEquals(0, likesOnServer(photo));
	}

	/**
	 * Reads the count fresh from the server as ann, independent of the fragment's own photo bean.
	 */
	int likesOnServer(PhotoBean photo) throws Exception {
		Reply<PhotoBean> shown = new Reply<PhotoBean>() {};
		new PhotoApi(server.ann).getPhoto(photo.getId(), shown);
		return shown.get().getLikes_count();
	}

	@Test
	public void likeOfAPhotoDeletedMeanwhileFailsAndKeepsTheCount() throws Exception {
		PhotoBean photo = postPhoto(server.ann, "晴天");
		logIn(server.bob);
		final PhotoDetailFragment fragment = open(photo);
		Reply<CommonBean> deleted = new Reply<CommonBean>() {};
		// The photo is deleted after the screen has loaded it, so the screen still shows it as
		// present.
		new PhotoApi(server.ann).deletePhoto(photo.getId(), deleted);
		deleted.get();

		final Button like = (Button) fragment.getView().findViewById(R.id.btn_photo_detail_like);
		like.performClick();
		// The failed like leaves the count at 0 and the button unselected, and it gives back the
		// ability to like.
		waitFor(() -> fragment.canLike);
		assertEquals(0, fragment.photo.getLikes_count());
		assertFalse(like.isSelected());

		// The server's answer marked the photo deleted: a second tap only says so.
		like.performClick();
		// Checked without waiting: because canLike is still true, the tap sent no request.
		assertTrue(fragment.canLike);
		assertEquals(fragment.getString(R.string.photo_deleted), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void voiceNotePlaysAndATapPausesIt() throws Exception {
		File clip = new File(MeiPaiApplication.getInstance().getCacheDir(), "voice.amr");
		FileOutputStream out = new FileOutputStream(clip);
		// The clip is 2048 zero bytes. The upload and the player never decode it.
		out.write(new byte[2048]);
		out.close();
		Reply<AudioBean> uploaded = new Reply<AudioBean>() {};
		new PhotoApi(server.ann).uploadAudio(new FileParams(clip), uploaded);
		SearchParams params = new SearchParams();
		params.setCategory(uploaded.get().getAudio());
		params.setType(5);
		PhotoBean photo = postPhoto(server.ann, params);
		// Where the screen's downloader puts the clip, and what the player finds there.
		File saved = new File(FileUtils.getDiskCacheDir(MeiPaiApplication.getInstance(), "sound"),
				new FileDownloader().toLocalFileName(photo.getAudio()));
		// Registers a 5000 ms clip with no preparation delay for exactly the path the downloader
		// will write to. This lets ShadowMediaPlayer accept that data source when the screen plays
		// it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(saved.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
		logIn(server.bob);
		final PhotoDetailFragment fragment = open(photo);
		// Row 0 is the photo row, and its play button shows because the photo has audio.
		View row = fragment.commentAdapter.getView(0, null, new FrameLayout(fragment.getActivity()));
		View play = row.findViewById(R.id.btn_nearby_photo_row_play);
		assertEquals(View.VISIBLE, play.getVisibility());

		play.performClick();
		// Status 0 goes with playing. The next tap pauses, which sets status 1, and the third tap
		// resumes at 0.
		waitFor(() -> fragment.commentAdapter.getAudioPlayer().isPlaying());
		assertEquals(0, fragment.photo.getPlayerBean().getStatus());
		play.performClick();
		assertEquals(1, fragment.photo.getPlayerBean().getStatus());
		assertFalse(fragment.commentAdapter.getAudioPlayer().isPlaying());
		play.performClick();
		assertEquals(0, fragment.photo.getPlayerBean().getStatus());
		assertTrue(fragment.commentAdapter.getAudioPlayer().isPlaying());
	}
}

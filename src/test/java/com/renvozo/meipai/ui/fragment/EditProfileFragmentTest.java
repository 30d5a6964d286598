/*
 * Drives the profile editor for one signed-up, logged-in account. signIn also marks external
 * storage as mounted and gives its directory free space, and openEditor stores the server's copy
 * of the user in the database before building UserInfoEditActivity. Edits go through tap, which
 * waits out the editor's tap guard, dialog, which looks up a shown dialog fragment by tag, and
 * done; leaveSaving presses Back and answers yes to saving. Each test then reads the user back
 * with annOnServer to check saved fields, a refused nickname, a cropped upload, a dragged avatar
 * order and a delete that keeps the last avatar.
 */
package com.renvozo.meipai.ui.fragment;

import static com.renvozo.meipai.ui.ScreenTestSupport.logIn;
import static com.renvozo.meipai.ui.ScreenTestSupport.signUp;
import static com.renvozo.meipai.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.UserAPI;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.db.UserDbHelper;
import com.renvozo.meipai.ui.CropImageActivity;
import com.renvozo.meipai.ui.ScreenTestSupport;
import com.renvozo.meipai.ui.ScreenTestSupport.Reply;
import com.renvozo.meipai.ui.UserInfoEditActivity;
import com.renvozo.meipai.ui.fragment.user.AvatarPickerDialog;
import com.renvozo.meipai.view.AlertDialogFragment;
import com.renvozo.meipai.view.InputDialogFragment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The profile editor as the "me" tab's Edit opens it (UserInfoEditActivity, the signed-in user
 * cached as the tab caches it), against the stand-in server: fields, pickers, the leave question
 * and the avatar dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeiPaiApplication.class)
public class EditProfileFragmentTest {
	/**
	 * Every sign-up, login, profile read and avatar upload in these tests goes to this rule's
	 * server.
	 */
	@Rule
	public ScreenTestSupport.Server server = new ScreenTestSupport.Server();
	private OauthBean ann;
	/**
	 * Set only by openEditor, so tests call that before any helper that touches the screen.
	 */
	private UserInfoEditActivity activity;

	@Before
	public void signIn() throws Exception {
		ann = signUp("ann@example.com", "安娜");
		logIn(ann);
		// A mounted card with room for new avatars (50 MB needed).
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers block counts for the external storage directory, so the editor's free-space
		// check finds room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
	}

	private void openEditor() throws Exception {
		// Inserted before the activity is built, as the me tab would have cached it.
		UserDbHelper.getInstance().insertUser(annOnServer());
		activity = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
	}

	private UserBean annOnServer() throws InterruptedException {
		Reply<UserBean> reply = new Reply<UserBean>() {};
		new UserAPI(ann).showCurrentUser(reply);
		return reply.get();
	}

	/** A tap as a user makes it: the editor drops taps within 800 ms of the last one. */
	private void tap(int id) throws InterruptedException {
		// 801 ms is just past the 800 ms window, so each tap counts, at the cost of a real sleep
		// every time.
		Thread.sleep(801);
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Dialog dialog(String tag) {
		// Idles first so a dialog fragment the last click committed is added before the lookup.
		shadowOf(Looper.getMainLooper()).idle();
		return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
	}

	/** The done item of whichever screen holds the action bar. */
	private void done() {
		// Several edit screens take over the action bar while open, so this confirms whichever is
		// current.
		activity.getActionBarManager().getView().findViewById(R.id.mp_actionbar_menu_left_title).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static File jpeg(String name) throws Exception {
		File file = new File(MeiPaiApplication.getInstance().getCacheDir(), name);
		// A blank 64 by 48 RGB picture saved as a real JPEG in the app cache, so upload and crop
		// get a readable image.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	private void addAvatar() throws Exception {
		File picture = jpeg("avatar.jpg");
		Reply<CommonBean> reply = new Reply<CommonBean>() {};
		// The same path is passed as both arguments.
		new UserAPI(ann).uploadAvatar(picture.getPath(), picture.getPath(), reply);
		reply.get();
	}

	@Test
	public void leavingWithSaveSendsTheEditedProfile() throws Exception {
		openEditor();
		tap(R.id.rly_edit_nick);
		Dialog nick = dialog(InputDialogFragment.TAG);
		((EditText) nick.findViewById(R.id.et_dialog_insert)).setText("安娜小姐");
		// Confirms the new nickname in the input dialog; it's sent only on leaving.
		nick.findViewById(R.id.btn_positive).performClick();
		((EditText) activity.findViewById(R.id.edt_labels)).setText("爱旅行");
		((EditText) activity.findViewById(R.id.edt_school)).setText("清华");
		tap(R.id.rly_edit_area);
		// Confirms whatever the area picker shows first; only a non-negative province is checked
		// later.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_area_picker_confirm).performClick();

		tap(R.id.rly_edit_profession);
		((EditText) activity.findViewById(R.id.edt_industry)).setText("摄影师");
		// The third industry (code 3).
		((ViewGroup) activity.findViewById(R.id.rg_profession)).getChildAt(2).performClick();
		// Closes the profession screen, which holds the action bar while open.
		done();
		tap(R.id.rly_edit_interest);
		final InterestFragment interests = (InterestFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(InterestFragment.className);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The interest categories load in the background; the adapters appear once they
				// have.
				return interests.categoryAdapters != null;
			}
		});
		GridView tags = (GridView) interests.pageViews.get(0).findViewById(R.id.gv_interests);
		// Picks the first two tags of the first page, matching the two interests expected on the
		// server.
		for (int i = 0; i < 2; i++) {
			tags.getAdapter().getView(i, null, tags).findViewById(R.id.label_item_layout).performClick();
		}
		done();

		leaveSaving();
		UserBean saved = annOnServer();
		assertEquals("安娜小姐", saved.getScreen_name());
		assertEquals("爱旅行", saved.getDescription());
		assertEquals("清华", saved.getSchool());
		assertEquals("摄影师", saved.getProfession());
		assertEquals(3, saved.getIndustry());
		assertEquals(2, saved.getInterests().size());
		// The area left as the picker chose it, so only its range is checked.
		assertTrue(saved.getProvince() >= 0);
	}

	@Test
	public void aTakenNicknameIsRefusedAndAskedAgain() throws Exception {
		// A second account takes the nickname first.
		signUp("13800000000", "小白同学");
		openEditor();
		tap(R.id.rly_edit_nick);
		Dialog nick = dialog(InputDialogFragment.TAG);
		((EditText) nick.findViewById(R.id.et_dialog_insert)).setText("小白同学");
		nick.findViewById(R.id.btn_positive).performClick();
		// Done submits the nickname check here, before the editor is left.
		done();

		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.TAG);
				// Waits for the refusal fragment and also its dialog, which exists only once it is
				// shown.
				return f != null && f.getDialog() != null;
			}
		});
		Dialog refused = dialog(AlertDialogFragment.TAG);
		assertEquals("该昵称太受欢迎，已被人抢啦！", ((TextView) refused.findViewById(R.id.message)).getText().toString());
		assertFalse(activity.isFinishing());
		// The server still has the old nickname and the editor is still open.
		assertEquals("安娜", annOnServer().getScreen_name());
		refused.findViewById(R.id.btn_positive).performClick();
		// OK on the refusal opens the nickname input again.
		assertNotNull(dialog(InputDialogFragment.TAG));
	}

	@Test
	public void anAlbumPictureIsCroppedAndUploadedAsANewAvatar() throws Exception {
		// One avatar on the server, so the grid shows it at 0 and the add cell at 1.
		addAvatar();
		openEditor();
		GridView grid = (GridView) activity.findViewById(R.id.gv_avatar);
		// Cell 1 is the add cell after the one avatar.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, grid.getAdapter().getItemId(1));
		((ListView) dialog(AvatarPickerDialog.TAG).findViewById(R.id.lv_dialog_alert)).performItemClick(null, 0, 0);

		// Item 0 of the picker asks the system for content; the test answers in place of an album
		// with a real JPEG.
		IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
		shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg("picked.jpg"))));
		// The picked file goes on to the crop screen, also started for a result.
		IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());

		final CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((DialogFragment) cropper.getSupportFragmentManager().findFragmentByTag("CommonProgressDialogFragment")) == null
						|| !((DialogFragment) cropper.getSupportFragmentManager().findFragmentByTag("CommonProgressDialogFragment")).isAdded();
			}
		});
		cropper.findViewById(R.id.btn_confirm).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		// The cropper's result is handed back to the editor as if the crop screen had returned it.
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

		final GridView shown = grid;
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Three cells: the two avatars and the add cell.
				return shown.getAdapter().getCount() == 3;
			}
		});
		// The upload reached the server: one avatar became two.
		assertEquals(2, annOnServer().getAvatars().size());
	}

	@Test
	public void avatarsDraggedIntoANewOrderAreSavedOnLeaving() throws Exception {
		addAvatar();
		addAvatar();
		// Two avatars, so there is an order to change.
		openEditor();
		UserBean before = annOnServer();
		GridView grid = (GridView) activity.findViewById(R.id.gv_avatar);
		View first = grid.getChildAt(0);
		// Cells 0 and 1 are the two avatars, read as laid-out children because their positions are
		// needed.
		View second = grid.getChildAt(1);

		// The first avatar, held, then dragged onto the second: the second slides over, and the
		// two change places once it has.
		touch(grid, MotionEvent.ACTION_DOWN, first);
		// A second of looper time holds the finger down long enough for the drag to start.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		touch(grid, MotionEvent.ACTION_MOVE, second);
		// A second more lets the second avatar finish sliding before the finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		touch(grid, MotionEvent.ACTION_UP, second);
		// Leaving asks whether to save; saving sends the new order.
		leaveSaving();
		UserBean saved = annOnServer();
		assertEquals(before.getAvatars().get(1).getId(), saved.getAvatars().get(0).getId());
		// The first two avatars on the server are now in swapped order.
		assertEquals(before.getAvatars().get(0).getId(), saved.getAvatars().get(1).getId());
	}

	/** Back, and yes to saving: the editor closes. */
	private void leaveSaving() throws Exception {
		// onKeyDown is called directly, so the editor's own Back handling asks the leave question.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog(AlertDialogFragment.TAG).findViewById(R.id.btn_positive).performClick();
		// Saving runs in the background and the editor closes once it is done.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}

	/** A finger on the middle of a cell of the grid. */
	private static void touch(GridView grid, int action, View cell) {
		// Down time and event time are 0; the point is the cell's centre in the grid's own
		// coordinates.
		MotionEvent ev = MotionEvent.obtain(0, 0, action, cell.getLeft() + cell.getWidth() / 2, cell.getTop() + cell.getHeight() / 2, 0);
		grid.dispatchTouchEvent(ev);
		// Returns the event to the pool once the grid has handled it.
		ev.recycle();
	}

	@Test
	public void anAvatarIsDeletedButTheLastOneStays() throws Exception {
		addAvatar();
		addAvatar();
		openEditor();
		final GridView grid = (GridView) activity.findViewById(R.id.gv_avatar);
		// With two avatars, cell 1 is the second one; picker item 2 deletes it.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, grid.getAdapter().getItemId(1));
		((ListView) dialog(AvatarPickerDialog.TAG).findViewById(R.id.lv_dialog_alert)).performItemClick(null, 2, 2);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Two cells left: the remaining avatar and the add cell.
				return grid.getAdapter().getCount() == 2;
			}
		});
		assertEquals(1, annOnServer().getAvatars().size());

		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, grid.getAdapter().getItemId(0));
		((ListView) dialog(AvatarPickerDialog.TAG).findViewById(R.id.lv_dialog_alert)).performItemClick(null, 2, 2);
		Dialog refused = dialog(AlertDialogFragment.TAG);
		assertEquals("至少要保留一张头像", ((TextView) refused.findViewById(R.id.message)).getText().toString());
		// The refusal is shown and the server still keeps that one avatar.
		assertEquals(1, annOnServer().getAvatars().size());
	}
}

package com.renvozo.meipai.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvozo.camera.util.CameraLauncher;
import com.renvozo.meipai.AppConfig;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.api.CommonApi;
import com.renvozo.meipai.api.PushApi;
import com.renvozo.meipai.api.RemindApi;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.VersionBean;
import com.renvozo.meipai.bean.push.RemindBean;
import com.renvozo.meipai.event.ActionObservable;
import com.renvozo.meipai.event.ActionObserver;
import com.renvozo.meipai.ui.base.MPCacheFragmentActivity;
import com.renvozo.meipai.ui.fragment.FriendsFragment;
import com.renvozo.meipai.ui.fragment.MyInfoFragment;
import com.renvozo.meipai.ui.fragment.NearbyFragment;
import com.renvozo.meipai.ui.fragment.message.MessageFragment;
import com.renvozo.meipai.util.StorageUtil;
import com.renvozo.meipai.view.AlertDialogBuilder;
import com.renvozo.meipai.view.AlertDialogFragment;
import com.renvozo.meipai.view.guide.EmotionPanel;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

/**
 * 主界面: a tab bar (nearby, friends, the camera button, messages, me) over one content frame. A
 * tab's fragment is added once, then detached and attached again as tabs change, so each tab puts
 * up its own action bar when it shows.
 * <p>
 * Intents that come back here (singleTask): EXTRA_BACK_FROM_UPLOAD_SHOW_PAGE after publishing, and
 * the meipai:// links of notifications and notices: meipai://comment, meipai://message and
 * meipai://notice open that page of the messages tab, meipai://nearby, meipai://friends and
 * meipai://me their tab.
 */
public class MainActivity extends MPCacheFragmentActivity implements View.OnClickListener {

	public static final String TAG = MainActivity.class.getSimpleName();

	/** Int extra: the page to show after publishing, one of the PAGE_ values. */
	public static final String EXTRA_BACK_FROM_UPLOAD_SHOW_PAGE = "EXTRA_BACK_FROM_UPLOAD_SHOW_PAGE";
	public static final int PAGE_NEARBY = 0;
	public static final int PAGE_FRIENDS_TRENDS = 1;
	public static final int PAGE_OTHER = 2;
	/** Int extra read by the messages tab: its page (0 comments, 1 trends, 2 notices), -1 the first unread. */
	public static final String EXTRA_MESSAGE_FROM = "EXTRA_MESSAGE_FROM";
	/** Int extra of the publish screen: 1 when the picture was picked inside the app. */
	public static final String ARGS_BACK_FROM_UPLOAD_PIC_OPENTYPE = "ARGS_BACK_FROM_UPLOAD_PIC_OPENTYPE";

	/** The latest version the server reported; null until a check answered. */
	public static VersionBean versionBean;
	private static boolean newVersionFound = false;
	private static final ActionObservable actionObservable = new ActionObservable();

	private static final int[] TAB_IDS = { R.id.rb_main_nearby, R.id.rb_main_friends, R.id.rb_main_message,
			R.id.rb_main_me };
	private static final String[] TAB_TAGS = { NearbyFragment.TAG, FriendsFragment.TAG, MessageFragment.TAG,
			MyInfoFragment.TAG };

	Handler handler = new MainMessageHandler(this);

	private RadioGroup tabGroup;
	private TextView friendsBadge;
	private TextView messageBadge;
	private View myNotice;
	private ActionCallback doubleTapListener;
	private TouchListener touchListener;
	private EmotionPanel nearbyGuide;
	private long lastNearbyTap = 0;

	/** Sets the "newer version exists" flag and tells the observers (the settings badge, the me tab's menu). */
	public static void setFlagFromNotice(boolean found) {
		newVersionFound = found;
		actionObservable.notifyObservers();
	}

	/** Whether a newer version exists: the settings page shows its badge then. */
	public static boolean createFetcher() {
		return newVersionFound;
	}

	/** Whether a newer version exists: the me tab shows the settings icon with a dot then. */
	public static boolean isNewMenuIcon() {
		return newVersionFound;
	}

	/**
	 * Told when the version flag or the unread counts change, possibly on the version check's
	 * thread: observers post their work.
	 */
	public static void addEventListener(ActionObserver observer) {
		actionObservable.registerObserver(observer);
	}

	public static void removeEventListener(ActionObserver observer) {
		actionObservable.unregisterObserver(observer);
	}

	@Override
	protected FetcherType getFetcherType() {
		return FetcherType.NET_FETCHER;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		tabGroup = (RadioGroup) findViewById(R.id.rg_main_tabs);
		friendsBadge = (TextView) findViewById(R.id.tv_main_friends_badge);
		messageBadge = (TextView) findViewById(R.id.tv_main_message_badge);
		myNotice = findViewById(R.id.iv_main_me_notice);
		findViewById(R.id.rb_main_nearby).setOnClickListener(this);
		findViewById(R.id.btn_main_camera).setOnClickListener(this);
		tabGroup.setOnCheckedChangeListener(new MainTabCheckListener(this));
		// A recreated screen keeps its restored tab; its intent was handled when it first opened.
		if (savedInstanceState == null) {
			tabGroup.check(R.id.rb_main_nearby);
			handleIntent(getIntent());
		}

		OauthBean oauth = OauthPreferences.loadOauth(this);
		// The push client id is kept over a logout, which unregistered it; this login registers it again.
		String deviceToken = OauthPreferences.loadDeviceToken(this);
		if (!TextUtils.isEmpty(deviceToken)) {
			new PushApi(oauth).registerDevice(deviceToken, new ApiCallback<CommonBean>() {
				@Override
				public void onProgress(int id, CommonBean result) {
				}

				@Override
				public void onSuccessList(int id, ArrayList<CommonBean> results) {
				}

				@Override
				public void onException(APIException exception) {
					Debug.error(TAG, "registerDevice: " + exception.getErrorType());
				}

				@Override
				public void onError(ErrorBean error) {
					Debug.error(TAG, "registerDevice: " + error.getError());
				}
			});
		}
		if (AppConfig.isNeedCheckUpdate(getResources())) {
			new CommonApi(oauth).getVersions(new VersionCheckCallback(this));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		new RemindApi(OauthPreferences.loadOauth(this)).getUnreadCount(new RemindCallback(this));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The messages tab reads its page from getIntent().
		setIntent(intent);
		handleIntent(intent);
	}

	@Override
	protected void onDestroy() {
		if (nearbyGuide != null) {
			nearbyGuide.release();
		}
		super.onDestroy();
	}

	/**
	 * Switches to the page an intent names: after publishing, from a meipai:// link or a push.
	 */
	private void handleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		Uri uri = intent.getData();
		String host = uri != null && StorageUtil.isMeipaiUri(uri.toString()) ? uri.getHost() : null;
		if ("nearby".equals(host)) {
			tabGroup.check(R.id.rb_main_nearby);
		} else if ("friends".equals(host)) {
			tabGroup.check(R.id.rb_main_friends);
		} else if ("me".equals(host)) {
			tabGroup.check(R.id.rb_main_me);
		} else if (host != null || intent.getBooleanExtra("KEY_BUNDLE_2_MESSAGE_FROM_PUSH", false)) {
			String[] pages = { "comment", "message", "notice" };
			int page = -1;
			for (int i = 0; i < pages.length; i++) {
				if (pages[i].equals(host)) {
					page = i;
				}
			}
			intent.putExtra(EXTRA_MESSAGE_FROM, page);
			if (tabGroup.getCheckedRadioButtonId() == R.id.rb_main_message) {
				// Already showing: built again, it reads the page from the intent.
				Fragment shown = getSupportFragmentManager().findFragmentByTag(MessageFragment.TAG);
				if (shown != null) {
					getSupportFragmentManager().beginTransaction().detach(shown).attach(shown).commitAllowingStateLoss();
				}
			} else {
				tabGroup.check(R.id.rb_main_message);
			}
		}

		switch (intent.getIntExtra(EXTRA_BACK_FROM_UPLOAD_SHOW_PAGE, -1)) {
		case PAGE_NEARBY:
			// The new photo shows at the top of the nearby photos while it uploads.
			tabGroup.check(R.id.rb_main_nearby);
			getSupportFragmentManager().executePendingTransactions();
			NearbyFragment nearby = (NearbyFragment) getSupportFragmentManager().findFragmentByTag(NearbyFragment.TAG);
			if (nearby != null && nearby.viewPager != null) {
				nearby.refreshPhotos();
			}
			break;
		case PAGE_FRIENDS_TRENDS:
			// The feed shows the uploading photo from the local cache; the upload broadcast reloads it.
			tabGroup.check(R.id.rb_main_friends);
			Intent trends = new Intent(this, FriendsTrendsActivity.class);
			trends.putExtra(FriendsTrendsActivity.extraGetOnlineData, false);
			startActivity(trends);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the tab of a radio button id; the other tabs lose their views but keep their state.
	 */
	void selectTabById(int rid) {
		FragmentManager fm = getSupportFragmentManager();
		// A tab added just before (the first one, then a link's) must be found to be detached.
		fm.executePendingTransactions();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment target = null;
		int index = -1;
		for (int i = 0; i < TAB_IDS.length; i++) {
			Fragment f = fm.findFragmentByTag(TAB_TAGS[i]);
			if (TAB_IDS[i] == rid) {
				target = f;
				index = i;
			} else if (f != null && !f.isDetached()) {
				// Detached first, so the tab shown next can take over the action bar.
				ft.detach(f);
			}
		}
		if (index < 0) {
			return;
		}
		if (target == null) {
			ft.add(R.id.fl_main_content, createTab(rid), TAB_TAGS[index]);
		} else if (target.isDetached()) {
			ft.attach(target);
		}
		if (!isFinishing()) {
			ft.commitAllowingStateLoss();
		}
	}

	private Fragment createTab(int rid) {
		switch (rid) {
		case R.id.rb_main_friends:
			return FriendsFragment.newInstance();
		case R.id.rb_main_message:
			return new MessageFragment();
		case R.id.rb_main_me:
			return new MyInfoFragment();
		default:
			return NearbyFragment.newInstance();
		}
	}

	/**
	 * Badges from the unread counts: messages for comments, messages and notices, friends for their
	 * new photos and the Weibo friends to follow.
	 */
	public void onRemind(RemindBean remind) {
		if (remind == null) {
			return;
		}
		setBadge(messageBadge, remind.getComment() + remind.getMessage() + remind.getNotice());
		setBadge(friendsBadge, remind.getFriendfeed() + remind.getWeibo_friend_recommend());
		actionObservable.notifyObservers();
	}

	private void setBadge(TextView badge, int count) {
		if (count > 0) {
			badge.setText(count > 99 ? "99+" : String.valueOf(count));
			badge.setVisibility(View.VISIBLE);
		} else {
			badge.setVisibility(View.GONE);
		}
	}

	/** The update offer: the caption, the description, update now (opens the download) or later. */
	void showUpdateDialog(VersionBean version) {
		AlertDialogFragment dialog = new AlertDialogBuilder(this).setTitle(version.getCaption())
				.setMessage(version.getDescription()).setPositiveButton(R.string.update_now, new UpdateDialogListener(this, version))
				.setNegativeButton(R.string.update_later, null).setCancelableOnTouchOutside(false).create();
		// Showing after the state was saved throws; that offer is dropped.
		try {
			dialog.show(getSupportFragmentManager(), AlertDialogFragment.TAG);
		} catch (IllegalStateException e) {
			Debug.logException(e);
		}
	}

	/**
	 * Whether a newer version is worth the dialog: its code is at least a hundred above the
	 * installed one (101 over 1 is, 2 over 1 only sets the flag).
	 */
	boolean isCountDifferentByHundred(int newCode, int curCode) {
		return newCode - curCode >= 100;
	}

	/** The dot on the me tab: the profile still lacks details. */
	public void setMyNoticeVisible(boolean visible) {
		myNotice.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** Called on a second tap of the nearby tab within half a second. */
	public void setDoubleTapListener(ActionCallback listener) {
		doubleTapListener = listener;
	}

	/** Gets every touch on the screen first (the friends tab leaves its search with it). */
	public void setTouchListener(TouchListener listener) {
		touchListener = listener;
	}

	/** Once, after the first extra page of nearby photos: the bubble on the tabs about the double tap. */
	public void showNearbyGuide() {
		if (nearbyGuide == null) {
			nearbyGuide = new EmotionPanel(tabGroup);
		}
		nearbyGuide.showGuide(getString(R.string.guide_nearby_double_tap));
	}

	/** Shows page 0 (photos) or 1 (people) of the nearby tab. */
	public void showNearbyPage(int page) {
		tabGroup.check(R.id.rb_main_nearby);
		getSupportFragmentManager().executePendingTransactions();
		NearbyFragment nearby = (NearbyFragment) getSupportFragmentManager().findFragmentByTag(NearbyFragment.TAG);
		if (nearby != null && nearby.viewPager != null) {
			nearby.selectPage(page);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_main_nearby:
			long now = SystemClock.uptimeMillis();
			if (now - lastNearbyTap < 500 && doubleTapListener != null) {
				doubleTapListener.onCallback();
			}
			lastNearbyTap = now;
			break;
		case R.id.btn_main_camera:
			CameraLauncher.startCamera(this);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (touchListener != null && touchListener.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}

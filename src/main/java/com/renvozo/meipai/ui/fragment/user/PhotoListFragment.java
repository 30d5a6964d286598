/*
 * Shows a user's photos grouped into one entry per calendar day, in a list that can be pulled from
 * either end. Building the view starts LocalPhotoLoadThread for cached photos. Server pages are
 * requested with loadPhotosFromServer, whose PhotoListCallback is given the groups and maxId of
 * that request. onPhotosLoaded merges a page into DayPhotoGroup lists and posts them to the
 * handler under one of the MSG codes. The flat photos list is the source from which groups are
 * rebuilt after a deletion, while refreshView uses photoGroups to choose between the list and the
 * empty state.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.api.PhotoApi;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.db.UserHomepageDbHelper;
import com.renvozo.meipai.ui.fragment.base.CacheListFragment;
import com.renvozo.meipai.ui.fragment.uploadphoto.TakePhotoDialogFragment;
import com.renvozo.meipai.util.DateUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvozo.util.bitmapfun.util.DrawableHolder;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

/**
 * 用户个人中心里面view page 里面的 照片列表
 */
public class PhotoListFragment extends CacheListFragment implements
		View.OnClickListener {

	public static final String TAG = PhotoListFragment.class.getName();

	PullToRefreshListView listView;
	View footerView;
	/**
	 * Every photo loaded so far, in load order; a first page replaces it and later pages are
	 * appended.
	 */
	ArrayList<PhotoBean> photos;
	/**
	 * Day groups that refreshView checks to choose between the list and the empty state.
	 */
	ArrayList<DayPhotoGroup> photoGroups;
	private DayPhotosAdapter photoGroupAdapter;
	long uid;
	DrawableHolder imageWorker;
	boolean isLoading;
	/**
	 * Remembers whether the footer is wanted, so onStart can reattach it after onStop took it off.
	 */
	private boolean hasFooter;
	static final int MSG_GROUPS_UPDATED = 7;
	String lastCreatedAt = null;// 已加载的最后一张照片的创建时间

	private boolean isOwnProfile = false;

	private ImageView noPhotoesImage;
	private TextView noPhotoesText;

	public PhotoListFragment() {
		super();
	}

	public static PhotoListFragment newInstance(long uid) {
		PhotoListFragment ret = new PhotoListFragment();
		Bundle args = new Bundle();
		args.putLong("ARG_UID", uid);
		ret.setArguments(args);

		return ret;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uid = getArguments().getLong("ARG_UID");// 用户的uid

		if (uid == OauthPreferences.loadOauth(getCacheActivity()).getUid()) {// 如果是自己的个人页面
			isOwnProfile = true;
		}
		imageWorker = new DrawableHolder();
		imageWorker.drawable = getResources().getDrawable(R.drawable.loading_bg_gray);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Debug.debug(TAG, "ViewpagerPhotoFragment onCreateView");
		View ret = inflater.inflate(R.layout.user_homepage_viewpager_photoes,
				container, false);
		noPhotoesText = (TextView) ret.findViewById(R.id.tvw_no_photoes);
		noPhotoesImage = (ImageView) ret.findViewById(R.id.ivw_no_photoes);
		View takePhoto = ret.findViewById(R.id.imgbtn_homepage_takephoto);
		takePhoto.setOnClickListener(this);
		// The take-photo button is shown only on the signed-in user's own page.
		takePhoto.setVisibility(isOwnProfile ? View.VISIBLE : View.GONE);
		listView = (PullToRefreshListView) ret
				.findViewById(R.id.listview_photoes);
		// Both ends can be pulled, unlike the city list, which allows only the top.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullRefreshListener(this));
		photoGroupAdapter = new DayPhotosAdapter(this);
		listView.setAdapter(photoGroupAdapter);

		// Cached photos are reloaded each time the view is created, with refresh set to true.
		loadLocalPhotos(true);

		listView.setOnScrollListener(this);
		return ret;
	}

	/**
	 * 显示的listView 的handler值
	 */
	Handler handler = new UserPhotoHandler(this);

	final void addFooter() {
		// The footer view is inflated once and reused for later adds.
		if (footerView == null) {
			footerView = LayoutInflater.from(MeiPaiApplication.getInstance())
					.inflate(R.layout.user_homepage_item_footer_nomorephotoes,
							null);
		}
		ListView lv = listView.getRefreshableView();
		lv.addFooterView(footerView);
		hasFooter = true;
	}

	final void removeFooter() {
		ListView lv = listView.getRefreshableView();
		lv.removeFooterView(footerView);
		hasFooter = false;
	}

	void loadPhotosFromServer(long uid, String maxId,
			final ArrayList<DayPhotoGroup> dayPhotoGroups) {
		// The request is asynchronous: the page arrives in PhotoListCallback, which is given the
		// groups and maxId this call was made with.
		new PhotoApi(OauthPreferences.loadOauth(MeiPaiApplication.getInstance()))
				.getUserTimeline(uid, maxId, new PhotoListCallback(this, dayPhotoGroups, maxId));
	}

	void groupPhotosByDate(ArrayList<PhotoBean> photos,
			ArrayList<DayPhotoGroup> dayPhotoGroups) {
		// Each photo goes into the first group whose date parts match its created_at, found by a
		// linear scan, or else into a new group appended at the end. For example, photos from days
		// A, A and B added to an empty list give [A with 2, B with 1].
		for (PhotoBean photoBean : photos) {
			boolean added = false;
			for (DayPhotoGroup photoGroup : dayPhotoGroups) {// 先查看photoGroups里面是否
				// 有和photoBean一样日期的DayPhotoGroup
				ArrayList<PhotoBean> dayPhotoes = photoGroup.getPhotos();
				if (DateUtil.isSameDate(photoGroup.getDateParts(),
						photoBean.getCreated_at())) {
					if (dayPhotoes == null) {
						dayPhotoes = new ArrayList<PhotoBean>();
					}
					dayPhotoes.add(photoBean);
					added = true;
					break;
				}
			}
			// 如果photoGroups里面没有和photoBean一样日期的DayPhotoGroup
			// 需要重新
			// 建立一个DayPhotoGroup
			if (!added) {
				// 生成一个新的DayPhotoGroup
				DayPhotoGroup photoGroup = new DayPhotoGroup(this);
				photoGroup.setPhotos(new ArrayList<PhotoBean>());
				photoGroup.getPhotos().add(photoBean);
				photoGroup.setDate(photoBean.getCreated_at());
				photoGroup.setDateParts(DateUtil
						.parseDateParts(photoBean.getCreated_at()));
				// 将新建立的这个DayPhotoGroup加到整个dayPhotoGroups里面
				dayPhotoGroups.add(photoGroup);
			}
		}
	}

	void onPhotosLoaded(ArrayList<PhotoBean> list,
			ArrayList<DayPhotoGroup> photoGroups, String maxId) {
		// 有新照片更新，保存数据到本地
		if (list != null && list.size() > 0) {
			// A null photoGroups marks a first page or refresh, so the page replaces photos;
			// otherwise the page is appended to what is already held.
			if (this.photos == null || photoGroups == null) {
				this.photos = list;
			} else {
				this.photos.addAll(list);
			}

			// The current groups are copied into a new list, so the message carries a fresh list.
			// The group objects are still shared: a page whose first photo falls on the last shown
			// day is added to that existing group instead of starting a new one.
			ArrayList<DayPhotoGroup> dayPhotoGroups = new ArrayList<DayPhotoGroup>();
			if (photoGroups != null) {
				dayPhotoGroups.addAll(photoGroups);
			} else {
				// Only a first page is saved to the database.
				UserHomepageDbHelper.getInstance().saveTimelinePhotos(uid, list);
			}

			// 按日期排列
			groupPhotosByDate(list, dayPhotoGroups);

			// 更新，重新render界面
			lastCreatedAt = list.get(list.size() - 1).getCreated_at();
			Message msg = new Message();

			// Counts only the groups this page created; with 5 existing groups and 9 after
			// merging, size is 4.
			int size = photoGroups != null ? dayPhotoGroups.size()
					- photoGroups.size() : dayPhotoGroups.size();
			// Fewer than 7 new groups sends MSG_LAST_PHOTOS_LOADED when a maxId was given, else
			// MSG_ALL_PHOTOS_LOADED. 7 or more sends MSG_PHOTOS_LOADED.
			if (size < 7) {// 如果，显示的photogroup元素小于7时
				if (!TextUtils.isEmpty(maxId)) {
					msg.obj = dayPhotoGroups;
					msg.what = MSG_LAST_PHOTOS_LOADED;
					handler.sendMessage(msg);
				} else {
					msg.obj = dayPhotoGroups;
					msg.what = MSG_ALL_PHOTOS_LOADED;
					handler.sendMessage(msg);
				}
			} else {// 如果显示的element 大于等于7
				msg.obj = dayPhotoGroups;
				msg.what = MSG_PHOTOS_LOADED;
				handler.sendMessage(msg);
			}
		} else {
			// 没有更多了
			if (!TextUtils.isEmpty(maxId) && photoGroups != null) {
				handler.sendEmptyMessage(MSG_NO_MORE_PHOTOS);
			} else {
				// 删除数据库
				UserHomepageDbHelper.getInstance().clearHomepages();
				handler.sendEmptyMessage(MSG_NO_PHOTOS);
			}
		}
	}

	private void loadLocalPhotos(boolean refresh) {
		// 显示本地照片数据
		LocalPhotoLoadThread loadThread = new LocalPhotoLoadThread(this,
				refresh);
		loadThread.start();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: {
			if (getCacheActivity().getSupportFragmentManager()
					.getBackStackEntryCount() > 0) {
				getCacheActivity().getSupportFragmentManager().popBackStack(
						TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			} else {
				getCacheActivity().finish();
			}
			break;
		}
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Hides the list and fills the empty state with own-profile or other-profile text and image.
	 */
	final void showNoPhotos() {
		noPhotoesText.setVisibility(View.VISIBLE);
		noPhotoesImage.setVisibility(View.VISIBLE);
		if (isOwnProfile) {
			noPhotoesText.setText(R.string.no_myhomepage_photoes);
			noPhotoesImage
					.setBackgroundResource(R.drawable.ic_homepage_my_nophotoes);
		} else {
			noPhotoesText.setText(R.string.no_photoes);
			noPhotoesImage
					.setBackgroundResource(R.drawable.ic_homepage_photo_nophotoes);
		}
		listView.setVisibility(View.GONE);
	}

	final void refreshView() {
		// Redraws only while the fragment has an activity and is not detached, but the empty or
		// list state below is set either way.
		if (photoGroupAdapter != null && getCacheActivity() != null
				&& !isDetached()) {
			photoGroupAdapter.notifyDataSetChanged();
		}

		if (photoGroups == null || photoGroups.size() <= 0) {
			showNoPhotos();
		} else {
			noPhotoesText.setVisibility(View.GONE);
			noPhotoesImage.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	public void onPhotoDeleted(String action, Object data) {
		if (action == "ACTION_PHOTO_DELETE") {
			PhotoBean pb = (PhotoBean) data;
			if (pb != null && photos != null) {
				// Removes the first photo with the deleted id, then rebuilds all day groups from
				// the remaining photos instead of editing the old groups, so a day left with no
				// photos simply disappears.
				for (int j = 0; j < photos.size(); j++) {
					PhotoBean obj = photos.get(j);
					if (obj.getId() == pb.getId()) {
						PhotoBean result = photos.remove(j);
						Debug.debug(TAG, "update removeResult=" + result
								+ " photoBean=" + obj);
						ArrayList<DayPhotoGroup> newPhotoGroups = new ArrayList<DayPhotoGroup>();
						groupPhotosByDate(photos, newPhotoGroups);
						Message m = new Message();
						m.obj = newPhotoGroups;
						m.what = MSG_GROUPS_UPDATED;
						m.arg1 = 0;
						handler.sendMessage(m);
						return;
					}
				}
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reattaches the footer that onStop took off; hasFooter stays true while stopped, so the
		// footer returns on every start until removeFooter clears it.
		if (hasFooter) {
			addFooter();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (hasFooter) {
			ListView lv = listView.getRefreshableView();
			lv.removeFooterView(footerView);
		}
	}

	/**
	 * Codes 1 to 5 are the ones onPhotosLoaded picks between, depending on how many new day groups
	 * a page made and whether it was a first page.
	 */
	static final int MSG_PHOTOS_LOADED = 1;
	static final int MSG_ALL_PHOTOS_LOADED = 2;
	static final int MSG_LAST_PHOTOS_LOADED = 3;
	static final int MSG_NO_MORE_PHOTOS = 4;
	static final int MSG_NO_PHOTOS = 5;
	static final int MSG_SHOW_ERROR = 6;
	private final int MSG_DELETE_DONE = 7;
	static final int MSG_LOCAL_LOAD_DONE = 8;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_homepage_takephoto: {
			TakePhotoDialogFragment.newInstance().show(
					getCacheActivity().getSupportFragmentManager(),
					TakePhotoDialogFragment.TAG);
			break;
		}
		case R.id.iv_photo_thumbnail:
			// A thumbnail view carries an Integer in its tag, which is shown as a short toast.
			Integer pos = (Integer) v.getTag();
			Toast.makeText(getCacheActivity(), "" + pos, Toast.LENGTH_SHORT)
					.show();
			break;
		default:
			break;
		}
	}
}

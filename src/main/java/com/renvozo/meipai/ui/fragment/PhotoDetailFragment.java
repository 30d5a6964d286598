/*
 * Shows one photo's detail screen: its comment list in a pull-to-refresh list, a like button with
 * a rising text animation, and action-bar actions for sharing, reporting, saving and deleting.
 * onCreate reads the photo bean and prepares the comment request parameters and adapter.
 * onCreateView wires the list, the footer and the buttons. onActivityCreated starts the first load
 * when no comments are held. Network results come back through callback and runnable objects that
 * are given this fragment. Those objects drive shared state such as commentLoadState,
 * commentRequesting, canLike, imageLoaded and photoDeleted, which the methods here read to choose
 * what to show and what to allow.
 */
package com.renvozo.meipai.ui.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.api.CommentApi;
import com.renvozo.meipai.api.LikeApi;
import com.renvozo.meipai.api.PhotoApi;
import com.renvozo.meipai.api.ReportApi;
import com.renvozo.meipai.api.params.CommentParams2;
import com.renvozo.meipai.api.params.ReportRequestParams;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.comment.CommentBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.db.PhotoDao;
import com.renvozo.meipai.event.EventObservable;
import com.renvozo.meipai.event.EventObserver;
import com.renvozo.meipai.ui.CommentActivity;
import com.renvozo.meipai.ui.Share2ExternalPlatformActivity;
import com.renvozo.meipai.ui.fragment.base.CacheListFragment;
import com.renvozo.meipai.util.BitmapUtils;
import com.renvozo.meipai.util.StorageUtil;
import com.renvozo.meipai.view.AlertDialogBuilder;
import com.renvozo.meipai.view.AlertDialogFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvozo.meipai.widgets.actionbar.SubMenu;
import com.renvozo.meipai.widgets.actionbar.Menu2;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;
import com.renvozo.util.app.AppUtils;
import com.renvozo.util.bitmapfun.util.ImageWorker;
import com.renvozo.util.debug.Debug;
import com.renvozo.util.file.FileUtils;
import com.renvozo.util.net.NetworkUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;
import java.util.LinkedList;

/**
 * Registers itself with EventObservable in onCreate and unregisters in onDestroy, so onEvent only
 * receives events between those two calls.
 */
public class PhotoDetailFragment extends CacheListFragment implements EventObserver {

	final static String TAG = PhotoDetailFragment.class.getSimpleName();

	public final static String CLASS_NAME = PhotoDetailFragment.class.getName();

	PullToRefreshListView commentListView;

	/**
	 * The photo on screen. onCreate reads it from saved state or from the arguments under
	 * KEY_BUNDLE_PHOTOBEAN, and onSaveInstanceState writes it back. updateLike changes its liked
	 * state and count in place.
	 */
	PhotoBean photo;

	/**
	 * Copied from photo in onCreate and used as the id for every like, comment, report, delete and
	 * fetch request.
	 */
	long photoId;

	/**
	 * Created empty in onCreate. replyToComment and deleteComment index into it by position, so
	 * they expect a position within its current size.
	 */
	LinkedList<CommentBean> comments;

	PhotoDetailAdapter commentAdapter;

	/**
	 * Set to the photo's uid, or to its user's id when the uid is -1. setTitleData compares it
	 * with the signed-in uid to choose the owner menu.
	 */
	private long ownerId;

	long currentUserId;

	private Button likeButton;

	private Button commentButton;

	/** 喜欢动画文字 */
	TextView likeAnimationText;

	/** 喜欢动画布局 */
	LinearLayout likeAnimationLayout;

	ImageWorker imageCache;

	String localImagePath;

	private IWXAPI wxApi;

	private RelativeLayout noMoreCommentLayout;

	private RelativeLayout noCommentLayout;

	TextView noCommentText;

	/**
	 * The comment page most recently requested. requestCommentPage sets it only when a request is
	 * actually sent, and reloadFirstCommentPage resets it to 1.
	 */
	int commentPage;

	/**
	 * Built once in onCreate with the photo id and page 1. requestCommentPage overwrites the page
	 * before each request.
	 */
	private CommentParams2 commentParams;

	/**
	 * Set to false just before a like or unlike request goes out. While it is false, toggleLike
	 * ignores taps.
	 */
	boolean canLike = true;

	// 是否正在请求评论列表
	boolean commentRequesting = false;
	
	
	/**
	 * The comment-list footer. initNoCommentFooter inflates it when it is null, and onDestroyView
	 * clears it so a recreated view gets a new one.
	 */
	private View footerView;
	
	/**
	 * Starts as LOADING_COMMENT, so the first footer drawn shows the loading text.
	 * updateCommentFooter maps each state to footer visibility.
	 */
	CommentLoadState commentLoadState = CommentLoadState.LOADING_COMMENT;
	
	/**
	 * Menu item 4 (save) starts SavePhotoTask only when this is true. Otherwise it shows a
	 * still-loading toast.
	 */
	boolean imageLoaded=false;

	/** Set in onDestroy; PhotoLoadRunnable leaves the views alone after it. */
	boolean destroyed = false;

	/** Time of the last tap on the image, to drop a second tap within 400 ms. */
	long lastPlayClickTime = 0L;

	/** The caption has no action of its own. */
	View.OnClickListener captionClickListener;

	/** 照片是否被删除或隐藏 */
	private boolean photoDeleted = false;


	long lastCommentId = 0;

	/**
	 * CommentHandler is given this fragment. updateLike sends it message 1, and the share action
	 * posts ShareCheckRunnable to it.
	 */
	Handler handler = new CommentHandler(this);

	/** 列表项单击事件 */
	private AdapterView.OnItemClickListener itemClickListener=new CommentItemClickListener(this);

	/** 界面单击事件 */
	View.OnClickListener clickListener = new DetailClickListener(this);

	/**
	 * Builds the title-bar menu. Share (id 0) is always added, along with an overflow submenu (id
	 * 1). The owner gets home (2), save (4) and delete (5); anyone else gets home (2) and report
	 * (3). setMessageData dispatches on these same ids.
	 */
	@Override
	public void setTitleData(Menu2 menu) {
		super.setTitleData(menu);
		Log.v(TAG, TAG + "onCreateOptionsMenu");
		menu.addItem(0).setIconRes(R.drawable.menu_share);
		// Re-read on every call, so the owner check follows whichever account is stored at that
		// time.
		currentUserId = OauthPreferences.loadOauth(MeiPaiApplication.getInstance().getApplicationContext()).getUid();
		if (currentUserId == ownerId) {
			SubMenu subMenu = menu.addSubMenu(1).setIcon(R.drawable.menu_more);
			subMenu.addItem(2).setTitleRes(R.string.back_to_home);
			subMenu.addItem(4).setTitleRes(R.string.saved_to_the_local);
			subMenu.addItem(5).setTitleRes(R.string.common_delete);

		} else {
			SubMenu subMenu = menu.addSubMenu(1).setIcon(R.drawable.menu_more);
			subMenu.addItem(2).setTitleRes(R.string.back_to_home);
			subMenu.addItem(3).setTitleRes(R.string.report);
		}
	}

	/**
	 * Dispatches a tapped menu item by id. For example, share (0) with a network and an empty
	 * share caption waits 2500 ms and runs ShareCheckRunnable; with a caption present, it opens
	 * the share dialog at once. With no network it only shows a toast.
	 */
	@Override
	public void setMessageData(MenuItem2 menuItem) {
		super.setMessageData(menuItem);
		switch (menuItem.getId()) {
		case R.id.mp_actionbar_home_as_up:
			getCacheActivity().finish();
			break;
		case 4:
			if (imageLoaded) {
				new SavePhotoTask(this).execute();
			} else if(isAdded()){
				showToastResSafely(R.string.photo_still_loading);
			}
			break;
		case 5:
			showDeletePhotoDialog();
			break;
		case 2:
			openMainActivity();
			break;
		case 0:
			// Sharing is refused with a toast once photoDeleted is set.
			if (!checkPhotoDeleted()) {
				if (!NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance().getApplicationContext())) {
					showToastResSafely(R.string.error_no_net);
				} else if(TextUtils.isEmpty(photo.getWeibo_share_caption())){
					handler.postDelayed(new ShareCheckRunnable(this), 2500);
				} else{
					showShareDialog();
				}
			}
			break;
		case 3:
			showReportOptions();
			break;
		default:
			break;
		}

	}

	/**
	 * Creates and registers the Weixin API on each call, takes the activity's image fetcher, and
	 * re-enables it after onDestroyView told it to exit early. Comments load only when the list is
	 * empty, so a retained instance that already holds comments skips the reload.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.v(TAG, TAG + "onActivityCreated");
		wxApi = WXAPIFactory.createWXAPI(MeiPaiApplication.getInstance().getApplicationContext(), "YOUR_WEIXIN_APP_ID", false);
		wxApi.registerApp("YOUR_WEIXIN_APP_ID");
		
		imageCache = getCacheActivity().getImageFetcher();
		imageCache.setExitTasksEarly(false);
		if (comments == null || comments.size() == 0) {
			startCommentLoadThread();
		}
		if (savedInstanceState != null) {
			setRetainInstance(true);
		}
	}

	/**
	 * Expects the fragment to have been built by newInstance, or restored, so that a PhotoBean is
	 * present under KEY_BUNDLE_PHOTOBEAN. The photo must be read before photoId and ownerId are
	 * derived from it.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventObservable.getInstance().registerObserver(this);
		setHasOptionsMenu(true);
		setCustomViewEnabled(true);
		if (savedInstanceState != null) {
			photo = (PhotoBean) savedInstanceState.getSerializable("KEY_BUNDLE_PHOTOBEAN");
		} else {
			photo = (PhotoBean) this.getArguments().getSerializable("KEY_BUNDLE_PHOTOBEAN");
		}

		photoId = photo.getId();
		ownerId = photo.getUid();
		// Falls back to the embedded user's id when the bean carries no uid.
		if(ownerId == -1 && photo.getUser() != null) {
			ownerId = photo.getUser().getId();
		}
		// Keeps this instance, including photo, comments and adapter, across activity recreation.
		setRetainInstance(true);

		commentParams = new CommentParams2();
		commentParams.setPhotoId(photoId);
		commentParams.setPage(1);

		comments = new LinkedList<CommentBean>();
		commentAdapter = new PhotoDetailAdapter(this);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Sets the title and up-navigation, then inflates the layout and wires the list, its footer,
	 * the item and refresh listeners, and both buttons. Finally it syncs the like button with the
	 * photo.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getBaseActivity().getActionBarManager().setTitle(R.string.photo_detail);
		getBaseActivity().getActionBarManager().showHomeAsUp();

		View v = inflater.inflate(R.layout.photo_detail, container, false);
		
		commentListView = (PullToRefreshListView) v.findViewById(R.id.lv_photo_detail);
		commentListView.setAdapter(commentAdapter);
		// Must come after commentListView is assigned, because the footer is added to that list's
		// inner ListView.
		initNoCommentFooter();

		commentListView.setOnItemClickListener(itemClickListener);

		commentListView.setOnRefreshListener(new PullToRefreshListener(this));

		likeButton = (Button) v.findViewById(R.id.btn_photo_detail_like);
		likeButton.setOnClickListener(clickListener);

		commentButton = (Button) v.findViewById(R.id.btn_photo_detail_comment);
		commentButton.setOnClickListener(clickListener);

		likeAnimationText = (TextView) v.findViewById(R.id.tv_photo_detail_like_animation);
		likeAnimationLayout = (LinearLayout) v.findViewById(R.id.ll_photo_detail_like_animation);

		updateLikeButton();

		return v;
	}

	/**
	 * Marks the fragment destroyed and drops the image fetcher. onDestroyView checks that
	 * reference for null before using it.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventObservable.getInstance().unregisterObserver(this);
		destroyed = true;
		
		imageCache=null;
	}

	/**
	 * Stops pending image work, has the adapter recycle its bitmaps and release its audio player,
	 * and drops the footer so the next onCreateView inflates a fresh one.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		Debug.debug(TAG, TAG + "-onDestroyView");
		if (imageCache!=null) {
			imageCache.setExitTasksEarly(true);
		}
		if (commentAdapter!=null) {
			commentAdapter.recycleBitmap();
			commentAdapter.releasePlayer();
		}
		footerView = null;
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		Debug.debug(TAG, TAG + "-onPause");

	}

	@Override
	public void onTitleDataChanged(Menu2 menu) {
		super.onTitleDataChanged(menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		super.onResume();
		commentAdapter.notifyDataSetChanged();
	}

	/**
	 * Saves the photo and the current comment page so onCreate can rebuild the photo after the
	 * process is recreated.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("KEY_BUNDLE_PHOTOBEAN", photo);
		outState.putInt("KEY_BUNDLE_CURRENT_PAGE", commentPage);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Debug.debug(TAG, TAG + "-onStop");
		// Audio stops whenever the fragment stops. If it was playing, the photo's player bean gets
		// status 2 (idle) and the list is redrawn before releasePlayer.
		if (commentAdapter != null) {
			if (commentAdapter.getAudioPlayer() != null) {
				if (commentAdapter.getAudioPlayer().isPlaying()) {
					commentAdapter.getAudioPlayer().stop();
					photo.getPlayerBean().setStatus(2);
					commentAdapter.notifyDataSetChanged();
				}

			}
			commentAdapter.releasePlayer();
		}

	}

	/**
	 * 调起喜欢动画
	 */
	final void playLikeAnimation() {

		// Returns without touching views when the fragment is not attached, because getString
		// needs an attached fragment.
		if (!isAdded()) {
			return;
		}

		// 文字上升
		likeAnimationLayout.setVisibility(View.VISIBLE);

		String addString;
		if (photo.isIs_liked()) {
			addString = getString(R.string.photo_detail_add_1);
		} else {
			addString = getString(R.string.photo_detail_subduction_1);
		}

		likeAnimationText.setText(addString);

		// 文字上升动画
		float toYDelta = -300f;
		// A negative y delta moves the text upward from where it starts.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, toYDelta);
		translateAnimation.setDuration(2000);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(700);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alphaAnimation);
		likeAnimationText.startAnimation(animationSet);
		// AnimationStateListener receives this fragment and handles the end of the animation.
		animationSet.setAnimationListener(new AnimationStateListener(this));

	}

	/**
	 * Reacts only to the sent-comment action. It runs AddCommentRunnable on the UI thread so the
	 * list changes there whatever thread notified, and skips the event when no activity is
	 * attached.
	 */
	@Override
	public void onEvent(String action, Object argument) {
		if (action.equals("ACTION_COMMENT_SNED_SUCCRSS")&&getCacheActivity()!=null) {
			getCacheActivity().runOnUiThread(new AddCommentRunnable(this,argument));
		}
	}

	
	/**
	 * Shares the photo as a Weixin webpage message. It copies the image to a temp file, then
	 * builds a thumbnail whose longer side is 120 px: a 480x360 decode gives rate 4 and a 120x90
	 * thumbnail. Any exception or OutOfMemoryError is only printed, so that failure shows the user
	 * nothing.
	 */
	public void shareToWeixin(boolean isWeixinCircle) {
		try {
			int TIMELINE_SUPPORTED_VERSION = 0x21020001;//支持发送朋友圈的最低版本
			int THUMB_SIZE = 120;//缩略图边长120px
			
			if (photo != null && photo.getUser() != null) {
				if (!AppUtils.isPackageInstalled("com.tencent.mm")) {
					showToastResSafely(R.string.share_uninstalled_weixin);
				} else if (!isWeixinCircle && wxApi.getWXAppSupportAPI() <= 0) {
					showToastResSafely(R.string.share_uninstalled_weixin);
				} else if (isWeixinCircle && wxApi.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
					showToastResSafely(R.string.share_uninstalled_weixin);
				} else {
					
					String weixinTmpImageDir=StorageUtil.getWeixinTempDir();
					
					FileUtils.createDirectory(weixinTmpImageDir);

					// The current time in milliseconds names the temp file, so each share writes a
					// new file.
					String weixinImageFile = weixinTmpImageDir + "/" + System.currentTimeMillis() + ".jpg";
					File sourceFile = new File(weixinImageFile);

					// Prefers the local file path when one is set. Otherwise it copies the image
					// cache's file for the thumbnail URL, with ".0" appended to the cache path,
					// and only if that file exists.
					if (!TextUtils.isEmpty(localImagePath)) {
						FileUtils.copyFile(new File(localImagePath), sourceFile);
					} else {
						// 从缓存读取图片
						String sourceFileCache = imageCache.getCachePath(photo.getThumbnail_pic())+ ".0";
						File file = new File(sourceFileCache);

						if (file.exists()) {
							FileUtils.copyFile(file, sourceFile);

						}
					}

					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = "http://www.photo-app.example/photo/" + photoId;// 点击进入的地址

					WXMediaMessage msg = new WXMediaMessage(webpage);

					//微信标题
					msg.title = getString(R.string.share_weixin_title, photo.getUser().getScreen_name());
					
					//微信描述语句
					String scene;
					// Uses the caption when present. Otherwise it uses a template naming the
					// author, choosing the voice template when the photo has audio.
					scene=photo.getCaption();
					if (TextUtils.isEmpty(scene)) {
						if(!TextUtils.isEmpty(photo.getAudio())){
							scene = String.format(getString(R.string.share_weixin_description_voice), photo.getUser().getScreen_name());
						}else{
							scene = String.format(getString(R.string.share_weixin_description), photo.getUser().getScreen_name());
						}
					}
					msg.description = scene;
					
					// For a timeline share the description text becomes the title and the
					// description is cleared.
					if(isWeixinCircle){
						msg.title=scene;
						msg.description=null;
					}

					// The thumbnail is attached only when the copy produced a file. Without one,
					// the message is sent with no thumbnail.
					if (sourceFile != null && sourceFile.exists()) {
						//原图
						Bitmap bitmap = BitmapUtils.decodeSampledBitmap(weixinImageFile, THUMB_SIZE);
						//原图宽度
						float w = bitmap.getWidth();
						//原图高度
						float h = bitmap.getHeight();
						//缩放比例
						float rate=Math.max(h, w)/THUMB_SIZE;
						Debug.debug(TAG, w+"*"+h+" scale="+rate);
						//按比例缩放图片
						Bitmap scaledBitmap0 = Bitmap.createScaledBitmap(bitmap, (int)(w/rate),(int)(h/rate), true);
						com.renvozo.util.bitmap.BitmapUtils.recycle(bitmap);
						bitmap=scaledBitmap0;
						Debug.debug(TAG, bitmap.getWidth()+"*"+bitmap.getHeight());
						msg.thumbData = BitmapUtils.bitmapToPngBytes(bitmap, true);
						com.renvozo.util.bitmap.BitmapUtils.recycle(bitmap);
					}

					com.tencent.mm.sdk.openapi.SendMessageToWX.Req req = new com.tencent.mm.sdk.openapi.SendMessageToWX.Req();
					req.transaction = "webpage" + System.currentTimeMillis();
					req.message = msg;
					// Scene 1 targets the timeline and scene 0 a chat, matching isWeixinCircle.
					req.scene = isWeixinCircle ? 1 : 0;

					boolean success = wxApi.sendReq(req);
					Debug.debug(TAG, "weixin send result=" + success);
					if (!success) {
						showToastResSafely(R.string.share_request_failed);
					}
				}
			} else {
				showToastResSafely(R.string.error_data_illegal);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

	}
	
	/** 喜欢照片 */
	private void likePhoto() {
		canLike = false;
		new LikeApi(OauthPreferences.loadOauth(MeiPaiApplication.getInstance().getApplicationContext())).likeComment(photoId, new UnfollowRequestCallback(this));
	}
	
	/**
	 * Returns without opening anything when the photo is deleted or its author or author name is
	 * missing.
	 */
	final void openCommentForPhoto() {
		if (checkPhotoDeleted() || photo.getUser() == null || photo.getUser().getScreen_name() == null) {
			return;
		}
		openCommentActivity(photo.getId(), photo.getUser().getId(), photo.getUser().getScreen_name(), 0, false);
	}
	
	/**
	 * Puts the photo in the arguments under the key onCreate reads, which is the construction path
	 * onCreate expects.
	 */
	public static final PhotoDetailFragment newInstance(PhotoBean photo){
		PhotoDetailFragment fragment=new PhotoDetailFragment();
		Bundle bundle=new Bundle();
		bundle.putSerializable("KEY_BUNDLE_PHOTOBEAN", photo);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * The share type given by callers is 0 or 1. The photo itself is passed along with it.
	 */
	private void openShareActivity(int shareType) {
		Intent intent = new Intent(MeiPaiApplication.getInstance().getApplicationContext(), Share2ExternalPlatformActivity.class);
		intent.putExtra("KEY_BUNDLE_SHARE_TYPE", shareType);
		intent.putExtra("KEY_BUNDLE_PHOTO", photo);
		startActivity(intent);
	}
	
	/**
	 * The comment id is added only when positive, so 0 means a new comment on the photo rather
	 * than a reply.
	 */
	void openCommentActivity(long photoId, long userId, String userName, long commentId,boolean isReplyWhisper){
		Intent intent=new Intent(MeiPaiApplication.getInstance().getApplicationContext(), CommentActivity.class);
		intent.putExtra("KEY_BUNDLE_PHOTO_ID", photoId);
		intent.putExtra("KEY_BUNDLE_USER_ID", userId);
		intent.putExtra("KEY_BUNDLE_USER_NAME", userName);
		
		if (commentId>0) {
			intent.putExtra("KEY_BUNDLE_COMMENT_ID", commentId);
		}
		
		intent.putExtra("KEY_BUNDLE_IS_REPLY_WHISPER", isReplyWhisper);
		startActivity(intent);
	}

	/**
	 * Sends the report only after the user confirms. The chosen reason is carried by
	 * ReportReasonClickListener.
	 */
	void showReportDialog(final ReportRequestParams.Reason reason) {
		new AlertDialogBuilder(getCacheActivity()).setMessage(R.string.photo_detail_commit_to_reprot_photo).setPositiveButton(R.string.common_confirm, new ReportReasonClickListener(this, reason)).create()
				.show(getCacheActivity().getSupportFragmentManager(), AlertDialogFragment.TAG);

	}

	/**
	 * Marks the photo deleted for the listed error codes. No code here clears the flag, so later
	 * actions stay blocked by checkPhotoDeleted.
	 */
	void handlePhotoError(ErrorBean error) {
		if (error.getError_code() == 20209 || error.getError_code() == 20301 || error.getError_code() == 20318
				|| error.getError_code() == 20401 || error.getError_code() == 20801) {
			photoDeleted = true;
		}
	}
	
	void logDebug(String msg) {
		Debug.debug(TAG, TAG + ":-->" + msg);
	}

	/** 发送举报请求 */
	void sendReport(ReportRequestParams.Reason reason) {
		if (!NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance().getApplicationContext())) {
			showToastSafely(MeiPaiApplication.getInstance().getString(R.string.error_no_net));
			return;
		}
		ReportRequestParams params = new ReportRequestParams(photoId, ReportRequestParams.Type.PHOTO, reason);
		OauthBean mOauth = OauthPreferences.loadOauth(MeiPaiApplication.getInstance().getApplicationContext());
		new ReportApi(mOauth).reportSpam(params, new ReportRequestCallback(this));
	}

	/** 初始化没有评论的页脚 */
	private void initNoCommentFooter() {
		// The footer is inflated whenever none is held; onDestroyView drops it, so a recreated view
		// gets a new one. Its child views are looked up again each time.
		if(footerView==null){
			footerView = LayoutInflater.from(MeiPaiApplication.getInstance().getApplicationContext()).inflate(R.layout.photo_detail_row_no_comment, null);
		}
		noCommentLayout = (RelativeLayout) footerView.findViewById(R.id.rl_no_comment);
		noMoreCommentLayout = (RelativeLayout) footerView.findViewById(R.id.rl_no_more_comment);
		noCommentText = (TextView) footerView.findViewById(R.id.tv_photo_detail_row_comment_nodata);
		commentListView.getRefreshableView().addFooterView(footerView);
	}
	
	/**
	 * Example: unliked with 10 likes and isLike true flips the state, so the count becomes 11. A
	 * second call with true flips nothing and the count stays 11. It then stores the photo,
	 * notifies observers and asks the handler to refresh.
	 */
	void updateLike(boolean isLike) {
		// The count moves only when the state flips, so a failed request that puts the old state
		// back leaves the count as it was.
		boolean flipped = photo.isIs_liked() != isLike;
		// 改变照片的喜欢状态
		photo.setIs_liked(isLike);
		
		int count = photo.getLikes_count();
		
		if(flipped && isLike) {
			count = count + 1;
		} else if(flipped) {
			count = count - 1;
		}
		
		photo.setLikes_count(count);
		
		// 写入数据库
		PhotoDao.getInstance().insert(photo);
		
		EventObservable.getInstance().notifyObservers("ACTION_CREATE_LIKE", photo);

		// 改变当前界面状态
		handler.sendEmptyMessage(1);
	}
	
		/** 刷新评论区的页脚 */
	final void updateCommentFooter() {

		switch (commentLoadState) {
		case NO_COMMENT:
			noCommentLayout.setVisibility(View.VISIBLE);
			noMoreCommentLayout.setVisibility(View.GONE);
			if(isAdded()){
				noCommentText.setText(getString(R.string.no_comment_prompt));
			}
			break;
		case NO_MORE_COMMENT:
			noCommentLayout.setVisibility(View.GONE);
			noMoreCommentLayout.setVisibility(View.VISIBLE);
			break;
		case LOAD_COMMENT_FAILED:
			 // The failed text replaces the footer text only when no comments are held. Otherwise
			 // the earlier text stays.
			 if ((comments==null||comments.size()<=0)&&isAdded()) {
				 noCommentText.setText(getString(R.string.load_comment_failed_click_2_refresh));
				}
			 noCommentLayout.setVisibility(View.VISIBLE);
			 noMoreCommentLayout.setVisibility(View.GONE);
			break;
		case LOADING_COMMENT:
			noCommentLayout.setVisibility(View.VISIBLE);
			noMoreCommentLayout.setVisibility(View.GONE);
			if(isAdded()){
				noCommentText.setText(getString(R.string.loading));
			}
			break;
		case LOAD_SUCCESS:
			noCommentLayout.setVisibility(View.GONE);
			noMoreCommentLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/** 更新喜欢按钮状态 */
	final void updateLikeButton() {
		if (photo != null) {
			if (photo.isIs_liked()) {
				likeButton.setSelected(true);
			} else {
				likeButton.setSelected(false);
			}
		}
	}

	/** 加载指定页评论 */
	private void requestCommentPage(int page) {
		if (commentRequesting) return;
		
		if (!NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance().getApplicationContext())) {
			showToastResSafely(R.string.error_no_net);
			commentLoadState=CommentLoadState.LOAD_COMMENT_FAILED;
			updateCommentFooter();
		} else{
			CommentApi commentApi = new CommentApi(OauthPreferences.loadOauth(MeiPaiApplication.getInstance().getApplicationContext()));
			commentRequesting = true;
			commentPage = page;
			commentParams.setPage(page);
			Debug.debug(TAG, TAG + "-requestPage" + page);
			commentApi.showComments(commentParams, new CommentListCallback(this));
		}
	}

	/** 启动评论加载程序 */
	private void startCommentLoadThread() {
		// PhotoLoadThread receives this fragment and runs on its own thread.
		Thread commentLoadThread = new PhotoLoadThread(this);
		commentLoadThread.start();
	}
	
	/**
	 * Marks the reply as private when the comment has a non-zero private recipient uid.
	 */
	final void replyToComment(int position) {
		CommentBean comment = comments.get(position);
		boolean isReplyWhisper=comment.getIn_private_to_uid() != 0;
		openCommentActivity(photo.getId(), comment.getUser().getId(), comment.getUser().getScreen_name(), comment.getId(), isReplyWhisper);
	}
	
	/**
	 * Shows the dialog only while the fragment is attached to an activity. The item order defines
	 * the indexes MoreOptionsListener receives, and any exception while showing is ignored.
	 */
	final void showShareDialog() {
		if(getCacheActivity()!=null&&isAdded()&&!isDetached()) {
			try {
				new AlertDialogBuilder(getCacheActivity()).setItems(new int[] { R.string.share_to_weixin_friends, R.string.share_to_weixin_circle_of_friends, R.string.share_to_qzone, R.string.share_to_sina_weibo }, new MoreOptionsListener(this))
				.create().show(getCacheActivity().getSupportFragmentManager(), AlertDialogFragment.TAG);
			}catch(Exception e) {
			}
		}
	}

	/** 确认是否删除评论 */
	final void confirmDeleteComment(final int position) {
		new AlertDialogBuilder(getCacheActivity()).setMessage(R.string.photo_detail_confirm_to_delete_comment).setPositiveButton(R.string.common_confirm, new CommentDeleteListener(this, position)).create()
				.show(getCacheActivity().getSupportFragmentManager(), AlertDialogFragment.TAG);
	}

	/** 删除指定位置的评论 */
	final void deleteComment(int position) {

		if (!NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance().getApplicationContext())) {
			showToastResSafely(R.string.error_no_net);
			return;
		}

		CommentBean comment = comments.get(position);

		CommentApi deleteCommentApi = new CommentApi(OauthPreferences.loadOauth(MeiPaiApplication.getInstance().getApplicationContext()));
		deleteCommentApi.destroyComment(comment.getId(), new DeleteCommentCallback(this, getFragmentManager(), position));
	}

	@SuppressWarnings("deprecation")
	final void shareToWeixinFriends() {
		if(checkNetwork()){
			openShareActivity(0);
		}
	}

	@SuppressWarnings("deprecation")
	final void shareToWeixinTimeline() {
		if(checkNetwork()){
			openShareActivity(1);
		}
	}

	/**
	 * Reports no network with a dialog rather than a toast, and returns false.
	 */
	private boolean checkNetwork() {
		if (!NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance().getApplicationContext())) {
			showDialogRes(R.string.error_no_net);
			return false;
		}
		return true;
	}

	final void shareToWeixinSession() {
		shareToWeixin(false);
	}

	final void shareToWeixinTimelineFlag() {
		shareToWeixin(true);
	}

	/** 显示举报原因 */
	private void showReportOptions() {
		if (checkPhotoDeleted()) {
			return;
		}
		new AlertDialogBuilder(getCacheActivity()).setTitle(R.string.report_reason)
				.setItems(
						new int[] { R.string.pornographic_picture, R.string.spam, R.string.politics, R.string.file_photo }, new ReportReasonListener(this)).create()
				.show(getCacheActivity().getSupportFragmentManager(), AlertDialogFragment.TAG);
	}

	/**
	 * Only the confirm button is wired; ProfileActionListener receives this fragment.
	 */
	private void showDeletePhotoDialog() {
		new AlertDialogBuilder(getCacheActivity()).setMessage(R.string.photo_detail_confirm_to_delete_photo).setPositiveButton(R.string.common_confirm, new ProfileActionListener(this)).create()
				.show(getCacheActivity().getSupportFragmentManager(), AlertDialogFragment.TAG);
	}

	/** 删除当前照片 */
	@SuppressWarnings("deprecation")
	final void deletePhoto() {
		if (!NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance().getApplicationContext())) {
			showToastResSafely(R.string.error_no_net);
		} else {
			OauthBean mOauth = OauthPreferences.loadOauth(MeiPaiApplication.getInstance().getApplicationContext());
			new PhotoApi(mOauth).deletePhoto(photoId, new PhotoDeleteCallback(this, getFragmentManager()));
		}
	}

	/** 请求照片数据 */
	@SuppressWarnings("deprecation")
	final void refreshComments() {
		if (!NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance().getApplicationContext())) {
			showToastResSafely(R.string.error_no_net);
			commentLoadState=CommentLoadState.LOAD_COMMENT_FAILED;
			updateCommentFooter();
		} else {
			OauthBean oauthBean = OauthPreferences.loadOauth(MeiPaiApplication.getInstance().getApplicationContext());
			PhotoApi photoApi = new PhotoApi(oauthBean);
			photoApi.getPhoto(photoId, new PhotoRequestCallback(this));
		}
	}

	/** 加载下一页评论 */
	final void loadNextCommentPage() {
		// The page number advances only when the request goes out, so commentPage always names the
		// page most recently asked for.
		requestCommentPage(commentPage + 1);
	}

	/** 刷新评论（加载第1页） */
	final void reloadFirstCommentPage() {
		// The page is reset to 1 even when the request is then dropped because another is in
		// flight or the device is offline.
		commentPage = 1;
		requestCommentPage(commentPage);
	}

	/** 检查照片是否被删除 */
	private boolean checkPhotoDeleted() {
		if (photoDeleted) {
			showToastResSafely(R.string.photo_deleted);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Ignores the tap when the photo is deleted or a like request is pending. Otherwise it sends
	 * unlike when liked, and like when not.
	 */
	final void toggleLike() {
		if (checkPhotoDeleted() || !canLike) {
			return;
		}

		if (!NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance().getApplicationContext())) {
			showToastResSafely(R.string.error_no_net);
		} else {
			if (photo.isIs_liked()) {
				unlikePhoto();
			} else {
				likePhoto();
			}
		}
	}

	/** 取消喜欢 */

	private void unlikePhoto() {
		canLike = false;
		new LikeApi(OauthPreferences.loadOauth(MeiPaiApplication.getInstance().getApplicationContext())).unlikeComment(photoId, new FollowRequestCallback(this));
	}
	
	
}

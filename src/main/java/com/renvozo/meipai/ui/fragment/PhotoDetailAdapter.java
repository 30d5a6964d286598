/*
 * Backs the photo detail list: row 0 is the photo itself, and row n shows comment n - 1 from
 * fragment.comments. For the photo row it chooses the image source from the fragment's image
 * cache: a cached original file, else a cached thumbnail whose listener chains into loadOriginal,
 * else a network load of the original, else a retry label when offline. It shares state with its
 * fragment (imageCache, handler, photo, imageLoaded) and with the listener and runnable objects it
 * creates. It also owns the audio player and downloader that releasePlayer shuts down.
 */
package com.renvozo.meipai.ui.fragment;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.GeoBean;
import com.renvozo.meipai.bean.comment.CommentBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.bean.photobean.SpannableStringBuilderSer;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.media.AudioPlayer;
import com.renvozo.meipai.media.FileDownloader;
import com.renvozo.meipai.ui.ShowBigImageActivity;
import com.renvozo.meipai.ui.UserHomepageActivity;
import com.renvozo.meipai.util.TimeFormatter;
import com.renvozo.meipai.view.AlertDialogBuilder;
import com.renvozo.meipai.view.AlertDialogFragment;
import com.renvozo.util.app.DeviceUtils;
import com.renvozo.util.bitmap.BitmapUtils;
import com.renvozo.util.bitmapfun.ui.RecyclingImageView;
import com.renvozo.util.bitmapfun.util.DrawableHolder;
import com.renvozo.util.debug.Debug;
import com.renvozo.util.net.NetworkUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

/** Adapter for the PhotoDetailFragment list. */
class PhotoDetailAdapter extends BaseAdapter {

	/**
	 * Must equal the number of distinct values getItemViewType returns, because the list recycles
	 * convertViews per type and getView casts each view's tag by that type.
	 */
	private static final int ROW_TYPE_COUNT = 2;

	/** Index of the photo view. */
	private static final int ITEM_VIEW_TYPE_PHOTO = 0;
	/** Index of the comment view. */
	private static final int ITEM_VIEW_TYPE_COMMENT = 1;

	/**
	 * Cap on the photo row height; 0 means not yet computed, and getView sets it once to four
	 * thirds of the screen width, e.g. 720 px wide gives 960.
	 */
	private int photoHeight = 0;
	/**
	 * Reference screen width that initLayoutParams scales the progress bar width against.
	 */
	private int mBaseWidth = 480;
	/**
	 * Rebuilt on every photo bind, so the audio bottom margin from one bind never carries into the
	 * next.
	 */
	private RelativeLayout.LayoutParams photoLayoutParams;
	private LinearLayout.LayoutParams progressLayoutParams;
	final PhotoDetailFragment fragment;
	private LayoutInflater inflater = LayoutInflater.from(MeiPaiApplication
			.getInstance().getApplicationContext());;

	/**
	 * Null until ThumbnailLoadListener first sets it; after that it holds the thumbnail bitmap
	 * that loadOriginal passes into the full-size load, and recycleBitmap frees it.
	 */
	DrawableHolder bitmapParams;

	//加载用户头像时的默认图
	private DrawableHolder avatarParams = new DrawableHolder();

	/**
	 * Calls initLayoutParams, which reads the fragment's activity window, so the fragment must be
	 * attached before the adapter is built.
	 */
	public PhotoDetailAdapter(PhotoDetailFragment fragment) {
		this.fragment = fragment;
		avatarParams.drawable = fragment.getResources().getDrawable(
				R.drawable.ic_default_avatar_small);

		initLayoutParams();
	}

	/**
	 * Passes the id under ARG_UID and starts the homepage through the fragment with
	 * FLAG_ACTIVITY_BROUGHT_TO_FRONT set.
	 */
	final void openUserHomepage(long userId){
		Intent intent = new Intent(
				MeiPaiApplication.getInstance().getApplicationContext(),
				UserHomepageActivity.class);
		intent.putExtra("ARG_UID", userId);
		intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		fragment.startActivity(intent);
	}

	/**
	 * Skipped when there is no cache or no thumbnail URL; on success its listener calls
	 * loadOriginal, so here the full image is requested only after the thumbnail arrives.
	 */
	private void loadThumbnail(final PhotoBean photo, final AudioPlayerHolder3 holder){
		if(fragment.imageCache != null && !TextUtils.isEmpty(photo.getThumbnail_pic())){
			// Unpauses cache work, which FullImageLoadListener pauses after each full image loads.
			fragment.imageCache.setPauseWork(false);
			fragment.imageCache.loadImage(photo.getThumbnail_pic(), holder.thumbnail, new ThumbnailLoadListener(this, photo, holder), null);
		}
	}

	/**
	 * 延迟初始化播放器点击事件
	 */
	private void delayBindClick(AudioPlayerHolder3 holder, int position){
		// Until this runs 200 ms later, the thumbnail keeps whatever click listener it had from an
		// earlier bind.
		fragment.handler.postDelayed(new PlayClickBinder(this, holder, position), 200);
	}

	/**
	 * Requests the original into the thumbnail view and passes bitmapParams along. Called from
	 * getView when nothing is cached and online, and from ThumbnailLoadListener after a thumbnail
	 * loads.
	 */
	final void loadOriginal(PhotoBean photo, AudioPlayerHolder3 holder){
		//尝试加载大图
		holder.retryLabel.setVisibility(View.GONE);
		if(fragment.imageCache != null && !TextUtils.isEmpty(photo.getOriginal_pic())){
			fragment.imageCache.setPauseWork(false);
			fragment.imageCache.loadImage(photo.getOriginal_pic(), holder.thumbnail, new FullImageLoadListener(this, holder), bitmapParams);
			// The retry click is bound as soon as the load starts, so the label already works if
			// it is shown again later.
			bindRetryClick(photo, holder);
			// Posts PhotoLoadRunnable 120 000 ms (two minutes) after the load starts,
			// whether or not the load has finished.
			fragment.handler.postDelayed(new PhotoLoadRunnable(this, holder), 120 * 1000);
		}
	}

	/**
	 * 可能进行第二次加载的时候绑定点击事件
	 */
	private void bindRetryClick(PhotoBean photo, AudioPlayerHolder3 holder){
		// Each call replaces the label's listener with a new RetryClickListener2 tied to this
		// holder and photo.
		holder.retryLabel.setOnClickListener(new RetryClickListener2(this, holder, photo));
	}
	
	/**
	 * Sets the width of the download progress bar by scaling a base value to the screen: 18 by
	 * default, 20 at exactly 480 px and 22 at exactly 320 px.
	 */
	private void initLayoutParams(){
		DisplayMetrics screen = new DisplayMetrics();
		fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(screen);
		Debug.warn("screen", "-screen->width:"+screen.widthPixels+"-height:"+screen.heightPixels);
		int progressLeftMargin = 18;//以480宽度为基准缩放
		if(screen.widthPixels == 480){
			progressLeftMargin = 20;
		}else if(screen.widthPixels == 320){
			progressLeftMargin = 22;
		}
		// Integer division against 480: 720 px gives 720*18/480 = 27, and 320 px gives 320*22/480
		// = 14.
		progressLeftMargin = screen.widthPixels * progressLeftMargin / mBaseWidth;
		progressLayoutParams= new LinearLayout.LayoutParams(progressLeftMargin, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Opens the full-screen viewer only if a non-empty cached file exists, preferring the original
	 * and falling back to the thumbnail. URLs that are empty or the text null count as absent. The
	 * viewer gets the photo bean, not the file path.
	 */
	final void openBigImage(){
		File imageFile = null;
		if(fragment.imageCache != null){
			if(!TextUtils.isEmpty(fragment.photo.getOriginal_pic()) && !"null".equals(fragment.photo.getOriginal_pic())){
				String path = fragment.imageCache.getCachePath(fragment.photo.getOriginal_pic()) + ".0";
				imageFile = new File(path);
			}
			// Also reached when the original has a URL but no cached file yet.
			if(imageFile == null || !imageFile.exists() || !imageFile.isFile()){
				if(!TextUtils.isEmpty(fragment.photo.getThumbnail_pic()) && !"null".equals(fragment.photo.getThumbnail_pic())){
					String path = fragment.imageCache.getCachePath(fragment.photo.getThumbnail_pic()) + ".0";
					imageFile = new File(path);
				}
			}
		}
		if(imageFile == null || !imageFile.exists() || !imageFile.isFile()){
			return;
		}
		// A zero-length cache file is deleted and nothing opens, so the next attempt finds no file
		// at all.
		if(imageFile.length() <= 0){
			imageFile.delete();
			return;
		}
		Intent intent = new Intent(
				MeiPaiApplication.getInstance().getApplicationContext(),
				ShowBigImageActivity.class);
		intent.putExtra("KEY_BUNDLE_SHOW_BIG_PHOTO_BEAN", fragment.photo);
		fragment.startActivity(intent);
	}


	/**
	 * Lists the with users by screen name; UserClickListener gets the same list, so item i maps to
	 * users.get(i).
	 */
	final void showWithUsersDialog() {
		final ArrayList<UserBean> users = fragment.photo.getWith_users();
		int count = users.size();
		String[] items = new String[count];
		for (int i = 0; i < count; i++) {
			UserBean withUser = users.get(i);
			items[i] = withUser.getScreen_name();
		}

		AlertDialogBuilder builder = new AlertDialogBuilder(
				fragment.getActivity());
		builder.setItems(items, new UserClickListener(this, users));
		AlertDialogFragment tFragement = builder.create();
		tFragement.show(fragment.getActivity().getSupportFragmentManager(),
				AlertDialogFragment.TAG);
	}

	/**
	 * Frees the thumbnail bitmap kept for the full-size load; does nothing before any thumbnail
	 * has loaded.
	 */
	protected void recycleBitmap(){
		if(bitmapParams != null){
			BitmapUtils.recycle(bitmapParams.bitmap);
		}
	}

	/**
	 * Stops the downloader first, then playback if it is running, then the ticker, and releases
	 * the player last.
	 */
	protected void releasePlayer(){
		playHelper.shutdown();
		if(audioPlayer.isPlaying()){
			audioPlayer.stop();
		}
		audioPlayer.stopTicker();
		audioPlayer.release();
	}

	protected AudioPlayer getAudioPlayer(){
		return audioPlayer;
	}

	@Override
	public int getCount() {
		// One photo row plus one row per comment; with null or empty comments only the photo row
		// shows. For example, 5 comments give 6 rows.
		return fragment.comments != null && fragment.comments.size() > 0 ? fragment.comments.size() + 1 : 1;
	}

	@Override
	public Object getItem(int position) {
		// Row 0 is the photo; row n maps to comment n - 1.
		return position == 0 ? fragment.photo : fragment.comments.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return ROW_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? ITEM_VIEW_TYPE_PHOTO : ITEM_VIEW_TYPE_COMMENT;
	}

	/**
	 * Created with the adapter and shut down by releasePlayer; getAudioPlayer hands out this same
	 * player.
	 */
	final FileDownloader playHelper = new FileDownloader();
	final AudioPlayer audioPlayer = new AudioPlayer();


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// On first use it inflates a row and stores a holder in its tag for each type; recycled
		// views reuse the tagged holder. The row is then filled, and for the photo row this also
		// decides how the image loads.
		View view = convertView;
		int type = getItemViewType(position);
		AudioPlayerHolder3 playerHolder = null;
		ViewHolder holder = null;
		if (view == null) {
			switch (type) {
			case ITEM_VIEW_TYPE_PHOTO:
				// Holder field names do not match the views they hold (size holds the location
				// text, hint the like count, status the comment count); this block sets the
				// mapping.
				playerHolder = new AudioPlayerHolder3(this);
				view = inflater.inflate(R.layout.photo_detail_row_photo, null);
				playerHolder.retryLabel = (TextView)view.findViewById(R.id.tv_photo_detail_time_out);
				playerHolder.divider = view.findViewById(R.id.view_solid);
				playerHolder.cover = (RecyclingImageView) view
						.findViewById(R.id.iv_photo_detail_row_userinfo_part_avatar);
				playerHolder.icon = (ImageView) view
						.findViewById(R.id.iv_photo_detail_row_userinfo_part_daren);
				playerHolder.title = (TextView) view
						.findViewById(R.id.tv_photo_detail_row_userinfo_part_name);
				playerHolder.artist = (TextView) view
						.findViewById(R.id.tv_photo_detail_row_photo_part_caption);
				playerHolder.hint = (TextView) view
						.findViewById(R.id.tv_photo_detail_row_photo_part_like);
				playerHolder.status = (TextView) view
						.findViewById(R.id.tv_photo_detail_row_photo_part_comment);
				playerHolder.time = (TextView) view
						.findViewById(R.id.tv_photo_detail_row_photo_part_date);
				playerHolder.total = (TextView) view
						.findViewById(R.id.tv_photo_detail_row_photo_part_from);
				playerHolder.size = (TextView) view
						.findViewById(R.id.tv_photo_detail_row_photo_part_location);

				playerHolder.subtitle = (TextView) view
						.findViewById(R.id.tv_photo_detail_row_photo_part_togehter);
				playerHolder.audioPanel = (LinearLayout) view
						.findViewById(R.id.ll_photo_detail_row_photo_part_togehter);
				playerHolder.bufferBar = (ProgressBar)view.findViewById(R.id.pb_photo_detail_loading);

				//播放控制条
				playerHolder.durationLabel = (TextView) view
						.findViewById(R.id.tv_nearby_photo_row_play_time);
				playerHolder.thumbnail = (RecyclingImageView) view
						.findViewById(R.id.iv_nearby_photo_row_play_bg);
				playerHolder.playLayout = (LinearLayout) view
						.findViewById(R.id.btn_nearby_photo_row_play);
				playerHolder.playIcon = (ImageView) view
						.findViewById(R.id.iv_nearby_photo_row_play_icon);
				playerHolder.loadingView = (ProgressBar) view
						.findViewById(R.id.pb_nearby_photo_row_download);
				playerHolder.playProgress = (ProgressBar) view
						.findViewById(R.id.pb_nearby_photo_row_play);
				playerHolder.controlBar = (RelativeLayout)view.findViewById(R.id.ll_photo_detail_header);
				view.setTag(playerHolder);
				break;
			case ITEM_VIEW_TYPE_COMMENT:
				holder = new ViewHolder(this);
				view = inflater.inflate(R.layout.photo_detail_row_comment, null);
				holder.photo = (RecyclingImageView) view
						.findViewById(R.id.iv_photo_detail_row_comment_avatar);
				holder.avatar = (ImageView) view
						.findViewById(R.id.iv_photo_detail_row_comment_daren);
				holder.date = (TextView) view
						.findViewById(R.id.tv_photo_detail_row_comment_caption);
				holder.count = (TextView) view
						.findViewById(R.id.tv_photo_detail_row_comment_date);
				holder.name = (TextView) view
						.findViewById(R.id.tv_photo_detail_row_comment_name);
				holder.badge = (ImageView)view.findViewById(R.id.iv_photo_detail_row_whisper);
				view.setTag(holder);
				break;
			}
		} else {
			switch (type) {
			case ITEM_VIEW_TYPE_PHOTO:
				// The cast holds because the list only passes a convertView built for the same
				// view type.
				playerHolder = (AudioPlayerHolder3) view.getTag();
				break;
			case ITEM_VIEW_TYPE_COMMENT:
				holder = (ViewHolder) view.getTag();
				break;
			}
		}


		switch (type) {
		case ITEM_VIEW_TYPE_PHOTO:
			PhotoBean photo = (PhotoBean) getItem(position);


			// Location is shown and clickable only when geo exists and has a non-empty location.
			GeoBean geo = photo.getGeo();
			if (geo != null && !geo.equals("")
					&& !TextUtils.isEmpty(geo.getLocation())) {
				playerHolder.size.setVisibility(View.VISIBLE);
				playerHolder.size.setText(geo.getLocation());
				playerHolder.size.setOnClickListener(new DetailClickListener2(this, position));
			} else {
				playerHolder.size.setVisibility(View.GONE);
			}

			playerHolder.controlBar.setOnClickListener(new DetailClickListener2(this, position));

			int deviceScreenWidth = DeviceUtils.getScreenWidth();
			int screenWidth = deviceScreenWidth;
			// Computed on the first photo bind only and kept for the adapter's life.
			if(photoHeight == 0){
				photoHeight = (screenWidth * 4) / 3;
			}


			// Height comes from the photo's own size when its width is known, else from the cached
			// thumbnail's aspect ratio, else from a default dimension, and is then capped at
			// photoHeight. With a 720 px screen and a 1000x2000 photo: 2000*720/1000 = 1440,
			// capped to 960.
			int h = 0;
			if(photo.getWidth() > 0){
				h = photo.getHeight() * screenWidth / photo.getWidth();
			}else{
				String path = null;
				File thumbFile = null;
				if(fragment.imageCache != null && !TextUtils.isEmpty(photo.getThumbnail_pic())){
					path = fragment.imageCache.getCachePath(photo.getThumbnail_pic()) + ".0";
					thumbFile = new File(path);
				}
				if(thumbFile != null && thumbFile.exists() && thumbFile.isFile()){
					float aspect = BitmapUtils.getAspectRatio(path);
					// If the ratio is not positive, h stays 0.
					if (aspect > 0) {
						// Rounded half up: aspect 1.5 on a 720 px screen gives 480.
						h = new BigDecimal(screenWidth / aspect).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
					}
				}else{
					h = fragment.getResources().getDimensionPixelOffset(R.dimen.photo_detail_default_height);
				}
			}
			h = h > photoHeight ? photoHeight : h;
			photoLayoutParams = new RelativeLayout.LayoutParams(screenWidth, h);
			playerHolder.retryLabel.setLayoutParams(photoLayoutParams);
			// Photos with audio show the divider and play bar and give the image a bottom margin;
			// photos without audio drop all three.
			if(photo.getAudio_time() > 0){
				playerHolder.divider.setVisibility(View.VISIBLE);
				playerHolder.playLayout.setVisibility(View.VISIBLE);
				photoLayoutParams.bottomMargin = fragment.getResources().getDimensionPixelOffset(R.dimen.nearby_photo_onepic_no_voice_margin_top);
			}else{
				playerHolder.divider.setVisibility(View.GONE);
				playerHolder.playLayout.setVisibility(View.GONE);
				photoLayoutParams.bottomMargin = 0;
			}
			playerHolder.thumbnail.setLayoutParams(photoLayoutParams);
			playerHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);



			// Uses fragment.photo, which is the same object getItem(0) returns for this row.
			String timeCount = String.format("%s\"",fragment.photo.getAudio_time());
			playerHolder.durationLabel.setText(timeCount);

			// Cache files are named by the cache path plus .0, the same rule FullImageLoadListener
			// and openBigImage use. None of this branch runs when there is no cache or the
			// original URL is empty.
			if(fragment.imageCache != null && !TextUtils.isEmpty(photo.getOriginal_pic())){
				String key = fragment.imageCache.getCachePath(photo.getOriginal_pic());
				File mImageFileOriginal = new File(key + ".0");
				if(mImageFileOriginal != null && mImageFileOriginal.exists() && mImageFileOriginal.isFile()){
					fragment.logDebug("有大图");
					// An empty original file is deleted and nothing loads on this bind. The next
					// bind then finds no original and takes the thumbnail or network path.
					if(mImageFileOriginal.length() <= 0){
						mImageFileOriginal.delete();
						fragment.logDebug("大图损坏，已删除");
					}else{
						fragment.logDebug("有大图，准备加载...");
						// Set before the load finishes. This path passes no callback, so
						// localImagePath is not set here.
						fragment.imageLoaded = true;
						playerHolder.bufferBar.setVisibility(View.GONE);
						// No callback is passed, so bufferBar is hidden up front instead of by
						// ShowFullImageTask.
						fragment.imageCache.loadImage(photo.getOriginal_pic(), playerHolder.thumbnail, null);
					}
				}else{
					fragment.logDebug("无大图");
					File mImageFileThumbnail = null;
					if(fragment.imageCache != null && !TextUtils.isEmpty(photo.getThumbnail_pic())){
						String thumbKey = fragment.imageCache.getCachePath(photo.getThumbnail_pic());
						mImageFileThumbnail = new File(thumbKey + ".0");
					}
					if(mImageFileThumbnail != null && mImageFileThumbnail.exists() && mImageFileThumbnail.isFile()){
						fragment.logDebug("无大图，有小图");
						// An empty thumbnail is deleted and nothing loads on this bind.
						if(mImageFileThumbnail.length() <= 0){
							fragment.logDebug("无大图，有小图，小图损坏，已删除");
							mImageFileThumbnail.delete();
						}else{
							fragment.logDebug("无大图，有小图,准备加载小图...");
							playerHolder.bufferBar.setVisibility(View.GONE);
							loadThumbnail(photo, playerHolder);
						}
					}else{
						// The progress bar stays visible while the original downloads;
						// ShowFullImageTask hides it on success.
						playerHolder.bufferBar.setVisibility(View.VISIBLE);
						if(NetworkUtils.isNetworkAvailable(MeiPaiApplication
								.getInstance().getApplicationContext())){
							fragment.logDebug("无大图，也无小图，准备加载大图...");
							loadOriginal(photo, playerHolder);
						}else{
							fragment.logDebug("无大图，也无小图，准备加载大图，无网络显示重载");
							playerHolder.bufferBar.setVisibility(View.GONE);
							playerHolder.retryLabel.setVisibility(View.VISIBLE);
							// Lets the user start the original load again by tapping the retry
							// label.
							bindRetryClick(photo, playerHolder);
						}
					}
				}
			}



			UserBean user = photo.getUser();
			// Avatar, isDaren icon and name are set only when a user exists; otherwise a recycled
			// row keeps its previous values.
			if (user != null && !user.equals("") && fragment.imageCache != null) {
				fragment.imageCache.loadImage(user.getAvatar(), playerHolder.cover, null, avatarParams);
				if (user.isDaren()) {
					playerHolder.icon.setVisibility(View.VISIBLE);
				} else {
					playerHolder.icon.setVisibility(View.GONE);
				}

				SpannableStringBuilderSer userNameStringBuilderSer = user
						.readScreenName_spannable(playerHolder.title.getTextSize());
				playerHolder.title.setText(userNameStringBuilderSer);
			}

			SpannableStringBuilder captionSSB = null; 
			if(!TextUtils.isEmpty(photo.getCaption())){
				captionSSB = photo.readCaption_spannable(playerHolder.artist.getTextSize());
			}
			// The caption hides when the caption is empty or builds to empty spannable text.
			if (TextUtils.isEmpty(captionSSB)) {
				playerHolder.artist.setVisibility(View.GONE);
			} else {
				playerHolder.artist.setVisibility(View.VISIBLE);
				playerHolder.artist.setText(captionSSB);
				playerHolder.artist
				.setOnClickListener(fragment.captionClickListener);
			}

			String commentTXT = fragment.getString(R.string.photo_detail_comment);
			// A count of 0 or below shows as 0.
			if (photo.getComments_count() > 0) {
				commentTXT = String.format(commentTXT,
						String.valueOf(photo.getComments_count()));
				playerHolder.status.setText(commentTXT);
			} else {
				commentTXT = String.format(commentTXT, "0");
				playerHolder.status.setText(commentTXT);
			}

			if (!TextUtils.isEmpty(photo.getCreated_at())) {
				playerHolder.time.setText(TimeFormatter
						.formatTimeOrDate(photo.getCreated_at()));
			}

			String sourceTXT = fragment.getString(R.string.photo_detail_come_from);
			String realTXT = "";
			// Campaign wins over source; with neither, the label is set to empty text, which also
			// clears a recycled row.
			if (photo.getCampaign() != null && !TextUtils.isEmpty(photo.getCampaign())) {
				realTXT = String.format(sourceTXT, photo.getCampaign());
			} else if (!TextUtils.isEmpty(photo.getSource())) {
				realTXT = String.format(sourceTXT, photo.getSource());
			}
			playerHolder.total.setText(realTXT);

			if (photo.getLikes_count() > 0) {
				playerHolder.hint.setVisibility(View.VISIBLE);
				playerHolder.hint.setText(String.valueOf(photo.getLikes_count()));
			} else {
				playerHolder.hint.setVisibility(View.GONE);
			}

			ArrayList<UserBean> withUsers = photo.getWith_users();
			// Names are joined with commas and the trailing comma is removed, e.g. A and B give
			// "A,B".
			if (withUsers != null && withUsers.size() != 0) {
				playerHolder.audioPanel.setVisibility(View.VISIBLE);
				StringBuilder sb = new StringBuilder();
				for (UserBean withUser : withUsers) {
					sb.append(withUser.getScreen_name()).append(",");
				}
				if (sb.length() > 0) {
					sb.deleteCharAt(sb.length() - 1);
				}
				String together = String.format(
						fragment.getString(R.string.photo_detail_together),
						sb.toString());
				SpannableString spannable = new SpannableString(together);
				ForegroundColorSpan color = new ForegroundColorSpan(fragment
						.getResources().getColor(R.color.username));
				// Colors from index 1 up to three characters before the end; for formatted text of
				// length 12 that colors indexes 1 to 8.
				spannable.setSpan(color, 1, together.length() - 3,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				playerHolder.subtitle.setText(spannable);

				playerHolder.audioPanel
				.setOnClickListener(new DetailClickListener2(this, position));
			} else {
				playerHolder.audioPanel.setVisibility(View.GONE);
			}
			// bind runs before the click binder is posted, and the progress bar width is reset to
			// the initLayoutParams value on every bind.
			playerHolder.bind();
			delayBindClick(playerHolder, position);//留给ui初始化
			playerHolder.loadingView.setLayoutParams(progressLayoutParams);// 重置下载进度条的layoutparams
			break;
		case ITEM_VIEW_TYPE_COMMENT:
			// Comment rows index comments from 0, so the avatar click listener gets the comment
			// index, not the row position.
			int index = position - 1;
			CommentBean commentBean = fragment.comments.get(index);
			UserBean cUser = commentBean.getUser();
			if(fragment.imageCache != null){
				fragment.imageCache.loadImage(cUser.getAvatar(), holder.photo, null, avatarParams);
			}
			holder.photo.setOnClickListener(new DetailClickListener2(this, index));
			if (cUser.isDaren()) {
				holder.avatar.setVisibility(View.VISIBLE);
			} else {
				holder.avatar.setVisibility(View.GONE);
			}
			SpannableStringBuilderSer contentS = commentBean
					.readContent_spannable(holder.date.getTextSize());
			holder.date.setText(contentS);
			holder.count.setText(TimeFormatter.formatTimeOrDate(commentBean
					.getCreated_at()));

			// The private badge shows only on private comments (non-zero recipient id), and only
			// when the current user is the recipient or the author.
			if (commentBean.getIn_private_to_uid() != 0) {
				if (commentBean.getIn_private_to_uid() == fragment.currentUserId 
						|| commentBean.getUser().getId() == fragment.currentUserId) {
					holder.badge.setVisibility(View.VISIBLE);
				} else {
					holder.badge.setVisibility(View.GONE);
				}
			} else {
				holder.badge.setVisibility(View.GONE);
			}

			SpannableStringBuilderSer userNameStringBuilderSer = cUser
					.readScreenName_spannable(holder.name.getTextSize());
			holder.name.setText(userNameStringBuilderSer);
			break;
		}

		return view;
	}
}

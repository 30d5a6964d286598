/*
 * Binds the fragment's photoList of NearbyPhotosCombinedBean rows using two row layouts. Type 0,
 * one photo, shows the author header, caption, upload state, a sized thumbnail, the like count and
 * up to two comments. Type 1, several photos, shows the header plus a grid filled by a new
 * AlbumAdapter. The adapter reads the fragment's list and image loaders directly, so the fragment
 * must keep photoList current and notify this adapter. It owns an AudioPlayer and a
 * FileDownloader, which release() shuts down. Listeners made here carry the row position to
 * NearbyPhotoClickListener and DeleteConfirmListener.
 */
package com.renvozo.meipai.ui.fragment;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.comment.CommentBean;
import com.renvozo.meipai.bean.nearby.NearbyPhotosBean;
import com.renvozo.meipai.bean.nearby.NearbyPhotosCombinedBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.bean.photobean.SpannableStringBuilderSer;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.media.AudioPlayer;
import com.renvozo.meipai.media.FileDownloader;
import com.renvozo.meipai.util.DistanceFormatter;
import com.renvozo.meipai.util.TimeFormatter;
import com.renvozo.meipai.widgets.FullHeightGridView;
import com.renvozo.util.app.DeviceUtils;
import com.renvozo.util.bitmapfun.ui.RecyclingImageView;
import com.renvozo.util.bitmapfun.util.DrawableHolder;

import java.util.ArrayList;
import java.util.Date;

class NearbyPhotoAdapter2 extends BaseAdapter {

    private final LayoutInflater inflater;

    /**
     * Shut down in release(). The field is package-visible so other classes in this package can
     * use it.
     */
    final FileDownloader playbackData;
    /**
     * Created once per adapter and shared by all rows. stopPlayback and releasePlayer act on it.
     */
    final AudioPlayer audioPlayer;
    /**
     * Replaced on every type-0 bind, so it holds the layout of the single-photo row bound most
     * recently.
     */
    RelativeLayout.LayoutParams onePicLayoutParams;
    private RelativeLayout.LayoutParams longNameLayoutParams;
    private RelativeLayout.LayoutParams nameLayoutParams;

    /**
     * Cap on the single-photo thumbnail height, 196dp converted to pixels for the device.
     */
    private int thumbnailMaxHeight;

    /**
     * Placeholder for avatar loads, taken from the small default avatar drawable.
     */
    private DrawableHolder avatarLoadingOptions;

    final NearbyPhotoFragment fragment;

    /**
     * One listener shared by every album grid. It looks the photo up through the grid's own
     * adapter, so it needs no row position.
     */
    private AdapterView.OnItemClickListener itemClickListener = new NearbyPhotoItemClickListener(this);

    Context context;
    /**
     * Row that stopPlayback resets. This class only reads it; it starts at 0 until set elsewhere.
     */
    int position;

    public NearbyPhotoAdapter2(NearbyPhotoFragment fragment, Context context) {
        super();
        this.fragment = fragment;
        this.context = context;

        this.inflater = LayoutInflater.from(context);
        this.audioPlayer = new AudioPlayer();
        this.playbackData = new FileDownloader();

        thumbnailMaxHeight = DeviceUtils.dpToPx(196.0F);

        this.avatarLoadingOptions = new DrawableHolder();
        this.avatarLoadingOptions.drawable = fragment.getResources().getDrawable(R.drawable.ic_default_avatar_small);

        // Names longer than 15 characters get a fixed 130dp width; shorter names wrap their
        // content.
        longNameLayoutParams = new RelativeLayout.LayoutParams(DeviceUtils.dpToPx(130.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
        nameLayoutParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shuts the downloader down first, then stops and releases the player.
     */
    final void release() {
        if (null != playbackData) {
            playbackData.shutdown();
        }
        releasePlayer();
    }

    final void releasePlayer() {
        // The ticker is stopped before the player is released.
        if (null != audioPlayer) {
            audioPlayer.stopTicker();
            audioPlayer.release();
        }
    }

    final void stopPlayback() {
        // Acts only when the player is playing or paused. It stops the player, sets status 2 on
        // the PlayerBean of the first photo in the row at position, and redraws the list so that
        // row shows the new state. A row with no photos is stopped but not redrawn.
        if (null != audioPlayer && (audioPlayer.isPlaying() || audioPlayer.isPaused())) {
            audioPlayer.stop();

            // update view
            NearbyPhotosCombinedBean nearbyPhoto = (NearbyPhotosCombinedBean) getItem(position);
            if (nearbyPhoto != null) {
                ArrayList<NearbyPhotosBean> photosList = nearbyPhoto.getNearby_photos();
                if ((photosList != null) && (photosList.size() > 0)) {
                    PhotoBean photo = photosList.get(0).getPhoto();
                    photo.getPlayerBean().setStatus(2);
                    notifyDataSetChanged();
                }

            }

        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return fragment.photoList != null ? fragment.photoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (fragment.photoList != null && position < fragment.photoList.size()) ? fragment.photoList
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A row with more than one photo is type 1; all others are type 0, including rows with one
        // photo, an empty or null list, or an out-of-range position. For example, 3 photos gives
        // 1, 1 photo gives 0 and null gives 0. The result must stay within
        // 0..getViewTypeCount()-1.
        int size = 0;
        if (fragment.photoList != null && fragment.photoList.size() > position) {
            ArrayList<NearbyPhotosBean> photosList = fragment.photoList.get(position).getNearby_photos();
            if (photosList != null) {
                size = photosList.size();
            }
        }
        return size > 1 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AudioPlayerHolder2 audioHolder = null;
        AlbumViewHolder albumHolder = null;

        int type = getItemViewType(position);

        // Each layout inflates once and keeps its holder in the view tag. ListView hands back only
        // a recycled view of the same type, so casting the tag matches the layout.
        switch (type) {
            case 0:
                AudioPlayerHolder2 holder = null;
                if (convertView == null) {
                    holder = new AudioPlayerHolder2(NearbyPhotoAdapter2.this);
                    convertView = inflater.inflate(R.layout.nearby_photo_row_onepic, null);
                    holder.nameView = (TextView) convertView.findViewById(R.id.tv_nearby_photo_item_name);
                    holder.distanceView = (TextView) convertView.findViewById(R.id.tv_nearby_photo_item_distance);
                    holder.dateView = (TextView) convertView.findViewById(R.id.tv_nearby_photo_item_date);
                    holder.nameView2 = (TextView) convertView.findViewById(R.id.tv_nearby_photo_item_caption);
                    holder.avatarView = (RecyclingImageView) convertView.findViewById(R.id.iv_nearby_photo_item_avatar);
                    holder.darenIcon = (ImageView) convertView.findViewById(R.id.iv_nearby_photo_item_avatar_daren);
                    holder.photoView = (RecyclingImageView) convertView.findViewById(R.id.iv_nearby_photo_row_play_bg);
                    holder.playButton = (ImageView) convertView.findViewById(R.id.iv_nearby_photo_row_play_icon);
                    holder.loadingBar = (ProgressBar) convertView.findViewById(R.id.pb_nearby_photo_row_download);
                    holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_nearby_photo_row_play);
                    holder.durationView = (TextView) convertView.findViewById(R.id.tv_nearby_photo_row_play_time);
                    holder.voiceLayout = (LinearLayout) convertView.findViewById(R.id.ll_nearby_photo_row_play);
                    holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_interact);
                    holder.subtitleView = (TextView) convertView.findViewById(R.id.tv_nearby_photo_interact_like);
                    holder.titleViews[0] = (TextView) convertView.findViewById(R.id.tv_nearby_photo_interact_comment_0_username);
                    holder.titleViews[1] = (TextView) convertView.findViewById(R.id.tv_nearby_photo_interact_comment_1_username);
                    holder.countViews[0] = (TextView) convertView.findViewById(R.id.tv_nearby_photo_interact_comment_0_content);
                    holder.countViews[1] = (TextView) convertView.findViewById(R.id.tv_nearby_photo_interact_comment_1_content);
                    holder.extraLayout = (LinearLayout) convertView.findViewById(R.id.ll_nearby_photo_row_create_state);
                    holder.retryButton = (Button) convertView.findViewById(R.id.btn_nearby_photo_row_create_state);
                    holder.weiboIcon = (ImageView) convertView.findViewById(R.id.iv_nearby_photo_item_weibo);
                    convertView.setTag(holder);
                } else {
                    holder = (AudioPlayerHolder2) convertView.getTag();
                }
                audioHolder = holder;
                break;

            case 1:
                AlbumViewHolder albumViewHolder = null;
                if (convertView == null) {
                    albumViewHolder = new AlbumViewHolder(NearbyPhotoAdapter2.this);
                    convertView = inflater.inflate(R.layout.nearby_photo_row_album, null);
                    albumViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_nearby_photo_item_name);
                    albumViewHolder.distanceView = (TextView) convertView.findViewById(R.id.tv_nearby_photo_item_distance);
                    albumViewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_nearby_photo_item_date);
                    albumViewHolder.avatarView = (RecyclingImageView) convertView.findViewById(R.id.iv_nearby_photo_item_avatar);
                    albumViewHolder.darenIcon = (ImageView) convertView.findViewById(R.id.iv_nearby_photo_item_avatar_daren);
                    albumViewHolder.weiboIcon = (ImageView) convertView.findViewById(R.id.iv_nearby_photo_item_weibo);
                    albumViewHolder.albumGrid = (FullHeightGridView) convertView.findViewById(R.id.gv_nearby_photo_item_album);
                    albumViewHolder.albumGrid.setOnItemClickListener(itemClickListener);
                    convertView.setTag(albumViewHolder);
                } else {
                    albumViewHolder = (AlbumViewHolder) convertView.getTag();
                }
                albumHolder = albumViewHolder;

                break;
        }

        // A row without photos returns its view as inflated or recycled, without binding any data.
        NearbyPhotosCombinedBean data = (NearbyPhotosCombinedBean) getItem(position);
        ArrayList<NearbyPhotosBean> displayList = data.getNearby_photos();
        if ((displayList == null) || (displayList.size() <= 0)) {
            return convertView;
        }

        PhotoBean photo = null;
        UserBean user = null;
        photo = displayList.get(0).getPhoto();
        if (photo != null) {
            user = photo.getUser();
            photo.getGeo();
        }

        switch (type) {
            case 0:
                // The type-0 header is filled only when the photo has a user; the avatar click
                // listener below is set either way.
                if (null != user) {
                    SpannableStringBuilderSer nickName = user.readScreenName_spannable(audioHolder.nameView.getTextSize());
                    if (!TextUtils.isEmpty(nickName)) {
                        audioHolder.nameView.setText(nickName);
                    } else {
                        audioHolder.nameView.setText("");
                    }

                    // A 16-character screen name, for example, takes the fixed 130dp layout.
                    if (user.getScreen_name().length() > 15) {
                        audioHolder.nameView.setLayoutParams(longNameLayoutParams);
                    } else {
                        audioHolder.nameView.setLayoutParams(nameLayoutParams);
                    }

                    // Any gender other than "f", including null, shows the male icon.
                    if ("f".equals(user.getGender())) {
                        audioHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_gender_female_color, 0);
                    } else {
                        audioHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_gender_male_color, 0);
                    }

                    if (user.isDaren()) {
                        audioHolder.darenIcon.setVisibility(View.VISIBLE);
                    } else {
                        audioHolder.darenIcon.setVisibility(View.GONE);
                    }

                    // When the fragment has no image worker, the avatar is not loaded.
                    if (NearbyPhotoAdapter2.this.fragment.imageWorker != null)
                        NearbyPhotoAdapter2.this.fragment.imageWorker.loadImage(user.getAvatar(), audioHolder.avatarView, avatarLoadingOptions);
                }
                // A new listener is made on each bind so the position it holds matches the row the
                // recycled view now shows.
                audioHolder.avatarView.setOnClickListener(new NearbyPhotoClickListener(NearbyPhotoAdapter2.this, position));

                audioHolder.distanceView.setText(DistanceFormatter.formatDistance(displayList.get(0).getDistance()));
                audioHolder.dateView.setText(TimeFormatter.formatTimeAgo(photo.getCreated_at()));
                // The weibo badge appears only for a bound account, with the verified icon when
                // the user is verified.
                if (user != null && user.is_weibo_binded()) {
                    audioHolder.weiboIcon.setVisibility(View.VISIBLE);
                    if (user.isVerified()) {
                        audioHolder.weiboIcon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_weibo_v));
                    } else {
                        audioHolder.weiboIcon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_weibo));
                    }
                } else {
                    audioHolder.weiboIcon.setVisibility(View.GONE);
                }

                // caption
                SpannableStringBuilder caption = photo.readCaption_spannable(audioHolder.nameView2.getTextSize());
                if (TextUtils.isEmpty(caption)) {
                    audioHolder.nameView2.setVisibility(View.GONE);
                } else {
                    audioHolder.nameView2.setVisibility(View.VISIBLE);
                    audioHolder.nameView2.setText(caption);
                }

                // create state
                if (photo.getCreate_state() == PhotoBean.CreateState.FAILED.getValue()) {
                    audioHolder.extraLayout.setVisibility(View.VISIBLE);
                    audioHolder.retryButton.setOnClickListener(new NearbyPhotoClickListener(NearbyPhotoAdapter2.this, position));
                } else if (photo.getCreate_state() == PhotoBean.CreateState.UPLOADING.getValue()) {
                    Date date = new Date();
                    // Integer division truncates, so 659999 ms counts as 10 minutes.
                    long minutes = (date.getTime() - photo.getId()) / 1000 / 60;
                    if (minutes > 10) {
                        audioHolder.extraLayout.setVisibility(View.VISIBLE);
                        audioHolder.retryButton.setOnClickListener(new NearbyPhotoClickListener(NearbyPhotoAdapter2.this, position));

                        photo.setCreate_state(PhotoBean.CreateState.FAILED.getValue());
                    } else {
                        audioHolder.extraLayout.setVisibility(View.GONE);
                    }
                } else {
                    audioHolder.extraLayout.setVisibility(View.GONE);
                }


                // image
                int width = context.getResources().getDimensionPixelOffset(R.dimen.nearby_photo_onepic_width);
                int height = thumbnailMaxHeight;
                if (photo.getWidth() != 0) {
                    height = width * photo.getHeight() / photo.getWidth();
                    if (height > thumbnailMaxHeight) {
                        height = thumbnailMaxHeight;
                    }
                }

                onePicLayoutParams = new RelativeLayout.LayoutParams(width, height);
                audioHolder.photoView.setLayoutParams(onePicLayoutParams);

                String url = photo.getThumbnail_pic();
                // Network URLs load through imageWorker; any other string goes to imageResizer.
                // Either load is skipped when its loader is null.
                if (URLUtil.isNetworkUrl(url)) {
                    if (fragment.imageWorker != null)
                        fragment.imageWorker.loadImage(url, audioHolder.photoView, null, null);
                } else {
                    if (fragment.imageResizer != null)
                        fragment.imageResizer.loadImage(url, audioHolder.photoView, null, null);
                }

                // comments & likes
                if ((photo.getComments() == null || photo.getComments().size() <= 0) && photo.getLikes_count() <= 0) {
                    audioHolder.contentLayout.setVisibility(View.GONE);
                } else {
                    audioHolder.contentLayout.setVisibility(View.VISIBLE);
                }

                if (photo.getLikes_count() > 0) {
                    // Fills the nearby_photo_like format string with the like count.
                    String likeCount = String.format(context.getString(R.string.nearby_photo_like), photo.getLikes_count());
                    audioHolder.subtitleView.setVisibility(View.VISIBLE);
                    audioHolder.subtitleView.setText(likeCount);
                } else {
                    audioHolder.subtitleView.setVisibility(View.GONE);
                }

                // All four comment views are hidden first, because a recycled row may still show
                // the previous row's comments.
                audioHolder.countViews[0].setVisibility(View.GONE);
                audioHolder.countViews[1].setVisibility(View.GONE);
                audioHolder.titleViews[0].setVisibility(View.GONE);
                audioHolder.titleViews[1].setVisibility(View.GONE);
                ArrayList<CommentBean> commentList = photo.getComments();
                if (commentList != null && commentList.size() > 0) {
                    // Shows at most two comments: count is min(size, 2), so 5 comments show slots
                    // 0 and 1. A null comment ends the loop and leaves the later slots hidden.
                    final int count = commentList.size() > 2 ? 2 : commentList.size();
                    CommentBean comment = null;
                    for (int index = 0; index < count; index++) {
                        comment = commentList.get(index);
                        if (index <= 1 && comment != null) {

                            audioHolder.titleViews[index].setVisibility(View.VISIBLE);
                            audioHolder.countViews[index].setVisibility(View.VISIBLE);

                            // The comment author's name is drawn with fake bold. Text is set only
                            // when it is non-empty.
                            SpannableStringBuilderSer titleObject = comment.getUser().readScreenName_spannable(true, audioHolder.titleViews[index].getTextSize());
                            audioHolder.titleViews[index].getPaint().setFakeBoldText(true);
                            if (!TextUtils.isEmpty(titleObject)) {
                                audioHolder.titleViews[index].setText(titleObject);
                            }

                            SpannableStringBuilderSer contentObject = comment.readContent_spannable(audioHolder.countViews[index].getTextSize());
                            if (!TextUtils.isEmpty(contentObject)) {
                                audioHolder.countViews[index].setText(contentObject);
                            }
                        } else {
                            break;
                        }
                    }
                }


                // Runs after all the views above are filled, passing the holder the row position.
                audioHolder.bind(position);
                break;
            case 1:
                // Unlike type 0, this header tolerates a null user and clears the name instead.
                SpannableStringBuilderSer nickName = user != null ? user.readScreenName_spannable(albumHolder.nameView.getTextSize()) : null;
                if (!TextUtils.isEmpty(nickName)) {
                    albumHolder.nameView.setText(nickName);
                } else {
                    albumHolder.nameView.setText("");
                }

                // The same 15-character rule as type 0 chooses the name width.
                if (user != null && user.getScreen_name().length() > 15) {
                    albumHolder.nameView.setLayoutParams(longNameLayoutParams);
                } else {
                    albumHolder.nameView.setLayoutParams(nameLayoutParams);
                }

                if (null != user) {
                    if (user.getGender() != null && "f".equals(user.getGender())) {
                        albumHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_gender_female_color, 0);
                    } else {
                        albumHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_gender_male_color, 0);
                    }

                    if (user.isDaren()) {
                        albumHolder.darenIcon.setVisibility(View.VISIBLE);
                    } else {
                        albumHolder.darenIcon.setVisibility(View.GONE);
                    }
                }

                albumHolder.distanceView.setText(DistanceFormatter.formatDistance(displayList.get(0).getDistance()));
                albumHolder.dateView.setText(TimeFormatter.formatTimeAgo(displayList.get(0).getPhoto().getCreated_at()));
                if (user != null && user.is_weibo_binded()) {
                    albumHolder.weiboIcon.setVisibility(View.VISIBLE);
                    if (user.isVerified()) {
                        albumHolder.weiboIcon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_weibo_v));
                    } else {
                        albumHolder.weiboIcon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_weibo));
                    }
                } else {
                    albumHolder.weiboIcon.setVisibility(View.GONE);
                }

                if (fragment.imageWorker != null && user != null)
                    fragment.imageWorker.loadImage(user.getAvatar(), albumHolder.avatarView, avatarLoadingOptions);
                // The avatar listener is attached even when the user is null.
                albumHolder.avatarView.setOnClickListener(new NearbyPhotoClickListener(NearbyPhotoAdapter2.this, position));

                AlbumAdapter albumAdapter = null;
                // Each bind sets a new AlbumAdapter over this row's own photo list. If the row
                // data is null, the grid gets a null adapter.
                data = (NearbyPhotosCombinedBean) getItem(position);
                if (data != null) {
                    albumAdapter = new AlbumAdapter(NearbyPhotoAdapter2.this, context, data.getNearby_photos());
                }
                albumHolder.albumGrid.setAdapter(albumAdapter);
                break;
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, matching the 0 and 1 returned by getItemViewType.
        return 2;
    }
}

/*
 * Binds each photo in the fragment's shared photos list to a one-picture row showing author
 * badges, name, caption, time, a size-capped thumbnail, upload-state controls, like count and up
 * to two comments. Rows are read straight from fragment.photos, which other listeners also remove
 * from or replace, and those callers then call notifyDataSetChanged. The adapter owns an
 * AudioPlayer and a FileDownloader; clearAll shuts both down, and stopPlaying resets the selected
 * row's player status before redrawing. Each bind attaches a fresh PhotoRowClickListener that
 * carries the row position.
 */
package com.renvozo.meipai.ui.fragment;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.comment.CommentBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.bean.photobean.PhotoBean.CreateState;
import com.renvozo.meipai.bean.photobean.SpannableStringBuilderSer;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.media.AudioPlayer;
import com.renvozo.meipai.media.FileDownloader;
import com.renvozo.meipai.util.TimeFormatter;
import com.renvozo.util.app.DeviceUtils;
import com.renvozo.util.bitmapfun.ui.RecyclingImageView;
import com.renvozo.util.bitmapfun.util.DrawableHolder;

import java.util.Date;

public class NearbyPhotoAdapter extends BaseAdapter {
    final FriendsTrendsFragment fragment;
    Context context;

    private LayoutInflater inflater;
    AudioPlayer player;
    FileDownloader photoHelper;
    private DrawableHolder avatarPlaceholder;
    private int maxHeight;
    RelativeLayout.LayoutParams layoutParams;

    /**
     * Row whose player bean stopPlaying resets; starts at -1.
     */
    int selectedPosition = -1;

    Handler handler = new Handler();

    public NearbyPhotoAdapter(FriendsTrendsFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
        inflater = LayoutInflater.from(context);

        player = new AudioPlayer();

        photoHelper = new FileDownloader();
        avatarPlaceholder = new DrawableHolder();
        // One placeholder holder is shared by every avatar load in the list.
        avatarPlaceholder.drawable = this.context.getResources().getDrawable(R.drawable.ic_default_avatar_small);
        // Thumbnail height cap, converted from 196dp to pixels once per adapter.
        maxHeight = DeviceUtils.dpToPx(196.0F);

    }

    /**
     * 关闭播放器
     */
    final void releasePlayer() {
        // The ticker is stopped before the player is released.
        if (player != null) {
            player.stopTicker();
            player.release();
        }
    }

    /**
     * 停止播放
     */
    final void stopPlaying() {
        // Does nothing unless audio is playing or paused. Then it stops the player, sets the
        // selected row's player bean to status 2 and redraws the list so the row reflects it.
        if (player != null) {
            if (player.isPlaying() || player.isPaused()) {
                player.stop();
                PhotoBean bean = (PhotoBean) getItem(selectedPosition);
                if (bean != null && bean.getPlayerBean() != null) {
                    bean.getPlayerBean().setStatus(2);
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 返回播放器是否正在播放
     */
    public boolean isPlaying() {
        // TrendsPhotoCallback polls this once a second and holds back a top refresh until it
        // returns false.
        return player.isPlaying();
    }

    /**
     * 关闭播放器，下载器
     */
    public void clearAll() {
        // Shuts the downloader down, then stops and releases the player.
        photoHelper.shutdown();
        releasePlayer();
    }

    @Override
    public int getCount() {
        // Row count is the size of fragment.photos.
        return (fragment.photos.size() == 0) ? 0 : fragment.photos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a position at or past the end of the list, or when the list is null, so
        // callers such as stopPlaying and the delete listener can check for null.
        return (fragment.photos != null && fragment.photos.size() > position) ? fragment.photos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when rows are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reads the list directly rather than through getItem, so the position must be within
        // range.
        PhotoBean bean = fragment.photos.get(position);
        UserBean user = bean.getUser();
        AudioPlayerHolder holder;
        // A new row is inflated, and its views are looked up once and cached in the holder set as
        // the view's tag; recycled rows fetch the holder back from the tag.
        if (convertView == null) {
            holder = new AudioPlayerHolder(this);
            convertView = inflater.inflate(R.layout.nearby_photo_row_onepic, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_nearby_photo_item_name);
            holder.distanceView = (TextView) convertView.findViewById(R.id.tv_nearby_photo_item_distance);
            // The distance label is hidden at creation, and nothing in binding shows it again.
            holder.distanceView.setVisibility(View.GONE);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_nearby_photo_item_date);
            holder.captionView = (TextView) convertView.findViewById(R.id.tv_nearby_photo_item_caption);
            holder.avatarView = (RecyclingImageView) convertView
                    .findViewById(R.id.iv_nearby_photo_item_avatar);
            holder.darenView = (ImageView) convertView.findViewById(R.id.iv_nearby_photo_item_avatar_daren);
            holder.pictureView = (RecyclingImageView) convertView
                    .findViewById(R.id.iv_nearby_photo_row_play_bg);

            holder.playButton = (ImageView) convertView.findViewById(R.id.iv_nearby_photo_row_play_icon);
            holder.downloadProgress = (ProgressBar) convertView.findViewById(R.id.pb_nearby_photo_row_download);
            holder.playProgress = (ProgressBar) convertView.findViewById(R.id.pb_nearby_photo_row_play);
            holder.durationText = (TextView) convertView.findViewById(R.id.tv_nearby_photo_row_play_time);
            holder.voiceContainer = (LinearLayout) convertView
                    .findViewById(R.id.ll_nearby_photo_row_play);

            holder.rootLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_interact);
            holder.infoText = (TextView) convertView
                    .findViewById(R.id.tv_nearby_photo_interact_like);
            holder.subLabelTexts[0] = (TextView) convertView
                    .findViewById(R.id.tv_nearby_photo_interact_comment_0_username);
            holder.subLabelTexts[1] = (TextView) convertView
                    .findViewById(R.id.tv_nearby_photo_interact_comment_1_username);
            holder.labelTexts[0] = (TextView) convertView
                    .findViewById(R.id.tv_nearby_photo_interact_comment_0_content);
            holder.labelTexts[1] = (TextView) convertView
                    .findViewById(R.id.tv_nearby_photo_interact_comment_1_content);

            holder.voiceRow = (LinearLayout) convertView.findViewById(R.id.ll_nearby_photo_row_create_state);
            holder.actionButton = (Button) convertView.findViewById(R.id.btn_nearby_photo_row_create_state);
            holder.weiboView = (ImageView) convertView.findViewById(R.id.iv_nearby_photo_item_weibo);

            // The split view is hidden once per inflated row.
            convertView.findViewById(R.id.tv_nearby_photo_item_split).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (AudioPlayerHolder) convertView.getTag();
        }

        // A new listener is attached on each bind so the stored position matches the row now
        // shown, not the row the view was first used for.
        holder.avatarView.setOnClickListener(new PhotoRowClickListener(this, position));

        if (user.isDaren()) {
            holder.darenView.setVisibility(View.VISIBLE);
        } else {
            holder.darenView.setVisibility(View.GONE);
        }

        // The weibo icon appears only for bound accounts, with the verified variant for verified
        // users.
        if (user.is_weibo_binded()) {
            holder.weiboView.setVisibility(View.VISIBLE);
            if (user.isVerified()) {
                holder.weiboView.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_weibo_v));
            } else {
                holder.weiboView.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_weibo));
            }
        } else {
            holder.weiboView.setVisibility(View.GONE);
        }

        SpannableStringBuilderSer nameSpannable = user.readScreenName_spannable(holder.nameView.getTextSize());
        holder.nameView.setText(nameSpannable);

        // "f" selects the female icon and any other non-null gender the male one. Null clears the
        // right drawable, which also removes an icon left by a recycled row.
        if (user.getGender() != null) {
            if (user.getGender().equals("f")) {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_gender_female_color, 0);
            } else {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_gender_male_color, 0);
            }
        } else {
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        SpannableStringBuilder captionSpannable = bean.readCaption_spannable(holder.captionView.getTextSize());

        // An empty caption hides the caption view instead of leaving a blank line.
        if (TextUtils.isEmpty(captionSpannable)) {
            holder.captionView.setVisibility(View.GONE);
        } else {
            holder.captionView.setVisibility(View.VISIBLE);
            holder.captionView.setText(captionSpannable);
        }

        holder.dateView.setText(TimeFormatter.formatTimeOrDate(bean.getCreated_at()));

        // The interaction block shows when there is at least one comment or one like.
        if (bean.getComments().size() > 0 || bean.getLikes_count() > 0) {
            holder.rootLayout.setVisibility(View.VISIBLE);
        } else {
            holder.rootLayout.setVisibility(View.GONE);
        }

        // 显示头像
        fragment.imageWorker.loadImage(user.getAvatar(), holder.avatarView, avatarPlaceholder);
        // Scales the photo to the fixed row width while keeping its aspect ratio, capped at
        // maxHeight. For example, 600x800 in a 300px row gives 800*300/600 = 400px, unless that
        // exceeds the cap. Multiplying before dividing keeps integer precision, and a zero width
        // falls back to maxHeight so nothing is divided by zero.
        int targetScreenWidth = context.getResources().getDimensionPixelOffset(R.dimen.nearby_photo_onepic_width);
        int targetHeight = 0;
        if (bean.getWidth() != 0) {
            targetHeight = bean.getHeight()
                    * targetScreenWidth / bean.getWidth();
            if (targetHeight > maxHeight) {
                targetHeight = maxHeight;
            }
        } else {
            targetHeight = maxHeight;
        }

        // Fresh layout params are built per bind and also kept in the layoutParams field.
        layoutParams = new RelativeLayout.LayoutParams(
                targetScreenWidth, targetHeight);
        holder.pictureView.setLayoutParams(layoutParams);

        String thumbnail_pic = bean.getThumbnail_pic();
        // Network URLs load through imageWorker; anything else is treated as a local path and
        // loaded through imageResizer.
        if (URLUtil.isNetworkUrl(thumbnail_pic)) {
            fragment.imageWorker.loadImage(
                    thumbnail_pic,
                    holder.pictureView, null);
        } else {
            fragment.imageResizer.loadImage(
                    thumbnail_pic,
                    holder.pictureView, null);
        }

        // A failed upload shows the state row, whose button opens the delete confirmation for this
        // position.
        if (bean.getCreate_state() == CreateState.FAILED.getValue()) {// 发送失败
            holder.voiceRow.setVisibility(View.VISIBLE);
            holder.actionButton.setOnClickListener(new PhotoRowClickListener(this, position));
        } else if (bean.getCreate_state() == CreateState.UPLOADING.getValue()) { // 发送中

            // 如果一个未完成的作品的创建时间超过10分钟，则可以手动删除
            if ((new Date().getTime() - bean.getId()) / 60000 > 10) {
                holder.voiceRow.setVisibility(View.VISIBLE);
                holder.actionButton.setOnClickListener(new PhotoRowClickListener(this, position));
            } else {
                holder.voiceRow.setVisibility(View.GONE);
            }
        } else {
            // Photos in any other state never show the state row.
            holder.voiceRow.setVisibility(View.GONE);
        }

        if (bean.getLikes_count() > 0) {
            // The like count is formatted into the nearby_photo_like string resource.
            String likeStr = String.format(context.getString(R.string.nearby_photo_like), bean.getLikes_count());
            holder.infoText.setVisibility(View.VISIBLE);
            holder.infoText.setText(likeStr);
        } else {
            holder.infoText.setVisibility(View.GONE);
        }

        // All four comment views are hidden first so a recycled row doesn't keep comments from its
        // previous photo.
        holder.labelTexts[0].setVisibility(View.GONE);
        holder.labelTexts[1].setVisibility(View.GONE);
        holder.subLabelTexts[0].setVisibility(View.GONE);
        holder.subLabelTexts[1].setVisibility(View.GONE);

        if (bean.getComments() != null && bean.getComments().size() > 0) {
            int index = 0;
            // Only the first two comments fill the views. Index stops at 2, and later comments
            // pass through the loop without effect.
            for (CommentBean commentItem : bean.getComments()) {
                if (index < 2) {
                    holder.subLabelTexts[index].setVisibility(View.VISIBLE);
                    holder.labelTexts[index].setVisibility(View.VISIBLE);

                    SpannableStringBuilderSer spannable = commentItem.getUser()
                            .readScreenName_spannable(holder.subLabelTexts[index]
                                    .getTextSize());
                    // The commenter name is drawn fake-bold and followed by a colon, with the
                    // comment text in the paired label.
                    holder.subLabelTexts[index].getPaint().setFakeBoldText(true);
                    holder.subLabelTexts[index].setText(spannable);
                    holder.subLabelTexts[index].append(":");

                    SpannableStringBuilderSer contentSpannable = commentItem
                            .readContent_spannable(holder.labelTexts[index]
                                    .getTextSize());

                    holder.labelTexts[index].setText(contentSpannable);

                    index++;
                }
            }
        }

        holder.bindPosition(position);
        return convertView;
    }
}

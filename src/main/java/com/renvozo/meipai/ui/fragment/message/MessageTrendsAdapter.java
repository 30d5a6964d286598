/*
 * Renders the fragment's messages list, reading it straight from the fragment so changes show
 * after notifyDataSetChanged. getView reuses rows through MessageRowHolder and picks the prompt
 * text by message type. It loads the avatar through the fragment's image loader and, for LIKED and
 * WITH messages, a photo thumbnail as well. Each bind attaches a new MessageRowClickListener
 * holding the row's current position, so clicks on recycled rows act on the message now shown
 * there.
 */
package com.renvozo.meipai.ui.fragment.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.MessageBean;
import com.renvozo.meipai.bean.MessageBean.Type;
import com.renvozo.meipai.bean.photobean.SpannableStringBuilderSer;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.util.TimeFormatter;
import com.renvozo.util.bitmapfun.ui.RecyclingImageView;

/**
 * 消息动态，数据源适配器。
 */
class MessageTrendsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    final MessageTrendsFragment fragment;

    /**
     * 构造一个消息动态数据源适配器
     */
    public MessageTrendsAdapter(MessageTrendsFragment fragment) {
        this.fragment = fragment;
        // 佈局工廠
        this.inflater = LayoutInflater.from(MeiPaiApplication.getInstance().getApplicationContext());
    }

    @Override
    public int getCount() {
        // The count comes straight from the fragment's list, so that list must exist before the
        // adapter is queried; onCreate creates it just before the adapter.
        return fragment.messages.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids shift whenever the list is cleared or refilled.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MessageRowHolder holder;
        if (convertView == null) {
            // 创建本行的Hold对象并将之和convertView关联在一起
            holder = new MessageRowHolder(this);
            // Inflated with a null parent, so the row root's layout params are not resolved
            // against the list.
            convertView = inflater.inflate(R.layout.message_trends_row, null);
            holder.avatarView = (RecyclingImageView) convertView
                    .findViewById(R.id.iv_message_trends_row_avatar);
            holder.daRenView = (ImageView) convertView
                    .findViewById(R.id.iv_message_trends_daren);
            // "单图"
            holder.originalView = (RecyclingImageView) convertView
                    .findViewById(R.id.iv_message_trends_orginal);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.tv_message_trends_row_content);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_message_trends_row_username);
            holder.nextView = (ImageView) convertView
                    .findViewById(R.id.iv_message_trends_next);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.tv_message_trends_row_time);

            convertView.setTag(holder);
        } else {
            // 从convertView中取得hold对象
            holder = (MessageRowHolder) convertView.getTag();
        }

        MessageBean messageBean = fragment.messages.get(position);
        // imageLoader is null before onActivityCreated and after onDestroy; then no image is
        // loaded and the old drawable stays.
        if (fragment.imageLoader != null) {
            // 异步加载头像
            holder.avatarView.setImageDrawable(null);
            fragment.imageLoader.loadImage(messageBean.getUser().getAvatar(),
                    holder.avatarView, null);
        }
        // 头像点击事件
        MessageRowClickListener listener = new MessageRowClickListener(this,
                position);
        // One listener serves both the avatar and the thumbnail; it tells them apart by view id.
        holder.avatarView.setOnClickListener(listener);

        String type = messageBean.getType();
        // LIKED and WITH messages show their photo's thumbnail in place of the arrow; every other
        // type shows the arrow and hides the thumbnail.
        if (type.equals(Type.LIKED.getValue())
                || type.equals(Type.WITH.getValue())) {
            // 圖片處理
            holder.nextView.setVisibility(View.GONE);
            holder.originalView.setVisibility(View.VISIBLE);
            holder.originalView.setOnClickListener(listener);
            if (fragment.imageLoader != null) {
                // Cleared for the same recycling reason as the avatar.
                holder.originalView.setImageDrawable(null);
                fragment.imageLoader.loadImage(messageBean.getPhoto()
                        .getThumbnail_pic(), holder.originalView, null);
            }
        } else {
            holder.nextView.setVisibility(View.VISIBLE);
            holder.originalView.setVisibility(View.GONE);
        }

        SpannableStringBuilderSer nameSSB = messageBean.getUser()
                .readScreenName_spannable(holder.nameView.getTextSize());
        holder.nameView.setText(nameSSB);
        String about = "";
        // 格式化消息 和我相关
        if (type.equals(Type.LIKED.getValue())) {
            about = fragment.getString(R.string.message_trends_prompt_liked);
        } else if (type.equals(Type.FOLLOWED.getValue())) {
            about = fragment.getString(R.string.message_trends_prompt_followed);
        } else {
            about = fragment.getString(R.string.message_trends_prompt_with);
        }
        holder.contentView.setText(about);

        // created_at is turned into a String before TimeFormatter formats it as a time or a date.
        String timer = TimeFormatter.formatTimeOrDate(String
                .valueOf(messageBean.getCreated_at()));
        holder.timeView.setText(timer);

        // 达人标识显示的处理
        UserBean mUser = messageBean.getUser();
        if (mUser != null) {
            // Both branches set visibility because a recycled row would otherwise keep the
            // previous message's badge state.
            if (mUser.isDaren()) {
                holder.daRenView.setVisibility(View.VISIBLE);
            } else {
                holder.daRenView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}

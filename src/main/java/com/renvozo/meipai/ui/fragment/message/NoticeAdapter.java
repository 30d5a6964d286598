/*
 * Binds each NoticeBean in the owning fragment's notices list to a message_system_row view,
 * caching its child views in a CommentRowHolder stored as the view tag. Images load through the
 * fragment's imageWorker only when it is non-null. The notice type decides whether the arrow and
 * original-image views show and what the original image holds. Every branch sets visibility
 * explicitly because recycled rows keep the previous row's state. Count, items and ids are read
 * from fragment.notices at call time, with the position serving as the id.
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
import com.renvozo.meipai.bean.NoticeBean;
import com.renvozo.meipai.bean.NoticeBean.Type;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.util.TimeFormatter;
import com.renvozo.util.bitmapfun.ui.RecyclingImageView;

class NoticeAdapter extends BaseAdapter {
    /**
     * Created from the application context in the constructor.
     */
    private LayoutInflater inflater;

    final NoticeFragment fragment;

    @Override
    public View getView(final int position, View view, ViewGroup container)
    {
        CommentRowHolder holder;
        if (view == null) {
            holder = new CommentRowHolder(this);
            // Inflated without a parent, so the list does not supply layout params for the row's
            // root.
            view = inflater.inflate(R.layout.message_system_row, null);
            holder.avatarView = (RecyclingImageView) view
                    .findViewById(R.id.iv_message_system_row_avatar);//头像
            holder.originalView = (RecyclingImageView) view
            	    .findViewById(R.id.iv_message_system_orginal);
            holder.daRenView = (ImageView) view.findViewById(R.id.iv_message_system_daren);

            holder.timeView = (TextView) view
                    .findViewById(R.id.tv_message_system_row_time);//时间
            holder.contentView = (TextView) view
                    .findViewById(R.id.tv_message_system_row_caption);//内容
            holder.nameView = (TextView) view
                    .findViewById(R.id.tv_message_system_row_username); //名字
            holder.nextView = (ImageView) view.findViewById(R.id.iv_message_system_next);
            view.setTag(holder);
        } else {
            holder = (CommentRowHolder) view.getTag();
        }
        NoticeBean notice = null;
            notice = fragment.notices.get(position);
            if (fragment.imageWorker != null) {
                // 系统消息使用固定头像
            	holder.avatarView.setImageDrawable(null);
                fragment.imageWorker.loadImage("http://img.example/5125de882a5b08843.jpg!thumb72",
                        holder.avatarView, null);
            }
            
            // A new listener per bind keeps the captured position correct when the view is reused
            // for another row.
            holder.avatarView.setOnClickListener(new CommentAvatarClickListener(this, position));
            String type = notice.getType();
            holder.nextView.setVisibility(View.VISIBLE);
            // PHOTO_DELETED shows the notice thumbnail, AVATAR_DELETED shows the avatar in the
            // same view, DELETED hides both the arrow and that view, and every other type hides
            // only that view.
            if (type.equals(Type.PHOTO_DELETED.getValue())) {
                holder.originalView.setVisibility(View.VISIBLE);
                if (fragment.imageWorker != null) {
                	holder.originalView.setImageDrawable(null);
                    fragment.imageWorker.loadImage(notice.getThumbnail_pic(), holder.originalView, null);
                }
            } else if (type.equals(Type.AVATAR_DELETED.getValue())) {
                holder.originalView.setVisibility(View.VISIBLE);
                if (fragment.imageWorker != null) {
                    fragment.imageWorker.loadImage(notice.getAvatar(), holder.originalView, null);
                }
            } else if (type.equals(Type.DELETED.getValue())) {
                holder.nextView.setVisibility(View.INVISIBLE);
                holder.originalView.setVisibility(View.INVISIBLE);
            } else {
                holder.originalView.setVisibility(View.INVISIBLE);
            }
            // Every row shows the same fixed sender name.
            holder.nameView.setText("美陌助手");
        
        String caption = notice.getCaption();
        // For contact-based recommendations every [] placeholder is replaced by the contact name,
        // or by the phone number when the name is null; for example a caption "[] joined" with no
        // name becomes "<phone> joined".
        if(type.equals(Type.FRIEND_RECOMMED_BY_CONTACT.getValue())){
            if(caption.contains("[]")){
                String name = notice.getContanctName();
                caption = caption.replace("[]", name == null ? notice.getPhone() : name);
            }
        }
        holder.contentView.setText(caption);

        // created_at is turned into a string before formatting.
        holder.timeView.setText(TimeFormatter.formatTimeOrDate(String.valueOf(notice
                .getCreated_at())));
        UserBean user = notice.getUser();
        // The badge shows only for a non-null user marked isDaren; both other cases set GONE so a
        // recycled row does not keep the badge.
        if (user != null) {
            if (user.isDaren()) {
                holder.daRenView.setVisibility(View.VISIBLE);
            } else {
                holder.daRenView.setVisibility(View.GONE);
            }
        } else {
            holder.daRenView.setVisibility(View.GONE);
        }
        return view;
    }
    
    public NoticeAdapter(final NoticeFragment fragment)
    {
        inflater = LayoutInflater.from(MeiPaiApplication.getInstance().getApplicationContext());
        this.fragment = fragment;
    }

    public int getCount()
    {
        return fragment.notices.size();
    }

    public Object getItem(int position)
    {
        return fragment.notices.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

}

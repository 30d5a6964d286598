/*
 * Adapts the fragment's commentList to the message comment list. getView inflates
 * message_comment_row only when there is no recycled view and caches its children in a
 * CommentViewHolder stored as the view's tag. It then rebinds every field from the ToMeCommentBean
 * at that position: images through the fragment's imageFetcher, commenter name plus comment text
 * in the title, caption, time, a private icon and the daren badge. The adapter holds no data of
 * its own; every count and lookup reads fragment.commentList, so any change to that list must be
 * followed by notifyDataSetChanged.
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
import com.renvozo.meipai.bean.comment.CommentBean;
import com.renvozo.meipai.bean.comment.ToMeCommentBean;
import com.renvozo.meipai.bean.photobean.SpannableStringBuilderSer;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.util.TimeFormatter;
import com.renvozo.util.bitmapfun.ui.RecyclingImageView;

class CommentListAdapter extends BaseAdapter {

	/**
	 * Built from the application context rather than the activity, so inflated rows do not take an
	 * activity theme.
	 */
	private LayoutInflater inflater = null;
	final MessageCommentFragment fragment;
	
	public CommentListAdapter(MessageCommentFragment frag) {
		inflater = LayoutInflater
				.from(MeiPaiApplication.getInstance().getApplicationContext());
		fragment = frag;
	}

	@Override
	public int getCount() {
		return fragment.commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift when an earlier comment is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder = null;
		ToMeCommentBean bean = fragment.commentList.get(position);
		// A row is inflated only when the ListView offers no view to recycle; otherwise the holder
		// saved as its tag is reused, which relies on every row using this one layout.
		if (convertView == null) {
			int layout = 0;
			holder = new CommentViewHolder(this);
			layout = R.layout.message_comment_row;
			// Inflated with a null parent, so the ListView supplies the row's layout params.
			convertView = inflater.inflate(layout, null);

			holder.avatarView = (RecyclingImageView) convertView
					.findViewById(R.id.iv_message_comment_row_avatar);
			holder.darenBadge = (ImageView) convertView.findViewById(R.id.iv_message_comment_daren);
			holder.originalView = (RecyclingImageView) convertView
					.findViewById(R.id.iv_message_comment_orginal);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_message_comment_row_title);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_message_comment_row_content);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_message_comment_row_time);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}

		CommentBean comment = bean.getComment();

		// Both images are cleared first so a recycled row does not keep showing the previous
		// comment's pictures while the new ones load; with no imageFetcher the old images are left
		// as they were.
		if (fragment.imageFetcher != null) {
			holder.avatarView.setImageDrawable(null);
			holder.originalView.setImageDrawable(null);
			fragment.imageFetcher.loadImage(comment.getUser().getAvatar(),
					holder.avatarView, null);
			fragment.imageFetcher.loadImage(comment.getPhoto().getThumbnail_pic(),
					holder.originalView, null);
		}

		// Fresh listeners are attached on every bind because a recycled view must now point at its
		// new position.
		holder.avatarView.setOnClickListener(new CommentClickListener(this,position));
		holder.originalView.setOnClickListener(new CommentClickListener(this,position));
		
		SpannableStringBuilderSer temp = comment.getUser().readScreenName_spannable(
				holder.titleView.getTextSize());
		holder.titleView.setText(temp);
		// Title reads "name: comment text", with both spans sized to the title's text size.
		holder.titleView.append(": ");
		holder.titleView.append(comment.readContent_spannable(holder.titleView
				.getTextSize()));
		holder.timeView.setText(TimeFormatter.formatTimeOrDate(comment
				.getCreated_at()));
		
		// Compares type strings: only PRIVATE_COMMENT shows the whisper icon to the left of the
		// content. Every other type clears it, which matters for recycled rows.
		if (bean.getType().equals(ToMeCommentBean.Type.PRIVATE_COMMENT.getValue())) {
			holder.contentView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_private_whisper, 0, 0, 0);
		} else {
			holder.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					0, 0);
		}
		
		SpannableStringBuilderSer captionTemp = bean.readCaption_spannable(holder.contentView
					.getTextSize());
		holder.contentView.setText(captionTemp);
		UserBean tmp = bean.getComment().getUser();
		if (tmp != null) {
			// Visibility is set in both branches so a recycled row never keeps the previous
			// commenter's badge.
			if (tmp.isDaren()) {
				holder.darenBadge.setVisibility(View.VISIBLE);
			} else {
				holder.darenBadge.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

}

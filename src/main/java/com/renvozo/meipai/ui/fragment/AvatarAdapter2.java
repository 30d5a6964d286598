/*
 * Grid adapter over the fragment's avatars list that shows up to four cells: one per avatar, plus
 * an add-avatar cell while fewer than four avatars exist. Drag reordering in moveItem edits the
 * fragment's list directly, and getView reads that same list, so both always see one shared list.
 * The hasMoved, dragPosition and isDragging fields carry drag state from moveItem and
 * setDragEnabled into getView.
 */
package com.renvozo.meipai.ui.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.user.AvatarBean;
import com.renvozo.meipai.util.ThumbUrlUtils;
import com.renvozo.meipai.widgets.MoveableAdapter;
import com.renvozo.util.bitmapfun.ui.RecyclingImageView;
import com.renvozo.util.debug.Debug;

class AvatarAdapter2 extends MoveableAdapter {
	private boolean hasMoved;
	private int dragPosition;
	private boolean isDragging;
	final EditProfileFragment fragment;
	AvatarAdapter2(EditProfileFragment fragment) {
		hasMoved=false;
		isDragging=false;
		this.fragment = fragment;
	}
	@Override
	public long getItemId(int position) {
		// Returns 0 for the trailing add cell or for a null entry, since only positions backed by
		// an avatar have an id.
		long rv=0;
		if ((this.fragment.avatars != null) && (position < this.fragment.avatars.size())) {
			AvatarBean ab=this.fragment.avatars.get(position);
			if (ab!=null) rv=ab.getId();
		}
		return rv;
	}

	@Override
	public int getCount() {
		// One extra cell for adding, capped at four: 2 avatars give 3 cells, and 3 or more give 4,
		// so with 4 avatars no add cell appears.
		if (fragment.avatars != null) return Math.min(this.fragment.avatars.size() + 1, 4);
		return 0;
	}
	
	@Override
	public Object getItem(int position) {
		if ((fragment.avatars != null) && (fragment.avatars.size() > position)) return this.fragment.avatars.get(position);
		return null;
	}

	@Override
	public int getDataCount() {
		if (fragment.avatars != null) return this.fragment.avatars.size();
		return 0;

	}
	@Override
	public void moveItem(int fromPosition, int toPosition) {
		// Remembered so getView can hide the cell that landed at the drop position.
		dragPosition=toPosition;
		getItem(toPosition);
		Object movedItem = getItem(fromPosition);
		Debug.log(EditProfileFragment.TAG, "startPosition=" + fromPosition + " endPosition=" + toPosition);
		if (fragment.avatars != null && movedItem != null) {
			// Removal is by object, then the item is reinserted at toPosition; for example, moving
			// index 0 to 2 in [a,b,c] gives [b,c] and then [b,c,a].
			this.fragment.avatars.remove(movedItem);
			this.fragment.avatars.add(toPosition, (AvatarBean) movedItem);
		}
		this.hasMoved=true;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup v) {
		AvatarViewHolder2 holder=new AvatarViewHolder2(this);
		// A fresh row is inflated on every call, so the passed-in view is not reused.
		view = LayoutInflater.from(MeiPaiApplication.getInstance()).inflate(R.layout.user_avatar_item, null);
		holder.avatarImage = ((RecyclingImageView) view.findViewById(R.id.ivw_avatar_thumbnail));
		// Positions at or past the data count are the add cell and get the add-avatar drawable
		// instead of a thumbnail.
		if (position < getDataCount()) {
			Object item = getItem(position);
			AvatarBean avatarBean = null;
			if (item != null) {
				avatarBean = (AvatarBean) item;
				if ((avatarBean != null) && (!TextUtils.isEmpty(avatarBean.getAvatar()))) {
					holder.avatarImage.setImageDrawable(null);
					// The thumbnail address is derived from the avatar address and loaded through
					// the fragment's cache activity and image worker.
					String avatarUrl = ThumbUrlUtils.toThumb140Url(avatarBean.getAvatar());
					fragment.getCacheActivity().loadImage(avatarUrl, holder.avatarImage,fragment.imageWorker);
				}
			}
			view.setTag(avatarBean);
		} else {
			holder.avatarImage.setImageResource(R.drawable.my_edit_addavatar_selector);
		}

		// After a move, the cell at the drop position stays invisible while isDragging is false.
		if (hasMoved == true && position == dragPosition && !isDragging) {
			view.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	@Override
	public void setDragEnabled(boolean dragging) {
		// Drag start turns on the fragment's clickable flag and scrolling, and hides the prompt if
		// the avatars changed; drag end turns both off.
		isDragging=dragging;
		if (dragging==true) {
			this.fragment.clickable = true;
			this.fragment.scrollView.setScrollable(true);
			if (fragment.hasAvatarsChanged()==true) fragment.avatarPromptView.setVisibility(View.GONE);
		} else {
			this.fragment.scrollView.setScrollable(false);
			this.fragment.clickable = false;
		}
	}

}

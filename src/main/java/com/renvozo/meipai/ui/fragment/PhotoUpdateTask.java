/*
 * Runnable that applies a single photo or comment change to the fragment's in-memory nearby list.
 * It finds the first entry containing the affected photo id and reloads that photo from the
 * database. If the photo is gone, it is removed and an entry left empty is removed too; otherwise
 * the fresh photo and its comments replace the old one. The adapter is then notified once.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.bean.comment.CommentBean;
import com.renvozo.meipai.bean.nearby.NearbyPhotosBean;
import com.renvozo.meipai.bean.nearby.NearbyPhotosCombinedBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.db.CommentDbHelper;
import com.renvozo.meipai.db.PhotoDao;

import java.util.ArrayList;

class PhotoUpdateTask implements Runnable {

	/**
	 * 
	 * @param fragment fragment
	 * @param action action
	 * @param data in action
	 */
	PhotoUpdateTask(NearbyPhotoFragment fragment, String action, Object data) {
		this.fragment = fragment;
		this.action = action;
		this.data = data;
	}

	final String			action;

	final Object			data;

	@Override
	public void run() {
		long id = 0;
		boolean hasChanged = false;
		boolean hasDelete = false;
		int outIndex = 0;
		// For a comment action the photo id comes from the comment; for any other action the data
		// must be a PhotoBean.
		if ("ACTION_COMMENT_SNED_SUCCRSS".equals(action)) {
			id = ((CommentBean) data).getPhoto_id();
		} else {
			id = ((PhotoBean) data).getId();
		}
		// 反向查找，修改
		for (NearbyPhotosCombinedBean bean : fragment.photoList) {
			int index = 0;
			for (NearbyPhotosBean nearb : bean.getNearby_photos()) {
				if (id == nearb.getPhoto().getId()) {
					PhotoBean photo = PhotoDao.getInstance().queryPhotoById(id);
					if (photo == null) {
						// 删除photo 需要考虑删除完以后。photo下面如果没有数据了如何删除bean
						bean.getNearby_photos().remove(index);
						hasChanged = true;

						if (bean.getNearby_photos().size() == 0) {
							fragment.photoList.remove(bean);
							hasDelete = true;
						}
					} else {
						ArrayList<CommentBean> cs = CommentDbHelper.getInstance().queryCommentsByPhotoId(id);
						photo.setComments(cs);
						nearb.setPhoto(photo);
						// 修改
						bean.getNearby_photos().set(index, nearb);
						hasChanged = true;
					}
					// Leaving the inner loop right after a removal avoids iterating the list that
					// was just changed.
					break;
				}
				index++;
			}
			if (hasChanged) {
				bean.setNearby_photos(bean.getNearby_photos());

				// After the entry itself was removed, outIndex would point at the next entry, so
				// the set is skipped.
				if (!hasDelete) {
					fragment.photoList.set(outIndex, bean);
				}
				fragment.adapter.notifyDataSetChanged();
				// Only the first matching entry is updated, and returning here also stops the
				// outer loop from iterating photoList after a removal.
				return;
			}
			outIndex++;
		}
	}

	final NearbyPhotoFragment	fragment;
}

/*
 * Feeds one day's thumbnails to the grid inside a timeline row. getView reuses a
 * PhotoGridViewHolder kept in the cell tag. It clears the old image, then asks the cache activity
 * to load the thumbnail URL through the fragment's imageWorker. The voice sign is shown only for
 * photos with audio.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.util.bitmapfun.ui.RecyclingImageView;

import java.util.ArrayList;

class PhotoGridAdapter extends BaseAdapter {

    final PhotoListFragment fragment;

    private ArrayList<PhotoBean> photos;

    public PhotoGridAdapter(PhotoListFragment fragment, ArrayList photos) {
        this.fragment = fragment;
        // The list is kept by reference, so later changes to the group's photos show on the next
        // bind.
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return (photos != null) ? photos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Past the end, or with a null list, this returns null. getView then leaves the cell's
        // previous image in place.
        return (photos != null && photos.size() > position) ? photos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Returns the photo id whenever fragment.photos is non-null, and 0 otherwise.
        return (fragment.photos != null) ? photos.get(position).getId() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoGridViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(MeiPaiApplication.getInstance()).inflate(
                    R.layout.user_homepage_item_gridphotos_item, null);
            holder = new PhotoGridViewHolder(this);
            holder.thumbView = (RecyclingImageView) convertView.findViewById(R.id.iv_photo_thumbnail);
            holder.voiceSignView = (ImageView) convertView.findViewById(R.id.iv_photo_voice_sign);
            convertView.setTag(holder);
        } else {
            holder = (PhotoGridViewHolder) convertView.getTag();
        }
        PhotoBean photo = (PhotoBean) getItem(position);
        if (photo != null && fragment.getCacheActivity() != null) {
            // Clearing first keeps a recycled cell from showing the previous photo while the new
            // one loads.
            holder.thumbView.setImageDrawable(null);
            fragment.getCacheActivity().loadImage(photo.getThumbnail_pic(), holder.thumbView, fragment.imageWorker);
            // TextUtils.isEmpty treats null and an empty audio string alike, so both hide the
            // sign.
            if (!TextUtils.isEmpty(photo.getAudio())) {
                holder.voiceSignView.setVisibility(View.VISIBLE);
            } else {
                holder.voiceSignView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

}

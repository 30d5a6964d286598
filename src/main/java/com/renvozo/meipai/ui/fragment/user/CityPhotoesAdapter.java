/*
 * Grid adapter that reads the fragment's photos list on every call rather than keeping a copy, so
 * any change to that list shows only after the fragment's refreshAdapter. Views are reused through
 * ViewHolder tags.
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

class CityPhotoesAdapter extends BaseAdapter {

	final CityPhotoesFragment fragment;
	
	CityPhotoesAdapter(CityPhotoesFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public int getCount() {
        // A null list counts as empty, which is the state until the first load message is handled.
        return fragment.photos != null ? fragment.photos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
        return fragment.photos != null ? fragment.photos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
        // Falls back to id 0 when there is no list or the slot holds null.
        if (fragment.photos == null || fragment.photos.get(position) == null) return 0;
        else return fragment.photos.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
        ViewHolder viewHolder = null;

        // A fresh row builds and tags its holder once; a recycled row reuses the tagged one, which
        // skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(MeiPaiApplication.getInstance()).inflate(
                    R.layout.user_cityphotoes_girdview_item, null);
            viewHolder = new ViewHolder(this);
            viewHolder.thumbnail = (RecyclingImageView) convertView
                    .findViewById(R.id.iv_photo_thumbnail);
            viewHolder.voiceSign = (ImageView) convertView
                    .findViewById(R.id.iv_photo_voice_sign);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PhotoBean photo = (PhotoBean) getItem(position);

        if (photo != null) {
            // No image request is made while the fragment has no activity, and the recycled view
            // then keeps whatever it last showed.
            if (fragment.getCacheActivity() != null)
                fragment.getCacheActivity().loadImage(photo.getThumbnail_pic(), viewHolder.thumbnail,
                        fragment.imageConfig);

            // The voice marker appears only when the photo has a non-empty audio value.
            if (TextUtils.isEmpty(photo.getAudio())) {
                viewHolder.voiceSign.setVisibility(View.GONE);
            } else {
                viewHolder.voiceSign.setVisibility(View.VISIBLE);
            }

        }

        return convertView;
	
	}

}

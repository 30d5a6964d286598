/*
 * Supplies the cells of the photo grid inside a multi-photo row. Each cell shows one
 * NearbyPhotosBean's thumbnail, loaded through the owning fragment's image worker, plus a voice
 * badge when that photo has audio. The adapter keeps the list it was given rather than building
 * its own, and NearbyPhotoAdapter2 creates a new instance every time it binds an album row.
 */
package com.renvozo.meipai.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.nearby.NearbyPhotosBean;
import com.renvozo.util.bitmapfun.ui.RecyclingImageView;

import java.util.ArrayList;

class AlbumAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The row's own photo list, passed in by NearbyPhotoAdapter2; it may be null.
     */
    private ArrayList<NearbyPhotosBean> photos;

    final NearbyPhotoAdapter2 parentAdapter;

    public AlbumAdapter(NearbyPhotoAdapter2 parentAdapter, Context context, ArrayList<NearbyPhotosBean> photos) {
        this.parentAdapter = parentAdapter;
        this.photos = photos;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as an empty grid.
        return photos != null ? photos.size() : 0;
    }

    @Override
    public Object getItem(int index) {
        // A null list or an index at or past the end gives null instead of throwing.
        return photos != null && photos.size() > index ? photos.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumItemViewHolder holder = null;

        NearbyPhotosBean photo = (NearbyPhotosBean) getItem(position);
        // A new cell inflates the layout and stores its holder in the view tag. A recycled cell
        // reads the holder back, so findViewById runs only once per cell view.
        if (convertView == null) {
            holder = new AlbumItemViewHolder(AlbumAdapter.this);
            convertView = inflater.inflate(R.layout.nearby_photo_row_album_item, null);
            holder.photoView = (RecyclingImageView) convertView.findViewById(R.id.iv_nearby_photo_album_item);
            holder.voiceIcon = (ImageView) convertView.findViewById(R.id.iv_nearby_photo_album_item_voice_sign);

            convertView.setTag(holder);
        } else {
            holder = (AlbumItemViewHolder) convertView.getTag();
        }

        // When the fragment has no image worker, loading is skipped.
        if (parentAdapter.fragment.imageWorker != null)
            parentAdapter.fragment.imageWorker.loadImage(photo.getPhoto().getThumbnail_pic(), holder.photoView, null);

        // Visibility is set in both branches because a recycled cell keeps whatever badge state
        // the previous photo left. For example, an audio time of 0 sets it to GONE.
        if (photo.getPhoto().getAudio_time() > 0) {
            holder.voiceIcon.setVisibility(View.VISIBLE);
        } else {
            holder.voiceIcon.setVisibility(View.GONE);
        }

        return convertView;
    }
}

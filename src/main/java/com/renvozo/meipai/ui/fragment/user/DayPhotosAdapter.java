/*
 * Builds the outer timeline list; each row shows a month and day header above a full-height grid
 * of that day's thumbnails. getView reuses the row's DayViewHolder but gives the grid a new
 * PhotoGridAdapter over the group's photos on every bind. All grids share one click listener,
 * which opens the tapped photo.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.widgets.FullHeightGridView;
import com.renvozo.util.format.NumberUtils;

import java.util.ArrayList;

/**
 * Outer list with one row per DayPhotoGroup, each row holding a grid of that day's photos. It
 * reads fragment.photoGroups live, so notify after replacing that list.
 */
class DayPhotosAdapter extends BaseAdapter {

    public ArrayList<PhotoGridAdapter> adapters = new ArrayList<PhotoGridAdapter>();
    /**
     * A single listener can serve every row because it reads the tapped photo from the grid passed
     * in as parent, not from a row index.
     */
    private AdapterView.OnItemClickListener itemClickListener = new DayPhotoItemClickListener(this); // 每日照片的祀图片的点击事件监听器
    final PhotoListFragment fragment;

    DayPhotosAdapter(PhotoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // A null photoGroups gives an empty list.
        return (fragment.photoGroups != null) ? fragment.photoGroups.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // The size check turns a position past the end into null instead of an exception. getView
        // then blanks that row's grid.
        return (fragment.photoGroups != null && fragment.photoGroups.size() > position) ? fragment.photoGroups.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DayViewHolder holder = null;
        // Inflation and findViewById run only for a new row; a recycled row gets its DayViewHolder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(MeiPaiApplication.getInstance()).inflate(
                    R.layout.user_homepage_item_oneday_photos, null);
            holder = new DayViewHolder(this);
            holder.gridView = (FullHeightGridView) convertView.findViewById(R.id.gridview_oneday_photoes);
            holder.gridView.setOnItemClickListener(itemClickListener);
            holder.monthView = (TextView) convertView.findViewById(R.id.tvw_oneday_date_month);
            holder.dayView = (TextView) convertView.findViewById(R.id.tvw_oneday_date_day);
            convertView.setTag(holder);
        } else {
            holder = (DayViewHolder) convertView.getTag();
        }
        int[] dateParts = null;
        if (getItem(position) != null) {
            dateParts = ((DayPhotoGroup) getItem(position)).getDateParts();
        }
        // With fewer than three parts the header is left as it was, so a recycled row keeps the
        // previous day's text. Parts {y, 3, 7} put pad(3) into month_of_year and pad(7) into
        // dayView.
        if (dateParts != null && dateParts.length >= 3) {
            holder.monthView.setText(String.format(fragment.getString(R.string.month_of_year), NumberUtils.pad(dateParts[1])));
            holder.dayView.setText(NumberUtils.pad(dateParts[2]));
        }
        DayPhotoGroup dayData = (DayPhotoGroup) getItem(position);
        // A null group gives a null adapter, which leaves the grid empty.
        PhotoGridAdapter adapter = (dayData != null) ? new PhotoGridAdapter(fragment, dayData.getPhotos()) : null;
        holder.gridView.setAdapter(adapter);
        return convertView;
    }
}

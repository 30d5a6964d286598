/*
 * Row adapter for the place list. It reads the activity's poiList on every call, so appended pages
 * appear after notifyDataSetChanged. Each row shows the title and address, with a blue square for
 * the place equal to selectedPoi and a white one otherwise.
 */
package com.renvozo.meipai.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.nearby.POIBean;

class PoiListAdapter extends BaseAdapter {
	final ChoosePOIActivity activity;

	PoiListAdapter(ChoosePOIActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.poiList != null ? activity.poiList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A missing list or a position at or past the size yields null, which getView skips, so a
		// recycled row keeps its old text.
		return activity.poiList != null && position < activity.poiList.size() ? activity.poiList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PoiViewHolder holder = null;
		// New rows are inflated once and keep their views in a holder stored as the tag; recycled
		// rows reuse that holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.upload_position_item, null);
			holder = new PoiViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.tvw_position_title);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.tvw_position_subtitle);
			holder.selectStateView = (ImageView) convertView.findViewById(R.id.ivw_select_position_state);
			convertView.setTag(holder);
		} else {
			holder = (PoiViewHolder) convertView.getTag();
		}
		POIBean poi = (POIBean) getItem(position);
		if (poi != null) {
			holder.titleView.setText(poi.getTitle());
			holder.subtitleView.setText(poi.getAddress());
			if (poi.equals(activity.selectedPoi)) {
				holder.selectStateView.setImageResource(R.drawable.rbtn_square_blue);
			} else {
				holder.selectStateView.setImageResource(R.drawable.rbtn_square_white);
			}
		}
		return convertView;
	}
}

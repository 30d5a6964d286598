/*
 * Binds each CityBean in the fragment's shared cities list to a row. A row shows the city name, a
 * photo count and up to three thumbnails, each with a voice marker shown only when that photo has
 * audio. The adapter keeps no list of its own: every call reads fragment.cities, so the fragment,
 * its handler and its callback replace or edit that list and then trigger notifyDataSetChanged.
 * Row views are recycled through a CityViewHolder stored as the view's tag.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.photobean.CityBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.util.bitmapfun.ui.RecyclingImageView;

import java.util.ArrayList;

class CityAdapter extends BaseAdapter {
	private final CityListFragment fragment;

	CityAdapter(CityListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before any data has
		// loaded.
		return fragment.cities != null ? fragment.cities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when position is past the end, and getView then binds
		// nothing.
		return fragment.cities != null
				&& fragment.cities.size() > position ? fragment.cities
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; rows are addressed by position only.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder holder = null;
		// Child views are inflated and looked up only for a new row; a recycled row reuses the
		// holder saved in its tag, so the lookups run once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(MeiPaiApplication.getInstance())
					.inflate(R.layout.user_homepage_item_city, null);
			holder = new CityViewHolder(this);
			holder.container = (ViewGroup) convertView
					.findViewById(R.id.vg_city_whole_item);
			holder.cityNameText = (TextView) convertView
					.findViewById(R.id.tvw_onecity_city_name);
			holder.photoCountText = (TextView) convertView
					.findViewById(R.id.tvw_onecity_photo_nme);
			holder.photo1 = (RecyclingImageView) convertView
					.findViewById(R.id.ivw_photo_1);
			holder.photo2 = (RecyclingImageView) convertView
					.findViewById(R.id.ivw_photo_2);
			holder.photo3 = (RecyclingImageView) convertView
					.findViewById(R.id.ivw_photo_3);
			// Indexes 0 to 2 of photoViews and voiceSigns match the three photo slots, so the loop
			// below can address slot i directly.
			holder.photoViews = new RecyclingImageView[] { holder.photo1,
					holder.photo2, holder.photo3 };

			holder.voiceSign1 = (ImageView) convertView
					.findViewById(R.id.iv_photo_voice_sign1);
			holder.voiceSign2 = (ImageView) convertView
					.findViewById(R.id.iv_photo_voice_sign2);
			holder.voiceSign3 = (ImageView) convertView
					.findViewById(R.id.iv_photo_voice_sign3);
			holder.voiceSigns = new ImageView[] { holder.voiceSign1,
					holder.voiceSign2, holder.voiceSign3 };

			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}

		CityBean cityBean = (CityBean) getItem(position);
		if (cityBean != null) {
			holder.cityNameText.setText(cityBean.getCity_name());
			holder.photoCountText.setText(String.format(
					fragment.getString(R.string.x_zhang),
					cityBean.getPhotos_count()));

			ArrayList<PhotoBean> photoes = cityBean.getPhotos();
			// When the city has no photos list, the three slots and voice markers are hidden.
			if (photoes != null) {
				for (int i = 0; i < 3; i++) {
					// Slot i is filled only when the city has more than i photos; for example two
					// photos fill slots 0 and 1 and hide slot 2.
					if (i < photoes.size()) {
						holder.photoViews[i].setVisibility(View.VISIBLE);
						// Clears any image a recycled row still shows from an earlier city before
						// the new thumbnail is requested, passing imageWorker, which holds the
						// fragment's gray loading drawable.
						holder.photoViews[i].setImageDrawable(null);
						fragment.getCacheActivity().loadImage(
								photoes.get(i).getThumbnail_pic(),
								holder.photoViews[i], fragment.imageWorker);
						if (!TextUtils
								.isEmpty(photoes.get(i).getAudio())) {
							holder.voiceSigns[i]
									.setVisibility(View.VISIBLE);
						} else {
							holder.voiceSigns[i]
									.setVisibility(View.GONE);
						}
					} else {
						holder.photoViews[i].setVisibility(View.GONE);
						holder.voiceSigns[i]
								.setVisibility(View.GONE);
					}
				}
			} else {
				for (int i = 0; i < 3; i++) {
					holder.photoViews[i].setVisibility(View.GONE);
					holder.voiceSigns[i].setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}
}

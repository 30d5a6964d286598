package com.renvozo.meipai.bean.nearby;

import android.text.TextUtils;

import com.renvozo.meipai.bean.BaseBean;

/**
 * A named place near the user, from nearby/pois.json. Equal when title and position match, so a
 * place passed through a Bundle still matches the list entry it came from.
 */
public class POIBean extends BaseBean {
	private String title;
	private String address;
	private double lat;
	private double lon;

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof POIBean)) {
			return false;
		}
		POIBean other = (POIBean) o;
		return other.lat == lat && other.lon == lon && TextUtils.equals(other.title, title);
	}

	@Override
	public int hashCode() {
		return Double.valueOf(lat).hashCode() * 31 + Double.valueOf(lon).hashCode();
	}
}

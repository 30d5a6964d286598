/*
 * Groups a city's numeric id and name with a list of its photos and a separate photo count. The
 * count is stored on its own and need not match the list size.
 */
package com.renvozo.meipai.bean.photobean;

import com.renvozo.meipai.bean.BaseBean;

import java.util.ArrayList;

public class CityBean extends BaseBean {
	
	private int city ; /*: 地点ID（整型）*/
	private String city_name ; /*: 城市名称*/
	private ArrayList<PhotoBean> photos;
	private int photos_count;
	
	public int getCity() {
		return city;
	}
	public String getCity_name() {
		return city_name;
	}
	public ArrayList<PhotoBean> getPhotos() {
		return photos;
	}
	public int getPhotos_count() {
		return photos_count;
	}

	public void setCity(int city) {
		this.city = city;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public void setPhotos(ArrayList<PhotoBean> photos) {
		this.photos = photos;
	}
	public void setPhotos_count(int photos_count) {
		this.photos_count = photos_count;
	}
	
	
}

/*
 * Holds a recommended photo's picture, gender and distance, all as strings, while the other beans
 * keep distance as a float. GENDER_MALE and GENDER_FEMALE define two gender codes, but setGender
 * stores any string without checking it.
 */
package com.renvozo.meipai.bean.photobean;

import com.renvozo.meipai.bean.BaseBean;

/**
 * 用户附近附近推荐相片
 */
public class RecommendPhoto extends BaseBean{
	public static final String GENDER_MALE="m";
	public static final String GENDER_FEMALE="f";

	private String pic;
	private String gender;
	private String distance;
	
	public String getDistance() {
		return distance;
	}
	public String getGender() {
		return gender;
	}
	public String getPic() {
		return pic;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
}

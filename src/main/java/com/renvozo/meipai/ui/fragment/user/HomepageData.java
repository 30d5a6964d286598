/*
 * A data holder for a user's homepage: the uid, the city id and name, and several id strings and a
 * count for timeline and city photos, with plain getters and setters. Both int fields start at -1,
 * so -1 means not set until a setter or the parser assigns a value.
 */
package com.renvozo.meipai.ui.fragment.user;

import com.renvozo.meipai.bean.BaseBean;

public class HomepageData extends BaseBean {

    private long uid; // 用户id
    /**
     * -1 is kept until setCity is called.
     */
    private int city = -1; // 城市id
    private String cityName;
    private String timeline_photoids;// 头版照片id
    /**
     * Like city, this count reads -1 until it is set, so zero photos can be told apart from an
     * unset count.
     */
    private int city_photos_count = -1;// 城市下图片个数
    private String city_page_photo_ids; // 城市下图片id
    private String city_front_photo_ids;// 城市详情页的图片id

    public int getCity() {
        return city;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCity_front_photo_ids() {
        return city_front_photo_ids;
    }

    public String getCity_page_photo_ids() {
        return city_page_photo_ids;
    }

    public int getCity_photos_count() {
        return city_photos_count;
    }

    public String getTimeline_photoids() {
        return timeline_photoids;
    }

    public long getUid() {
        return uid;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCity_front_photo_ids(String city_front_photo_ids) {
        this.city_front_photo_ids = city_front_photo_ids;
    }

    public void setCity_page_photo_ids(String city_page_photo_ids) {
        this.city_page_photo_ids = city_page_photo_ids;
    }

    public void setCity_photos_count(int city_photos_count) {
        this.city_photos_count = city_photos_count;
    }

    public void setTimeline_photoids(String timeline_photoids) {
        this.timeline_photoids = timeline_photoids;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

}

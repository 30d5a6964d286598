/*
 * Holds the query for a nearby search: location, paging, gender and time filters, a combine flag
 * and a since_time value. Every constructor starts from the same defaults. Those that take a
 * GeoBean throw NullPointerException for a null or illegal one before copying its latitude and
 * longitude. Setters change fields afterwards without any checks.
 */
package com.renvozo.meipai.api;

import com.renvozo.meipai.bean.BaseBean;
import com.renvozo.meipai.bean.GeoBean;

public class NearbyRequestParams extends BaseBean {
    /**
     * Each key's value is simply its own name.
     */
    public static final String KEY_NEARBY_FILTER_GENDER = "KEY_NEARBY_FILTER_GENDER";
    public static final String KEY_NEARBY_FLITER_TIME = "KEY_NEARBY_FLITER_TIME";
    /**
     * Durations in seconds: 86400 is 24 × 3600, 259200 is 3 × 86400 and 604800 is 7 × 86400.
     */
    public static final int ONE_DAY = 86400;
    public static final int ONE_HOUR = 3600;
    public static final int SEVEN_DAY = 604800;
    public static final int THREE_DAY = 259200;
    private int combine;
    private int count;
    private String feature_gender;
    private int feature_time;
    private double lat;
    private double lon;
    private int page;
    private int since_time;

    public NearbyRequestParams() {
        // Defaults: count, page and feature_time are -1, combine and since_time are 1,
        // feature_gender is empty and lat and lon are -1.0. The three other constructors repeat
        // these assignments.
        this.count = -1;
        this.page = -1;
        this.feature_time = -1;
        this.combine = 1;
        this.since_time = 1;
        this.feature_gender = "";
        this.lat = -1.0d;
        this.lon = -1.0d;
    }

    public NearbyRequestParams(GeoBean geo) {
        this.count = -1;
        this.page = -1;
        this.feature_time = -1;
        this.combine = 1;
        this.since_time = 1;
        this.feature_gender = "";
        this.lat = -1.0d;
        this.lon = -1.0d;
        // Both failure cases throw NullPointerException. For an illegal GeoBean, its string form
        // is appended to the message.
        if (geo == null) {
            throw new NullPointerException("NearbyRequestParams arg GeoBean is null or illegal");
        } else if (geo.isLegal()) {
            setLat(geo.getLatitude());
            setLon(geo.getLongitude());
        } else {
            throw new NullPointerException("NearbyRequestParams arg GeoBean is illegal.geo=" + geo);
        }
    }

    public NearbyRequestParams(GeoBean geo, DefinedGender gender, int time) {
        this.count = -1;
        this.page = -1;
        this.feature_time = -1;
        this.combine = 1;
        this.since_time = 1;
        this.feature_gender = "";
        this.lat = -1.0d;
        this.lon = -1.0d;
        if (geo == null) {
            throw new NullPointerException("NearbyRequestParams arg GeoBean is null or illegal");
        } else if (geo.isLegal()) {
            // The gender is checked only after the location passes, so a bad GeoBean is reported
            // first. feature_gender receives the enum's string, for example "female" for FEMALE.
            if (gender == null) {
                throw new NullPointerException("NearbyRequestParams arg DefinedGender is null");
            }
            setLat(geo.getLatitude());
            setLon(geo.getLongitude());
            setFeature_gender(gender.getValue());
            // The time is stored as given, with no check against the duration constants.
            setFeature_time(time);
        } else {
            throw new NullPointerException("NearbyRequestParams arg GeoBean is illegal.geo=" + geo);
        }
    }

    public NearbyRequestParams(GeoBean geo, int since_time) {
        this.count = -1;
        this.page = -1;
        this.feature_time = -1;
        this.combine = 1;
        this.since_time = 1;
        this.feature_gender = "";
        this.lat = -1.0d;
        this.lon = -1.0d;
        if (geo == null) {
            throw new NullPointerException("NearbyRequestParams arg GeoBean is null or illegal");
        } else if (geo.isLegal()) {
            setLat(geo.getLatitude());
            setLon(geo.getLongitude());
            // Replaces the default since_time of 1 with the caller's value.
            setSince_time(since_time);
        } else {
            throw new NullPointerException("NearbyRequestParams arg GeoBean is illegal.geo=" + geo);
        }
    }

    public int getCombine() {
        return this.combine;
    }

    public int getCount() {
        return this.count;
    }

    public String getFeature_gender() {
        return this.feature_gender;
    }

    public int getFeature_time() {
        return this.feature_time;
    }

    public double getLat() {
        return this.lat;
    }

    public double getLon() {
        return this.lon;
    }

    public int getPage() {
        return this.page;
    }

    public int getSince_time() {
        return this.since_time;
    }

    public void setCombine(int combine) {
        this.combine = combine;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFeature_gender(String feature_gender) {
        this.feature_gender = feature_gender;
    }

    public void setFeature_time(int feature_time) {
        this.feature_time = feature_time;
    }

    /**
     * Unlike the constructors, this method ignores a null GeoBean and does not call isLegal, so
     * whatever coordinates the bean holds are copied.
     */
    public void setGeo(GeoBean geo) {
        if (geo != null) {
            this.lon = geo.getLongitude();
            this.lat = geo.getLatitude();
        }
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSince_time(int since_time) {
        this.since_time = since_time;
    }
}

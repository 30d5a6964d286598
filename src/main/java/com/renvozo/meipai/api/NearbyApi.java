/*
 * Runs three nearby queries, for users, photos and points of interest, each built from the same
 * NearbyRequestParams and sent as a GET. All three always send lat and lon. The optional keys are
 * added only when set, and each call names its own response bean.
 */
package com.renvozo.meipai.api;

import android.text.TextUtils;

import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.bean.nearby.NearbyPeopleBean;
import com.renvozo.meipai.bean.nearby.NearbyPhotosCombinedBean;
import com.renvozo.meipai.bean.nearby.POIBean;

public class NearbyApi extends BaseApi {
	public NearbyApi(OauthBean oauthBean) {
		super(oauthBean);
	}

	/**
	 * 获取附近的人
	 */
	public void getNearbyPeople(NearbyRequestParams requestParams,
			ApiCallback<NearbyPeopleBean> callback) {

		ApiParams apiParams = new ApiParams();
		apiParams.put("lat", requestParams.getLat());
		apiParams.put("lon", requestParams.getLon());
		// A zero count or page is left out here, since the test is greater than zero; 0 and
		// negative values both drop the key.
		if (requestParams.getCount() > 0) {
			apiParams.put("count", requestParams.getCount());
		}
		if (requestParams.getPage() > 0) {
			apiParams.put("page", requestParams.getPage());
		}
		// feature_gender is skipped when null or empty, and feature_time when zero or below.
		if (!TextUtils.isEmpty(requestParams.getFeature_gender())) {
			apiParams.put("feature_gender", requestParams.getFeature_gender());
		}
		if (requestParams.getFeature_time() > 0) {
			apiParams.put("feature_time", requestParams.getFeature_time());
		}

		String url = "https://api.app.example/nearby/users_timeline.json";
		request(url, apiParams, "GET", callback);
	}

	/**
	 * 获取附近的图片
	 */
	public void getNearbyPhotos(NearbyRequestParams requestParams,
			ApiCallback<NearbyPhotosCombinedBean> callback) {

		ApiParams apiParams = new ApiParams();
		apiParams.put("lat", requestParams.getLat());
		apiParams.put("lon", requestParams.getLon());
		if (requestParams.getCount() > 0) {
			apiParams.put("count", requestParams.getCount());
		}
		if (requestParams.getPage() > 0) {
			apiParams.put("page", requestParams.getPage());
		}
		if (!TextUtils.isEmpty(requestParams.getFeature_gender())) {
			apiParams.put("feature_gender", requestParams.getFeature_gender());
		}
		if (requestParams.getFeature_time() > 0) {
			apiParams.put("feature_time", requestParams.getFeature_time());
		}
		// Only the photo query sends combine, and only when it is above zero.
		if (requestParams.getCombine() > 0) {
			apiParams.put("combine", requestParams.getCombine());
		}

		String url = "https://api.app.example/nearby/photos_timeline.json";
		request(url, apiParams, "GET", callback);
	}

	/**
	 * 获取附近的兴趣点
	 */
	public void getNearbyPois(NearbyRequestParams requestParams,
			ApiCallback<POIBean> callback) {

		ApiParams apiParams = new ApiParams();
		apiParams.put("lat", requestParams.getLat());
		apiParams.put("lon", requestParams.getLon());
		// The points of interest query ignores the gender and time filters even when they are set.
		if (requestParams.getCount() > 0) {
			apiParams.put("count", requestParams.getCount());
		}
		if (requestParams.getPage() > 0) {
			apiParams.put("page", requestParams.getPage());
		}

		String url = "https://api.app.example/nearby/pois.json";
		request(url, apiParams, "GET", callback);
	}

}

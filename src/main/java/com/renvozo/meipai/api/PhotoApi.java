/*
 * Photo endpoints. Each method fills a fresh ApiParams and passes it with an endpoint either to
 * BaseApi's request as GET or POST, or to upload with a map from form field name to File. Optional
 * keys follow sentinels: numbers above -1, or at least 0, are sent, negatives leave the key out,
 * and strings are skipped when null or empty. The callback's bean type decides how ApiCallback
 * parses the reply. uploadToQiniu alone sends to uploadUrl, through uploadWithoutToken.
 */
package com.renvozo.meipai.api;

import android.text.TextUtils;

import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.api.params.CommentParams;
import com.renvozo.meipai.api.params.CommentParams2;
import com.renvozo.meipai.api.params.FileParams;
import com.renvozo.meipai.api.params.PagingParams;
import com.renvozo.meipai.api.params.QiniuUploadParams;
import com.renvozo.meipai.api.params.SearchParams;
import com.renvozo.meipai.bean.AudioBean;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.GeoBean;
import com.renvozo.meipai.bean.photobean.CityBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.bean.photobean.PhotoUploadToken;

import java.io.File;
import java.util.HashMap;

public class PhotoApi extends BaseApi {
	/**
	 * Target of uploadToQiniu only; every other method uses an endpoint literal.
	 */
	private String uploadUrl = "http://up.qbox.me/upload";

	public PhotoApi(OauthBean oauthBean) {
		super(oauthBean);
	}

	/**
	 * get the photo details
	 */
	public void getPhoto(long photoId, ApiCallback<PhotoBean> callBack) {
		ApiParams methodParams = new ApiParams();
		// 获取照片详细信息
		methodParams.put("id", photoId);
		String url = "https://api.app.example/photos/show.json";
		request(url, methodParams, "GET", callBack);
	}

	/**
	 * get photo list by cities
	 */
	public void getCitiesTimeline(final long uid, ApiCallback<CityBean> callBack) {
		ApiParams methodParams = new ApiParams();
		// 获取各城市的最新图片信息
		if (uid > -1) {
			methodParams.put("uid", uid);
		}
		String url = "https://api.app.example/photos/cities_timeline.json";
		request(url, methodParams, "GET", callBack);
	}

	/**
	 * get photo list
	 */
	public void getUserTimeline(long uid, String maxTime,
			ApiCallback<PhotoBean> callBack) {
		ApiParams methodParams = new ApiParams();
		// 获取用户个人时间线
		if (uid > -1) {
			// uid is sent only when above -1, and max_time only when non-empty.
			methodParams.put("uid", uid);
		}
		if (!TextUtils.isEmpty(maxTime)) {
			methodParams.put("max_time", maxTime);
		}
		String url = "https://api.app.example/photos/user_timeline.json";
		request(url, methodParams, "GET", callBack);
	}

	/**
	 * get photo upload token
	 */
	public void getUploadToken(ApiCallback<PhotoUploadToken> callBack) {
		// Sends no parameters; the reply carries the token as a PhotoUploadToken.
		ApiParams methodParams = new ApiParams();
		// 获取上传图片的token
		String url = "https://api.app.example/photos/get_upload_token.json";
		request(url, methodParams, "GET", callBack);
	}

	public void uploadAudio(FileParams fileParams, ApiCallback<AudioBean> callBack) {
		ApiParams methodParams = new ApiParams();
		// 话筒
		String url = "https://api.app.example/photos/upload_audio.json";
		HashMap<String, File> file = new HashMap<String, File>();
		// The file travels under the form field audio, with no other parameters.
		file.put("audio", fileParams.getFile());
		upload(url, methodParams, file, callBack);
	}

	public void createPhoto(SearchParams searchParams,
			ApiCallback<PhotoBean> callBack) {
		// The getters' names do not match the keys they fill: keyword becomes original_pic,
		// category becomes audio with type as audio_time, province becomes caption and district
		// becomes with_uids.
		ApiParams methodParams = new ApiParams();
		// 发布单张图片
		methodParams.put("original_pic", searchParams.getKeyword());
		if (!TextUtils.isEmpty(searchParams.getCategory())) {
			methodParams.put("audio", searchParams.getCategory());
			methodParams.put("audio_time", searchParams.getType());
		}
		if (!TextUtils.isEmpty(searchParams.getProvince())) {
			methodParams.put("caption", searchParams.getProvince());
		}
		if (!TextUtils.isEmpty(searchParams.getDistrict())) {
			methodParams.put("with_uids", searchParams.getDistrict());
		}

		GeoBean geoBean = searchParams.getGeo();
		// Coordinates are sent only for a non-null GeoBean whose isLegal holds, and location is
		// then added only when non-empty.
		if (geoBean != null && geoBean.isLegal()) {
			methodParams.put("lat", geoBean.getLatitude());
			methodParams.put("lon", geoBean.getLongitude());
			if (!TextUtils.isEmpty(geoBean.getLocation())) {
				methodParams.put("location", geoBean.getLocation());
			}
		}

		// cursor fills city.
		if (!TextUtils.isEmpty(searchParams.getCursor())) {
			methodParams.put("city", searchParams.getCursor());
		}
		// Each numeric field below is sent only when zero or greater: page as is_weibo, pageSize
		// as share_to_qzone, sinceId as is_geo_default, maxId as filter, minId as campaign and
		// count as client_id. With page 1 and pageSize -1, is_weibo=1 is sent and share_to_qzone
		// is left out.
		if (searchParams.getPage() >= 0) {
			methodParams.put("is_weibo", searchParams.getPage());
		}
		if (searchParams.getPageSize() >= 0) {
			methodParams.put("share_to_qzone", searchParams.getPageSize());
		}
		if (searchParams.getSinceId() >= 0) {
			methodParams.put("is_geo_default", searchParams.getSinceId());
		}
		if (searchParams.getMaxId() >= 0) {
			methodParams.put("filter", searchParams.getMaxId());
		}
		if (searchParams.getMinId() >= 0) {
			methodParams.put("campaign", searchParams.getMinId());
		}
		if (searchParams.getCount() >= 0) {
			methodParams.put("client_id", searchParams.getCount());
		}
		String url = "https://api.app.example/photos/create.json";
		request(url, methodParams, "POST", callBack);
	}

	public void getPhotosByCity(PagingParams pagingParams,
			ApiCallback<PhotoBean> callBack) {
		ApiParams methodParams = new ApiParams();

		// timestamp fills uid, and offset and total fill count and page, each only above -1. limit
		// goes under city with no check.
		if (pagingParams.getTimestamp() > -1) {
			methodParams.put("uid", pagingParams.getTimestamp());
		}
		methodParams.put("city", pagingParams.getLimit());

		if (pagingParams.getOffset() > -1) {
			methodParams.put("count", pagingParams.getOffset());
		}
		if (pagingParams.getTotal() > -1) {
			methodParams.put("page", pagingParams.getTotal());
		}

		String url = "https://api.app.example/photos/by_city.json";
		request(url, methodParams, "GET", callBack);
	}

	public void uploadPhoto(QiniuUploadParams params,
			ApiCallback<PhotoBean> callBack) {
		ApiParams methodParams = new ApiParams();
		String url = "https://api.app.example/photos/upload.json";
		HashMap<String, File> file = new HashMap<String, File>();
		// Unlike uploadToQiniu, this goes to the API host through upload, with the file under pic
		// and no other parameters.
		file.put("pic", params.getFile());
		upload(url, methodParams, file, callBack);
	}

	public void uploadToQiniu(QiniuUploadParams params,
			ApiCallback<PhotoBean> callBack) {
		String url = uploadUrl;
		ApiParams methodParams = new ApiParams();
		// Token, put path and policy from the params go under auth, action and params, and the
		// file goes under file.
		methodParams.put("auth", params.getUploadToken());
		methodParams.put("action", params.getPutPath());
		methodParams.put("params", params.getPolicy());
		HashMap<String, File> file = new HashMap<String, File>();
		file.put("file", params.getFile());
		uploadWithoutToken(url, methodParams, file, callBack);
	}

	public void sharePhoto(CommentParams commentParams,
			ApiCallback<CommonBean> callBack) {
		ApiParams methodParams = new ApiParams();
		// userId is sent as id and content as text. state and flags fill weibo and qzone only when
		// zero or greater.
		methodParams.put("id", commentParams.getUserId());
		methodParams.put("text", commentParams.getContent());
		if (commentParams.getState() >= 0) {
			methodParams.put("weibo", commentParams.getState());
		}
		if (commentParams.getFlags() >= 0) {
			methodParams.put("qzone", commentParams.getFlags());
		}
		String url = "https://api.app.example/photos/share.json";
		request(url, methodParams, "POST", callBack);
	}

	public void getFriendsTimeline(CommentParams2 commentParams2,
			ApiCallback<PhotoBean> callBack) {
		ApiParams methodParams = new ApiParams();
		// Each cursor and paging value is sent only above -1, so 0 is still sent.
		if (commentParams2.getSinceId() > -1) {
			methodParams.put("since_id", commentParams2.getSinceId());
		}
		if (commentParams2.getMaxId() > -1) {
			methodParams.put("max_id", commentParams2.getMaxId());
		}
		if (commentParams2.getCount() > -1) {
			methodParams.put("count", commentParams2.getCount());
		}
		if (commentParams2.getPage() > -1) {
			methodParams.put("page", commentParams2.getPage());
		}
		String url = "https://api.app.example/photos/friends_timeline.json";
		request(url, methodParams, "GET", callBack);

	}

	public void getUnreadFriendsTimeline(CommentParams2 commentParams2,
			ApiCallback<PhotoBean> callBack) {
		ApiParams methodParams = new ApiParams();
		// Same paging rule as above, without the since and max cursors.
		if (commentParams2.getCount() > -1) {
			methodParams.put("count", commentParams2.getCount());
		}
		if (commentParams2.getPage() > -1) {
			methodParams.put("page", commentParams2.getPage());
		}
		String url = "https://api.app.example/photos/unread_friends_timeline.json";
		request(url, methodParams, "GET", callBack);
	}

	public void deletePhoto(long userId, ApiCallback<CommonBean> callBack) {

		ApiParams methodParams = new ApiParams();
		// The argument named userId is sent under id.
		methodParams.put("id", userId);
		String url = "https://api.app.example/photos/destroy.json";
		request(url, methodParams, "POST", callBack);
	}
}

/*
 * Runs photo uploads in a service, and each start command with action 2 becomes an UploadTask
 * carrying the request extras and the upload progress. prepareAndUpload starts the voice upload
 * when there is a voice file, then reuses or fetches an upload token to send the photo, and either
 * marks the city ready or looks it up on a separate thread. tryCreatePhoto creates the photo on
 * the server only once the picture URL, the audio when needed, and the city are all in place.
 * sendSuccess swaps the local placeholder row for the server photo and cleans up files, while
 * sendFailed marks the row failed, broadcasts and saves the request as UploadParams. Every
 * non-null start replaces the account, API client and user, and every upload start replaces the
 * city code, so concurrent tasks see the latest values; the upload token is cached across tasks.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.api.PhotoApi;
import com.renvozo.meipai.api.params.FileParams;
import com.renvozo.meipai.api.params.QiniuUploadParams;
import com.renvozo.meipai.api.params.SearchParams;
import com.renvozo.meipai.bean.AudioBean;
import com.renvozo.meipai.bean.GeoBean;
import com.renvozo.meipai.bean.nearby.NearbyPhotosBean;
import com.renvozo.meipai.bean.nearby.NearbyPhotosCombinedBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.bean.photobean.PhotoBean.CreateState;
import com.renvozo.meipai.bean.photobean.PhotoUploadToken;
import com.renvozo.meipai.bean.user.ExternalPlatforms;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.db.FriendsTrendsDao;
import com.renvozo.meipai.db.NearbyPhotosDao;
import com.renvozo.meipai.db.PhotoDao;
import com.renvozo.meipai.db.UserDbHelper;
import com.renvozo.meipai.share.WeixinShare;
import com.renvozo.meipai.util.EmojiParser;
import com.renvozo.meipai.util.StorageUtil;
import com.renvozo.util.file.FileUtils;
import com.renvozo.util.debug.Debug;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class UploadPhotoService extends Service {

	public static String TAG = UploadPhotoService.class.getName();

	/**
	 * sendFailed broadcasts one of the two failed actions, picked by the task's EXTRA_SHOW_NEARBY
	 * flag.
	 */
	static public String ACTION_RELEASE_FAILED_SHOW_IN_NEARBY = "ACTION_RELEASE_FAILED_SHOW_IN_NEARBY";
	static public String ACTION_RELEASE_SUCCESS_IN_NEARBY = "ACTION_RELEASE_SUCCESS_IN_NEARBY";
	static public String ACTION_RELEASE_FAILED_SHOW_IN_FRIENDTRENDS = "ACTION_RELEASE_FAILED_SHOW_IN_FRIENDTRENDS";
	static public String ACTION_RELEASE_SUCCESS_SHOW_IN_FRIENDTRENDS = "ACTION_RELEASE_SUCCESS_SHOW_IN_FRIENDTRENDS";

	private PhotoApi meipaiApi;
	private UserBean user;
	/**
	 * Cached across tasks and reused by fetchUploadToken until it expires; onStartCommand clears
	 * it when the account changes.
	 */
	PhotoUploadToken photoUploadToken;

	OauthBean oauthBean;
	/**
	 * City code from the most recent upload start; prepareAndUpload checks it to decide whether a
	 * background lookup is needed.
	 */
	String cityCode;

	static final int MSG_WHAT_SUCCESS = 1;
	static final int MSG_WHAT_FAILED = 2;

	private final int ACTION_SHOW_NEARBY_FLAG_OFF = 3;

	Handler handler;


	public UploadPhotoService() {
		super();
		// The handler is created in the constructor so that sendSuccess can post its result
		// message from whatever thread calls it.
		handler = new UploadServiceHandler(this);

	}

	// create photo
	final void sendSuccess(PhotoBean photo, UploadTask task) {
		long createTime = task.localPhotoId;
		// The local placeholder row is keyed by the task's local id, taken from EXTRA_CREATE_TIME;
		// it is removed before the server photo is inserted.
		boolean deletePhotoResult = PhotoDao.getInstance().deletePhotoById(createTime);
		user = UserDbHelper.getInstance().queryByUid(oauthBean.getUid());
		Debug.log(TAG, "sendSuccess mUser=" + user);
		photo.setUser(user);
		photo.setLocalData(false);
		boolean persistPhotoResult = PhotoDao.getInstance().insert(photo);
		// The nearby flag decides which cache receives the new photo: the nearby cache when true,
		// the friends trends cache otherwise.
		boolean sendBroadCast2Nearby = task.extras.getBoolean("EXTRA_SHOW_NEARBY");
		Debug.log(TAG, "deletePhotoResult=" + deletePhotoResult + " insertPhoto=" + persistPhotoResult + " sendBroadCast2Nearby=" + sendBroadCast2Nearby);

		// 存储广场缓存
		if (sendBroadCast2Nearby) {
			// 发布至广场
			boolean deleteNearbyPhotoResult = NearbyPhotosDao.getInstance().deleteByPhotoId(createTime);

			// 组装数据
			NearbyPhotosCombinedBean nearbyPhotosCombinedBean = new NearbyPhotosCombinedBean();
			nearbyPhotosCombinedBean.setDb_query_nearby_photos_ids(String.valueOf(photo.getId()));
			// The same 1E-6 distance is set both on the combined bean and on its single nearby
			// entry.
			nearbyPhotosCombinedBean.setDb_query_distance(1E-6F);
			nearbyPhotosCombinedBean.setLocal(false);

			ArrayList<NearbyPhotosBean> nearby_photos = new ArrayList<NearbyPhotosBean>();
			NearbyPhotosBean nearby_photo = new NearbyPhotosBean();
			nearby_photo.setDistance(1E-6F);
			nearby_photo.setPhoto(photo);
			nearby_photos.add(nearby_photo);
			nearbyPhotosCombinedBean.setNearby_photos(nearby_photos);

			boolean insertNearbyPhotoResult = NearbyPhotosDao.getInstance().insert(nearbyPhotosCombinedBean);
			Debug.log(TAG, "deleteNearbyResult=" + deleteNearbyPhotoResult + " insertNearbyPhoto=" + insertNearbyPhotoResult);
		} else {
			// 存入缓存
			boolean deleteFriendsTrendsPhoto = FriendsTrendsDao.getInstance().deleteByPhotoId(createTime);
			boolean insertFriendsTrendsPhoto = FriendsTrendsDao.getInstance().insert(photo);
			Debug.log(TAG, "deleteFriendsTrendsResult=" + deleteFriendsTrendsPhoto + " insertFriendsTrendsPhoto=" + insertFriendsTrendsPhoto);
		}

		// 如果上传成功，分享朋友圈
		int sharePengyouquan = task.extras.getInt("EXTRA_SHARE_PENGYOUQUAN");
		File photoFile = task.photoFile;
		// The local photo file is deleted whether or not it was shared, and the share call is made
		// before the delete because it is given the file's path.
		if (photoFile != null && photoFile.exists()) {
			if (sharePengyouquan >= 1) {

				String title = getString(R.string.share_pengyouquan_description_default);
				// Title choice: the caption when it is non-empty; otherwise the voice text when
				// the task had a voice file; otherwise the default text.
				if (!TextUtils.isEmpty(photo.getCaption())) {
					title = photo.getCaption();
				} else {

					if (task.voiceFile != null) {
						title = getString(R.string.share_pengyouquan_description_voice);
					}
				}
				Debug.log(TAG, "pengyouquan title=" + title);
				WeixinShare.getInstance(MeiPaiApplication.getInstance()).shareWebpage(String.valueOf(photo.getId()), photoFile.getPath(), title, null);
			}
			photoFile.delete();
		}

		// 把声音和美拍作品删除了
		if (task.voiceFile != null) {
			task.voiceFile.delete();
		}
		// Removes any UploadParams file that an earlier failure of this same local id saved.
		FileUtils.deleteFile(StorageUtil.getParamPath(task.localPhotoId));

		Message message = new Message();
		message.obj = photo;
		// arg1 carries the nearby flag as 1 or 0 and arg2 carries the raw share flag, so the
		// handler needs no access to the task.
		message.arg1 = sendBroadCast2Nearby ? 1 : 0;
		message.arg2 = sharePengyouquan;
		message.what = MSG_WHAT_SUCCESS;
		handler.sendMessage(message);
	}

	void prepareAndUpload(UploadTask task) {
		uploadMedia(task);
		// uploadMedia has already started the uploads; an empty city code starts a lookup thread,
		// and otherwise the city counts as ready at once.
		if (TextUtils.isEmpty(cityCode)) {
			runInBackground(task);
		} else {
			task.cityReady = true;
		}
	}

	void showToast(String error) {
		Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
	}

	// create photo
	final void sendFailed(UploadTask task) {

		showToast(getString(R.string.release_failed));
		PhotoBean failedPhoto = new PhotoBean();
		long localId = task.localPhotoId;
		failedPhoto.setId(localId);
		// Only the id and the FAILED state are set; save writes the placeholder row under the
		// local id as failed.
		failedPhoto.setCreate_state(CreateState.FAILED.getValue());

		boolean updateResult = PhotoDao.getInstance().save(failedPhoto);
		Debug.log(TAG, "sendFailed PhotoDbHelper updateOrInsert result=" + updateResult);

		Intent intent = new Intent();
		// The nearby flag is read from this task's own extras.
		String action = task.extras.getBoolean("EXTRA_SHOW_NEARBY") ? ACTION_RELEASE_FAILED_SHOW_IN_NEARBY : ACTION_RELEASE_FAILED_SHOW_IN_FRIENDTRENDS;
		intent.setAction(action);
		sendBroadcast(intent);
		Debug.log(TAG, "sendBroadcast action=" + action);

		// 失败的话，缓存上传参数
		UploadParams params = new UploadParams(task.extras);
		// The request is written under the local id, the same path that sendSuccess deletes once
		// that id later succeeds.
		FileUtils.writeObject(params, StorageUtil.getParamPath(localId));

		// stopSelf(int) stops the service only when the value matches the most recent start id, so
		// a newer start keeps it running.
		stopSelf(task.sourceType);
	}

	private void runInBackground(UploadTask task) {
		Thread thread = new Thread(new CityCodeTask(this, task));
		thread.start();
	}

	private void uploadMedia(UploadTask task) {
		// 如果有声音时才上传声音
		if (task.voiceFile != null) {
			uploadVoice(task);
		}

		// 获取上传token
		fetchUploadToken(task);

	}

	
	final void tryCreatePhoto(UploadTask task) {
		boolean hasVoice = task.voiceFile != null;
		AudioBean audio = task.audio;
		String original_pic = task.originalPicUrl;
		boolean getCityCodeFinished = task.cityReady;
		Debug.log(TAG, " mHasVoice=" + hasVoice + " mAudioBean=" + audio + " mOriginal_pic=" + original_pic + " mGetCityCodeFinished=" + getCityCodeFinished);
		// 声音与图片都上传成功且城市码已就绪后，创建美拍
		if (!TextUtils.isEmpty(original_pic) && ((!hasVoice || audio != null)) && getCityCodeFinished) {
			createPhoto(task);
		}
	}

	final void uploadPhotoWithToken(UploadTask task) {
		File file = task.photoFile;
		QiniuUploadParams params = new QiniuUploadParams(task.uploadToken, file);
		meipaiApi.uploadToQiniu(params, new QboxUploadCallback(this, task));
	}

	final void uploadPhotoFile(UploadTask task) {
		File file = task.photoFile;
		QiniuUploadParams params = new QiniuUploadParams(file);
		meipaiApi.uploadPhoto(params, new MeituUploadCallback(this, task));
	}


	// 创建美拍
	final void createPhoto(final UploadTask task) {
		
		String original_pic = task.originalPicUrl;
		AudioBean audio = task.audio;
		
		SearchParams searchParams = new SearchParams();

		// SearchParams fields carry upload values here: keyword holds the picture URL, category
		// the audio, and type the voice length.
		searchParams.setKeyword(original_pic);

		if (audio != null) {
			searchParams.setCategory(audio.getAudio());
			searchParams.setType(task.voiceLength);
		}

		GeoBean geoBean = (GeoBean) task.extras.getSerializable("EXTRA_GEOBEAN");
		searchParams.setGeo(geoBean);

		String withFriendsIds = task.extras.getString("EXTRA_WITH_FRIENDS");
		if (!TextUtils.isEmpty(withFriendsIds)) {
			searchParams.setDistrict(withFriendsIds);
		}

		// A city code in the task's own extras wins; if it is empty, the code found by the
		// background lookup on the task is used, and if both are empty no city is sent.
		String taskCityCode = task.extras.getString("EXTRA_CITY_CODE");
		if (TextUtils.isEmpty(taskCityCode)) {
			taskCityCode = task.cityCode;
		}
		if (!TextUtils.isEmpty(taskCityCode)) {
			searchParams.setCursor(taskCityCode);
		}

		CharSequence photoDescCharSequence = task.extras.getCharSequence("EXTRA_PHOTO_DESC");
		if (!TextUtils.isEmpty(photoDescCharSequence)) {
			// The description goes through EmojiParser, which builds a spannable and turns its
			// spans back into text before the result is sent.
			String photoDesc = EmojiParser.replaceSpansWithText(EmojiParser.buildPlaceholderSpannable(photoDescCharSequence.toString()));
			searchParams.setProvince(photoDesc);
		}

		int share2Sina = task.extras.getInt("EXTRA_SHARE_SINA");
		int share2Qzone = task.extras.getInt("EXTRA_SHARE_QZONE");

		if (user != null) {
			ExternalPlatforms platforms = user.getExternal_platforms();
			if (platforms != null) {
				// A share to either platform is only requested when the user asked for it and the
				// stored user has that platform bound and passing checklegal; a null user skips
				// both.
				if (share2Sina > 0 && platforms.getWeibo() != null && platforms.getWeibo().checklegal()) {
					searchParams.setPage(1);
				}

				if (share2Qzone > 0 && platforms.getQq() != null && platforms.getQq().checklegal()) {
					searchParams.setPageSize(1);
				}
			}
		}

		int isGeoDefault = task.extras.getInt("EXTRA_DEFAULT_GEO");
		if (isGeoDefault > 0) {
			searchParams.setSinceId(isGeoDefault);
		}
		
		String filterStatisticsId = task.extras.getString("EXTRA_FILTER_STATISTICS_ID");
		if (!TextUtils.isEmpty(filterStatisticsId)) {
			try {
				// A filter id that is not a number is logged and left out, and creation goes ahead
				// without it.
				searchParams.setMaxId(Integer.parseInt(filterStatisticsId));
			} catch (NumberFormatException e) {
				Debug.printStackTrace(e);
			}
		}
		
		int campaignId = task.extras.getInt("EXTRA_CAMPAIGN_ID");
		if(campaignId > 0){
			searchParams.setMinId(campaignId);
		}

		meipaiApi.createPhoto(searchParams, new CreatePhotoCallback(this, task));

	}
	
	
	// 获取美拍上传token
	final void fetchUploadToken(UploadTask task) {
		long nowTime = new Date().getTime() / 1000;
		Debug.log(TAG, "do getUploadPhotoToken mPhotoUploadToken=" + photoUploadToken + " nowTime=" + nowTime);
		// Expiry is compared against the current time in seconds. For example, at 1000 a token
		// expiring at 1600 is reused directly, while at 1600 or later a new one is requested.
		if (photoUploadToken != null && nowTime < photoUploadToken.getExpires_in()) {
			task.uploadToken = photoUploadToken;
			uploadPhotoWithToken(task);
		} else {
			meipaiApi.getUploadToken(new UploadTokenCallback(this, task));
		}
	}

	// 上传声音
	final void uploadVoice(final UploadTask task) {
		Debug.log(TAG, "do uploadVoice");
		File file = task.voiceFile;
		FileParams params = new FileParams(file);
		meipaiApi.uploadAudio(params, new UploadAudioCallback(this, task));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {

		// A sticky restart can deliver a null intent; such a start does no work.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}

		Bundle extras = intent.getExtras();
		oauthBean = (OauthBean) extras.getSerializable("EXTRA_OAUTHBEAN");
		Debug.log(TAG, "onStartCommand startId=" + startId + " mAudioBean=" + oauthBean);

		meipaiApi = new PhotoApi(oauthBean);
		// A cached token is dropped when no user is loaded yet or the account differs, so one
		// account's token is not used for another.
		if (user == null || user.getId() != oauthBean.getUid()) {
			photoUploadToken = null;
		}
		user = UserDbHelper.getInstance().queryByUid(oauthBean.getUid());

		int action = extras.getInt("EXTRA_ACTION");
		// Only action 2 starts an upload; any other action just refreshes the account fields and
		// returns.
		if (action == 2) {
			String voicePath = extras.getString("EXTRA_VOICE_PATH");
			int voiceLength = extras.getInt("EXTRA_VOICE_LENGTH");
			String photoPath = extras.getString("EXTRA_PHOTO_PATH");
			GeoBean geoBean = (GeoBean) extras.getSerializable("EXTRA_GEOBEAN");
			cityCode = extras.getString("EXTRA_CITY_CODE");

			int isGeoDefault = extras.getInt("EXTRA_DEFAULT_GEO");
			String withFriendsIds = extras.getString("EXTRA_WITH_FRIENDS");
			CharSequence photoDesc = extras.getCharSequence("EXTRA_PHOTO_DESC");
			long localId = extras.getLong("EXTRA_CREATE_TIME");

			int share2Sina = extras.getInt("EXTRA_SHARE_SINA");
			int share2Qzone = extras.getInt("EXTRA_SHARE_QZONE");
			
			String filterStatisticsId = extras.getString("EXTRA_FILTER_STATISTICS_ID");
			
			int campaignId = extras.getInt("EXTRA_CAMPAIGN_ID");

			Debug.log(TAG, "mCityCode=" + cityCode + " mIsGeoDefault=" + isGeoDefault + " mWithFriendsIds=" + withFriendsIds + " mPhotoDesc=" + photoDesc
					+ " mShare2Sina=" + share2Sina + " mShare2Qzone=" + share2Qzone + " mGeoBean=" + geoBean + " voicePath=" + voicePath + " photoPath="
					+ photoPath + " voiceLength=" + voiceLength + " filterId=" + filterStatisticsId + " campaignId=" + campaignId);

			// 声音文件
			File voiceFile = null;
			// A voice path whose file is missing is treated as no voice, so the upload goes on
			// with the photo alone.
			if (!TextUtils.isEmpty(voicePath)) {
				voiceFile = new File(voicePath);
				if (!voiceFile.exists()) {
					Debug.error(TAG, "voiceFile not exist");
					voiceFile = null;
				}
			}
			
			File photoFile = new File(photoPath);
			UploadTask task = new UploadTask(this, localId, startId, extras);
			// A missing photo file fails the task at once, saving its extras through sendFailed so
			// the request is not lost.
			if (photoFile.exists()) {
				task.photoFile = photoFile;
				task.voiceFile = voiceFile;
				task.voiceLength = voiceLength;
				task.location = geoBean;
				prepareAndUpload(task);
			} else {
				Debug.error(TAG, "photoFile not exist");
				showToast(getString(R.string.pic_read_wrong));
				sendFailed(task);
			}

		}
		// START_STICKY asks the system to restart the service after it is killed, which leads to
		// the null-intent case handled above.
		return Service.START_STICKY;
	}
}

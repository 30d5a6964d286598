/*
 * Holds one upload request as plain fields so that a failed upload can be written to disk and
 * later turned back into intent extras. The constructor reads a fixed set of EXTRA_ keys from a
 * Bundle, and toBundle writes the same keys back. These are the keys UploadPhotoService reads from
 * a task's extras, so a key renamed on one side must be renamed on the other.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.os.Bundle;
import android.text.TextUtils;

import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.bean.BaseBean;
import com.renvozo.meipai.bean.GeoBean;

public class UploadParams extends BaseBean {
	String voicePath;
    int action;
    int isGeoDefault;
    String cityCode;
    String photoPath;
    int voiceLength;
    GeoBean geoBean;
    String withFriendsIds;
    String photoDesc;
    int share2Sina;
    int share2Qzone;
    int share2Pengyouquan;
    /**
     * Filled from EXTRA_CREATE_TIME, which the service also uses as the local id of the
     * placeholder photo row.
     */
    long photoId;
    String filterStatisticsId;
    // 广场显示标记
    boolean showInNearby;
    
    OauthBean audioBean;
    
    int mCampaignId;

    /**
     * Keys missing from the Bundle leave the defaults that Bundle getters return: 0 for numbers,
     * false for the nearby flag and null for strings and serializables.
     */
    public UploadParams(Bundle extras) {
    	action = extras.getInt("EXTRA_ACTION");
    	voicePath = extras.getString("EXTRA_VOICE_PATH");
    	voiceLength = extras.getInt("EXTRA_VOICE_LENGTH");
    	photoPath = extras.getString("EXTRA_PHOTO_PATH");
    	geoBean = (GeoBean) extras.getSerializable("EXTRA_GEOBEAN");
    	cityCode = extras.getString("EXTRA_CITY_CODE");
    	isGeoDefault = extras.getInt("EXTRA_DEFAULT_GEO");
    	withFriendsIds = extras.getString("EXTRA_WITH_FRIENDS");
    	CharSequence cs = extras.getCharSequence("EXTRA_PHOTO_DESC");
    	// An empty or missing description leaves photoDesc null rather than an empty string.
    	if (!TextUtils.isEmpty(cs)) {
    		photoDesc = cs.toString();
    	}
    	photoId = extras.getLong("EXTRA_CREATE_TIME");
    	share2Sina = extras.getInt("EXTRA_SHARE_SINA");
    	share2Qzone = extras.getInt("EXTRA_SHARE_QZONE");
    	share2Pengyouquan = extras.getInt("EXTRA_SHARE_PENGYOUQUAN");
    	filterStatisticsId = extras.getString("EXTRA_FILTER_STATISTICS_ID");
		showInNearby = extras.getBoolean("EXTRA_SHOW_NEARBY");
		audioBean = (OauthBean) extras.getSerializable("EXTRA_OAUTHBEAN");
		
		mCampaignId = extras.getInt("EXTRA_CAMPAIGN_ID");
	}
    
    public Bundle toBundle() {
    	Bundle extras = new Bundle();
    	extras.putString("EXTRA_PHOTO_PATH", photoPath);
    	extras.putInt("EXTRA_VOICE_LENGTH", voiceLength);
    	extras.putString("EXTRA_VOICE_PATH", voicePath);
    	extras.putSerializable("EXTRA_CITY_CODE", cityCode);
    	// The action is always written as 2, the only action value onStartCommand treats as an
    	// upload, whatever value was read into the action field.
    	extras.putInt("EXTRA_ACTION", 2);
    	extras.putSerializable("EXTRA_GEOBEAN", geoBean);
    	extras.putInt("EXTRA_DEFAULT_GEO", isGeoDefault);
    	// Friend ids are only written when non-empty, so the rebuilt Bundle has no
    	// EXTRA_WITH_FRIENDS key at all for an empty value.
    	if (!TextUtils.isEmpty(withFriendsIds)) {
    		extras.putString("EXTRA_WITH_FRIENDS", withFriendsIds);
    	}
    	
    	extras.putCharSequence("EXTRA_PHOTO_DESC", photoDesc);
    	extras.putInt("EXTRA_SHARE_SINA", share2Sina);
    	extras.putInt("EXTRA_SHARE_QZONE", share2Qzone);
    	extras.putInt("EXTRA_SHARE_PENGYOUQUAN", share2Pengyouquan);
    	extras.putLong("EXTRA_CREATE_TIME", photoId);
    	extras.putBoolean("EXTRA_SHOW_NEARBY", showInNearby);
    	extras.putString("EXTRA_FILTER_STATISTICS_ID", filterStatisticsId);
    	
    	extras.putSerializable("EXTRA_OAUTHBEAN", audioBean);
    	
    	extras.putInt("EXTRA_CAMPAIGN_ID", mCampaignId);
    	
    	return extras;
    	
    }
    
}

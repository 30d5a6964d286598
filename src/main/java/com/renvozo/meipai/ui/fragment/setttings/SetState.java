/*
 * Keeps user settings in one named SharedPreferences file through a single, eagerly created
 * instance. Setters write through putValue, which routes each boxed value to the matching
 * PreferenceUtil put method by file name. Getters read the cached preferences object, with a
 * default for each key. Picture quality is stored as its int and mapped back through
 * PicQuality.get, and applyPrivacy copies three privacy strings in one call.
 */
package com.renvozo.meipai.ui.fragment.setttings;

import android.content.SharedPreferences;

import com.renvozo.meipai.bean.user.PrivacyBean;
import com.renvozo.util.preference.PreferenceUtil;

public class SetState {

	private static SetState	instance				= new SetState();
	private final String	PREF_NAME				= "SETSTATE";

	private final String keyNewMsgAlert = "KEY_NEW_MSG_ALERT";
	private final String keyNewMsgAlertVoice = "KEY_NEW_MSG_ALERT_VOICE_";
	private final String keyNewMsgAlertVibration = "KEY_NEW_MSG_ALERT_VIBRATION";
	private final String keySaveOriPic = "KEY_SAVE_ORI_PIC";
	private final String keyPicQuality = "KEY_PIC_QUALITY";
	private final String keyWifiOptimize = "KEY_WIFI_OPTIMIZE";
	private final String keyPrivacyVisible = "KEY_PRIVACY_VISIABLE";
	private final String keyPrivateComment = "KEY_PRIVATE_COMMENT";
	private final String keyWeiboVisibility = "KEY_WEIBO_VISIBILITY";

	/**
	 * These ints are copied into the PicQuality constants when the enum is initialized, so
	 * assigning them afterwards does not change getValue.
	 */
	public static int HD_QUALITY = 90;
	public static int GENERAL_QUALITY  = 80;
	public static int LOW_QUALITY = 70;

	public static enum PicQuality {
		HD(HD_QUALITY), GENERAL(GENERAL_QUALITY), RANGE(LOW_QUALITY);
		int mValue;

		PicQuality(int value) {
			mValue = value;
		}

		public int getValue() {
			return mValue;
		}

		/**
		 * Reverse lookup from a stored int: any value other than the three constants gives null,
		 * so 85, for example, returns null.
		 */
		public static PicQuality get(int value) {
			if (value == GENERAL.getValue()) {
				return GENERAL;
			} else if (value == HD.getValue()) {
				return HD;
			} else if (value == RANGE.getValue()) {
				return RANGE;
			} else{
				return null;
			}
		}

	}

	private SharedPreferences prefs;

	private SetState() {
		prefs = PreferenceUtil.getPreferences(PREF_NAME);
	}

	public static SetState getInstance() {
		return instance;
	}

	private void putValue(final String key, final Object value) {
		// instanceof selects the put method from the boxed type. A null value, or any other type
		// such as Double, falls through to the exception.
		if (value instanceof Integer) {
			PreferenceUtil.putInt(PREF_NAME, key, (Integer) value);
		} else if (value instanceof Float) {
			PreferenceUtil.putFloat(PREF_NAME, key, (Float) value);
		} else if (value instanceof String) {
			PreferenceUtil.putString(PREF_NAME, key, (String) value);
		} else if (value instanceof Boolean) {
			PreferenceUtil.putBoolean(PREF_NAME, key, (Boolean) value);
		} else if (value instanceof Long) {
			PreferenceUtil.putLong(PREF_NAME, key, (Long) value);
		} else {
			throw new IllegalArgumentException(
					"the arg value must be instance of Integer / Float / String / Boolean / Long");
		}
	}

	public void applyPrivacy(PrivacyBean privacyBean) {
		// A null bean changes nothing. Otherwise all three strings are written, and a null field
		// would reach putValue and throw.
		if (privacyBean != null) {
			setPrivacyVisible(privacyBean.getGeo_visibility());
			setPrivateComment(privacyBean.getPrivate_comment());
			setWeiboVisibility(privacyBean.getWeibo_visibility());
		}
	}

	public void setPicQuality(PicQuality value) {
		// Only the int is stored, so reading it back depends on PicQuality.get recognising it.
		putValue(keyPicQuality, value.getValue());
	}

	public void setPrivacyVisible(String value) {
		putValue(keyPrivacyVisible, value);
	}

	public void setNewMsgVibration(boolean value) {
		putValue(keyNewMsgAlertVibration, value);
	}

	public void setPrivateComment(String value) {
		putValue(keyPrivateComment, value);
	}

	public void setNewMsgAlert(boolean value) {
		putValue(keyNewMsgAlert, value);
	}

	public boolean isNewMsgAlert() {
		// Alerts default to on when they have never been set.
		return prefs.getBoolean(keyNewMsgAlert, true);
	}

	public void setWeiboVisibility(String value) {
		putValue(keyWeiboVisibility, value);
	}

	public void setNewMsgAlertVoice(boolean value) {
		putValue(keyNewMsgAlertVoice, value);
	}

	public boolean isNewMsgAlertVoice() {
		return prefs.getBoolean(keyNewMsgAlertVoice, false);
	}

	public void setSaveOriPic(boolean value) {
		putValue(keySaveOriPic, value);
	}

	public boolean isNewMsgAlertVibration() {
		return prefs.getBoolean(keyNewMsgAlertVibration, false);
	}

	public void setWifiOptimize(boolean value) {
		putValue(keyWifiOptimize, value);
	}

	public boolean isSaveOriPic() {
		return prefs.getBoolean(keySaveOriPic, false);
	}

	public PicQuality getPicQuality() {
		// Defaults to GENERAL (80) when unset. A stored value that matches no constant returns
		// null, so callers must handle null.
		return PicQuality.get(prefs.getInt(keyPicQuality, PicQuality.GENERAL.getValue()));
	}

	public boolean isWifiOptimize() {
		return prefs.getBoolean(keyWifiOptimize, true);
	}

	public String getPrivacyVisible() {
		return prefs.getString(keyPrivacyVisible, "all");
	}

	public String getPrivateComment() {
		return prefs.getString(keyPrivateComment, "all");
	}

	public String getWeiboVisibility() {
		return prefs.getString(keyWeiboVisibility, "unavailabled");
	}
}

/*
 * Keeps login state in the SharedPreferences file "oauth": token, expiry and uid as a group, plus
 * a saved account name and a device token under their own keys. Every write uses commit, so it has
 * finished when the method returns. loadOauth rebuilds the OauthBean that the API classes are
 * built from, and isTokenValid reads that same stored bean.
 */
package com.renvozo.meipai.account.oauth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvozo.util.debug.Debug;

public class OauthPreferences {

    public static void clearOauth(Context context) {
        SharedPreferences sp = context.getSharedPreferences("oauth", Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();

        // clear removes every key in the file, the saved account and device token included, not
        // just the token fields.
        editor.clear();
        editor.commit();
    }

    public static void saveOauth(Context context, OauthBean entity) {
        SharedPreferences sp = context.getSharedPreferences("oauth", Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        // Only these three fields are stored, and the rest of the bean is dropped.
        editor.putString("PREFERENCES_KEY_TOKEN", entity.getAccess_token());
        editor.putLong("PREFERENCES_KEY_EXPIRES", entity.getExpires_at());
        editor.putLong("PREFERENCES_KEY_UID", entity.getUid());
        editor.commit();
    }

    public static void saveAccount(Context context, String account) {
        SharedPreferences sp = context.getSharedPreferences("oauth", Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("PREFERENCES_KEY_ACCOUNT", account);
        editor.commit();
    }

    public static OauthBean loadOauth(Context context) {
        OauthBean entity = new OauthBean();
        // With a null context the bean is returned untouched, so the token is null and expiry and
        // uid are 0. With a context, a missing token reads as "".
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("oauth",
                    Context.MODE_APPEND);
            entity.setAccess_token(sp.getString("PREFERENCES_KEY_TOKEN", ""));
            entity.setExpires_at(sp.getLong("PREFERENCES_KEY_EXPIRES", 0));
            entity.setUid(sp.getLong("PREFERENCES_KEY_UID", 0));
        }

        return entity;
    }

    public static void saveDeviceToken(Context context, String deviceToken) {
        SharedPreferences sp = context.getSharedPreferences("oauth", Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("PREFERENCES_KEY_DEVICE_TOKEN", deviceToken);
        editor.commit();
    }

    public static boolean isTokenValid(Context context) {
        OauthBean oauthBean = loadOauth(context);
        Debug.logDebug(
                "oauth",
                System.currentTimeMillis() + " "
                        + oauthBean.getExpires_at() + " "
                        + (System.currentTimeMillis() < oauthBean.getExpires_at()));

        // Needs a non-empty token and either expiry 0, taken as no expiry, or current seconds
        // below expires_at: expires_at 1000 is valid at second 999 and invalid at 1000.
        return !TextUtils.isEmpty(oauthBean.getAccess_token())// token不能为空
                && (oauthBean.getExpires_at() == 0
                || (System.currentTimeMillis() / 1000 < oauthBean.getExpires_at())); // token在时间有效期内
    }

    public static String loadAccount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("oauth", Context.MODE_APPEND);
        // Returns null when nothing has been saved, and unlike loadOauth, context must not be null
        // here.
        return sp.getString("PREFERENCES_KEY_ACCOUNT", null);
    }

    public static String loadDeviceToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences("oauth", Context.MODE_APPEND);
        return sp.getString("PREFERENCES_KEY_DEVICE_TOKEN", null);
    }
}

/*
 * Handles broadcasts from the push service, choosing work by the integer "action" extra: payload
 * bytes go to the Notifier, a new client id is stored and registered with the server, and delivery
 * receipts are only logged. Intents without extras and unlisted action values are ignored.
 */
package com.renvozo.meipai.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.api.PushApi;
import com.renvozo.util.debug.Debug;

/**
 * <p>
 * Description: 个推广播接收器
 * </p>
 * 
 */
public class PushBroadcastReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Debug.debug("MP.Push", "MP.Push-Push onReceive! bundle=" + bundle);
        if (bundle != null) {
            // getInt returns 0 when the key is missing, which matches no case.
            switch (bundle.getInt("action")) {
                case 10001:
                    // 获取透传（payload）数据
                    byte[] payload = bundle.getByteArray("payload");
                    if (payload != null && payload.length > 0) {
                        // Decoded with the platform default charset; null or empty payloads are
                        // skipped.
                        String data = new String(payload);
                        Debug.debug("MP.Push", "MP.Push-Got Payload:" + data);
                        Notifier.getInstance().handlePushPayload(data);
                    }
                    break;
                case 10002:// 获取ClientID(CID)
                                             // 第三方应用需要将CID上传到第三方服务器，并且将当前用户帐号和CID进行关联，以便日后通过用户帐号查找CID进行消息推送
                    String cid = bundle.getString("clientid");
                    // Saved before registering, so the id is kept even if the registerDevice
                    // request fails; the request uses the saved oauth data and its result only
                    // reaches ClientIdCallback's logging.
                    OauthPreferences.saveDeviceToken(context, cid);
                    Debug.debug("MP.Push", "MP.Push-cid:" + cid);
                    OauthBean oauth = OauthPreferences.loadOauth(context);
                    PushApi pushApi = new PushApi(oauth);
                    pushApi.registerDevice(cid, new ClientIdCallback(PushBroadcastReceive.this));
                    break;
                case 10006:
                    // 第三方回执
                    Debug.debug("MP.Push", "appid:" + bundle.getString("appid") + " taskid:" + bundle.getString("taskid")
                            + " actionid:" + bundle.getString("actionid") + " result:" + bundle.getString("result")
                            + " timestamp:" + bundle.getLong("timestamp"));
                    break;
            }
        }
    }
}

/*
 * Single-method callback, with no arguments, for a cancelled Sina Weibo authorization.
 */
package com.renvozo.meipai.account.oauth;

public interface SinaOauthCancelListener {
    void onCancel();
}

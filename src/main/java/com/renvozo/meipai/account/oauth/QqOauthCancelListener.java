/*
 * Single-method callback, with no arguments, for a cancelled QQ authorization.
 */
package com.renvozo.meipai.account.oauth;

public interface QqOauthCancelListener {
    void onCancel();
}

/*
 * Single-method callback that receives a QQ authorization outcome as a BaseBean.
 */
package com.renvozo.meipai.account.oauth;

import com.renvozo.meipai.bean.BaseBean;

public interface QqOauthResultListener {
    void onResult(BaseBean baseBean);
}

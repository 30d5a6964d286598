/*
 * Finishes a Weibo bind started by SinaShareCheckListener by recording the bound account on the
 * fragment's user. When the fragment has no user, one is loaded from the database by the saved
 * OAuth uid. With a user, the Weibo info is stored in its external platforms and written back, and
 * message 2 goes to the handler; message 7 is sent when no user is found.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.account.oauth.SinaOauthResultListener;
import com.renvozo.meipai.bean.BaseBean;
import com.renvozo.meipai.bean.user.BindInfoBean;
import com.renvozo.meipai.bean.user.ExternalPlatformUser;
import com.renvozo.meipai.bean.user.ExternalPlatforms;
import com.renvozo.meipai.db.UserDbHelper;

class SinaBindCallback implements SinaOauthResultListener{
    final SinaShareCheckListener checkListener;
    SinaBindCallback(SinaShareCheckListener checkListener){
        this.checkListener = checkListener;
    }
    @Override
    public void onResult(BaseBean baseBean) {
        if (checkListener.fragment.user == null) {
            checkListener.fragment.user = UserDbHelper.getInstance()
                    .queryByUid(
                            OauthPreferences
                                    .loadOauth(MeiPaiApplication
                                            .getInstance())
                                    .getUid());
        }
        if (checkListener.fragment.user != null) {
            // With sinaBound true, the next tick of the Sina box is saved to preferences instead
            // of starting another bind.
            checkListener.fragment.sinaBound = true;
            // The result must be a BindInfoBean; any other BaseBean subtype throws
            // ClassCastException here.
            BindInfoBean info = (BindInfoBean) baseBean;
            if (checkListener.fragment.user.getExternal_platforms() == null) {
                checkListener.fragment.user
                        .setExternal_platforms(new ExternalPlatforms());
            }
            checkListener.fragment.user.getExternal_platforms()
                    .setWeibo(new ExternalPlatformUser(info));
            // 更新数据库
            UserDbHelper.getInstance().updateBindInfo(
                    checkListener.fragment.user);
            checkListener.fragment.handler
                    .sendEmptyMessage(2);
        } else {
            checkListener.fragment.handler
                    .sendEmptyMessage(7);
        }
    }
    
}

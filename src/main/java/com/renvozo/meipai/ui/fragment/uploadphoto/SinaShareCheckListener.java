/*
 * Guards the Sina share checkbox: ticking it before Weibo is bound unchecks it and either starts a
 * Weibo bind login or shows a no-network toast; every other change is saved to the share
 * preference.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.widget.CompoundButton;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthbySinaWeibo;
import com.renvozo.util.preference.PreferenceUtil;
import com.renvozo.util.net.NetworkUtils;

class SinaShareCheckListener implements CompoundButton.OnCheckedChangeListener{
    final UploadPhotoFragment2 fragment;
    SinaShareCheckListener(UploadPhotoFragment2 fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if(isChecked && !fragment.sinaBound){
            // 显示绑定对话框
            button.setChecked(false);
            if (!NetworkUtils.isNetworkAvailable(MeiPaiApplication
                    .getInstance())) {
                fragment.showToast(fragment.getText(R.string.error_no_net));
                return;
            } else {
                // Stored on the fragment, so the login object stays referenced while
                // SinaBindCallback waits for its result.
                fragment.sinaOauth = new OauthbySinaWeibo(
                        fragment.getBaseActivity(), OauthbySinaWeibo.Type.BIND);
                fragment.sinaOauth.requestLogin(new SinaBindCallback(this));
                return;
            }
        }
        PreferenceUtil.put("SP_KEY_SHARE_2_SINA", isChecked);
    }
}

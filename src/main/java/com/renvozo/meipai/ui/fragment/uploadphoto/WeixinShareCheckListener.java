/*
 * Keeps the WeChat timeline share preference in step with its checkbox: unchecking saves false,
 * and checking saves true only when WeChat is installed and supports timeline sharing; otherwise
 * it shows a toast and unchecks the box.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.widget.CompoundButton;

import com.renvozo.meipai.R;
import com.renvozo.meipai.share.WeixinShare;
import com.renvozo.util.preference.PreferenceUtil;
import com.renvozo.util.debug.Debug;

class WeixinShareCheckListener implements CompoundButton.OnCheckedChangeListener{
    final UploadPhotoFragment2 fragment;
    
    WeixinShareCheckListener(UploadPhotoFragment2 fragment){
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        Debug.log(UploadPhotoFragment2.TAG, "mSharePengyouquanListener isChecked="+isChecked);
        if (isChecked) {
            if (WeixinShare.isWeixinInstalled() && WeixinShare.isTimelineSupported()) {
                PreferenceUtil.put("SP_KEY_SHARE_2_PENGYOUQUAN", true);
            } else {
                fragment.showToastRes(R.string.share_uninstalled_weixin);
                // Unchecking re-enters this listener with isChecked false, so the preference ends
                // up false for an unsupported client.
                button.setChecked(false);
            }
        } else {
            PreferenceUtil.put("SP_KEY_SHARE_2_PENGYOUQUAN", false);
        }
    }
}

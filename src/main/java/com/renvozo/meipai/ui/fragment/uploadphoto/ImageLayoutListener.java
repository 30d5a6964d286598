/*
 * On a global layout pass, sizes the voice layout and the text edit layout of UploadPhotoFragment2
 * from the screen width, once, guarded by the fragment's layoutAdjusted flag.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.renvozo.util.app.DeviceUtils;
import com.renvozo.util.debug.Debug;

/**
 * 录音布局调整
 */
class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    final UploadPhotoFragment2 fragment;
    ImageLayoutListener(UploadPhotoFragment2 fragment){
        this.fragment = fragment;
    }
    @Override
    public void onGlobalLayout() {
       
        // The flag is set before any resizing, so later layout passes skip this block.
        if(!fragment.layoutAdjusted){
            fragment.layoutAdjusted = true;
            // 调整语音按钮与输入面板大小
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fragment.photoVoiceLayout.getLayoutParams();
            // Example: a graWidth of 1000 px gives a 400 by 400 voice layout and a text layout 400
            // tall by 600 wide.
            int graWidth = DeviceUtils.getScreenWidth()-DeviceUtils.dpToPx(22.0F);
            params.height = graWidth * 2 / 5;
            params.width = graWidth * 2 / 5;
            Debug.log(UploadPhotoFragment2.TAG,params.height+" "+params.width);
            params = (LinearLayout.LayoutParams) fragment.textEditLayout.getLayoutParams();
            params.height = graWidth * 2 / 5;
            params.width = graWidth * 3 / 5;
        }
    }
}

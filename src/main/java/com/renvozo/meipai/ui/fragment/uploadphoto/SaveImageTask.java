/*
 * Prepares the photo file for upload when the filter differs from the one last sent. In that case
 * it deletes the previous output, reprocesses the photo, saves it at a network-dependent quality,
 * and posts 7 on success or 8 on failure. An unchanged filter posts 7 straight away and keeps the
 * existing photoFilePath.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.content.Context;
import android.text.TextUtils;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.ui.fragment.setttings.SetState;
import com.renvozo.meipai.util.StorageUtil;
import com.renvozo.meipai.view.BaseProgressTask;
import com.renvozo.util.net.NetworkUtils;

import java.io.File;
import java.util.Date;

class SaveImageTask extends BaseProgressTask {
    final UploadPhotoFragment owner;

    SaveImageTask(UploadPhotoFragment fragment, Context context, boolean cancelable, String message) {
        super(context, cancelable, message);

        owner = fragment;
    }

    @Override
    public void doWork() {
        // 只有在滤镜改变的时候才会保存并上传图片
        owner.preUploadPhoto = TextUtils.isEmpty(owner.sentFilter) || !owner.sentFilter.equals(owner.lastFilter);

        // An empty sentFilter gives true here. A sentFilter equal to lastFilter gives false and
        // skips all the work.
        if (owner.preUploadPhoto) {
            // 删除上次滤镜处理后的文件
            if (!TextUtils.isEmpty(owner.photoFilePath)) {
                File file = new File(owner.photoFilePath);
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
            // 中间处理的图片路径
            String currentFile = StorageUtil.getStorageDir() + "/" + new Date().getTime() + ".jpg";
            // Source type 1 is always processed; other sources are processed only when a filter is
            // set.
            if (owner.sourceType == 1) {
                owner.processPhoto(currentFile);
            }
            else {
                if (owner.hasFilter()) {
                    owner.processPhoto(currentFile);
                }
            }
            boolean isSuccess = false;
            final int quality;
            SetState setState = SetState.getInstance();
            // HD quality applies only when the Wi-Fi optimise setting is on and Wi-Fi is
            // available. Otherwise the user's chosen picture quality applies.
            if (setState.isWifiOptimize() && NetworkUtils.isWifiAvailable(MeiPaiApplication.getInstance())) {
                // 优化存储或网络且当前网络为WiFi
                quality = SetState.HD_QUALITY;
            } else {
                // 非优化存储或网络模式
                quality = setState.getPicQuality().getValue();
            }
            owner.photoFilePath = owner.getPicPath(new Date().getTime());
            // Only a return value of 1 from saveImage counts as success.
            isSuccess = owner.editor.saveImage(owner.photoFilePath, 0, quality) == 1;

            if (isSuccess) {
                owner.uiHandler.sendEmptyMessage(7);
            } else {
                owner.uiHandler.sendEmptyMessage(8);
            }

        } else {
            owner.uiHandler.sendEmptyMessage(7);
        }

    }
}

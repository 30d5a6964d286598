/*
 * Builds the preview for UploadPhotoFragment. It loads owner.photoPath into the shared
 * ImageProcessor within a size bound and optionally applies a filter. The result is stored in
 * owner.filterBitmap and reported through owner.uiHandler as MSG_REFRESH, or as message 4 on any
 * failure.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.content.Context;

import com.renvozo.meipai.view.BaseProgressTask;
import com.renvozo.util.app.DeviceUtils;
import com.renvozo.util.bitmap.BitmapUtils;
import com.renvozo.util.debug.Debug;
import com.mt.image.ImageProcessor;

class PreviewLoadTask extends BaseProgressTask {
    final UploadPhotoFragment owner;

    /**
     * Negative start coordinates mean no filter is applied.
     */
    final int startX;

    final int startY;

    final String path;

    PreviewLoadTask(UploadPhotoFragment fragment, Context context, boolean cancelable, String message, int x, int y,
            String filter) {
        super(context, cancelable, message);
        owner = fragment;

        startX = x;
        startY = y;
        path = filter;
    }

    @Override
    public void doWork() {
        try {
            float aspectRatio = BitmapUtils.getAspectRatio(owner.photoPath);

            owner.editor = ImageProcessor.getInstance();
            // The width bound is the screen width capped at IMAGE_SIZE. An aspect ratio below 1
            // gets three times that as the height bound, so a width bound of 720 gives limits of
            // 720 by 2160 instead of 720 by 720.
            final int optWidth = Math.min(DeviceUtils.getScreenWidth(), UploadPhotoFragment.IMAGE_SIZE);
            if (aspectRatio < 1) {
                // 宽小于高时允许高度为宽度的三倍
                owner.editor.loadImage(owner.photoPath, optWidth, optWidth * 3, UploadPhotoFragment.IMAGE_SIZE);
            } else {
                owner.editor.loadImage(owner.photoPath, optWidth, optWidth, UploadPhotoFragment.IMAGE_SIZE);
            }

            // 应用滤镜
            if (startX >= 0 && startY >= 0) {
                try {
                    owner.applyFilter(startX, startY, path);
                } catch (NumberFormatException e) {
                    // A NumberFormatException from applyFilter is only logged, so a preview is
                    // still produced and MSG_REFRESH still sent.
                    Debug.printStackTrace(e);
                }

            }
            owner.filterBitmap = owner.editor.getBitmap();
            Debug.warn(UploadPhotoFragment.TAG, "mPreviewBmp.getHeight()=" + owner.filterBitmap.getHeight()
                    + " mPreviewBmp.getWidth()=" + owner.filterBitmap.getWidth());
            owner.uiHandler.sendEmptyMessage(UploadPhotoFragment.MSG_REFRESH);
        } catch (OutOfMemoryError e) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to reach
            // message 4.
            Debug.printStackTrace(e);
            owner.uiHandler.sendEmptyMessage(4);
        } catch (Exception e) {
            Debug.printStackTrace(e);
            owner.uiHandler.sendEmptyMessage(4);
        }

    }
}

/*
 * Turns each message code sent to UploadPhotoFragment into a UI action on it: redrawing the photo
 * with the filtered bitmap, showing failure toasts, opening the effect panel or the face board,
 * raising the keyboard, or moving on to sharing. It reads the fragment's fields directly, so
 * photoView and filterBitmap must be set before a refresh message is sent. Unknown codes are
 * ignored.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.os.Handler;
import android.os.Message;

import com.renvozo.meipai.R;

/**
 * Main Handler
 */
class FragmentHandler extends Handler {
    final UploadPhotoFragment fragment;

    FragmentHandler(UploadPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case UploadPhotoFragment.MSG_REFRESH:
                fragment.photoView.setImageBitmap(fragment.filterBitmap);
                break;
            case 4: // 图片加载失败的时候，就退出并提示Toast该图片加载失败
                fragment.showToastRes(R.string.load_pic_failed);
                // When the fragment has no activity, the toast is still requested but nothing is
                // finished.
                if (fragment.getBaseActivity() != null) {
                    fragment.getBaseActivity().finish();
                }
                break;
            case 8:
                fragment.showToast(fragment.getString(R.string.save_failed));
                break;
            case UploadPhotoFragment.MSG_SHOW_EFFECT_BAR:
                fragment.showEffectPanel();
                break;
            case UploadPhotoFragment.MSG_SHOW_FACE:
                fragment.showFaceBoard();
                break;
            case UploadPhotoFragment.MSG_VOICE_CHECK:
                // While the face board is showing or about to show (3), the keyboard stays down.
                if (fragment.faceState == 3)
                    break;
                fragment.showKeyboard();
                break;
            case 7:
                fragment.goToSharePhoto();
                break;
            default:
                break;
        }
    }

}

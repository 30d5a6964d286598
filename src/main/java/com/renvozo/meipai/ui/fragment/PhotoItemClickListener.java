/*
 * Handles taps on the trends list and acts by the photo's create state. Finished photos open their
 * detail page, and failed uploads ask whether to upload again through ReuploadConfirmListener.
 * Photos still uploading show a sending toast, and other states do nothing.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.bean.photobean.PhotoBean.CreateState;
import com.renvozo.meipai.view.AlertDialogBuilder;
import com.renvozo.meipai.view.AlertDialogFragment;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final FriendsTrendsFragment fragment;

    PhotoItemClickListener(FriendsTrendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Tapping the first photo yields position 1, which becomes index 0.
        position = position - 1;

        // 扣除列表头部后，忽略超出数据范围的点击
        if (position >= 0 && position < fragment.photos.size()) {

            PhotoBean bean = fragment.photos.get(position);
            if (bean != null) {
                if (bean.getCreate_state() == CreateState.REAL_DATA.getValue()) {
                    fragment.openPhotoDetail(bean);
                } else if (bean.getCreate_state() == CreateState.FAILED.getValue()) {
                    // The dialog is shown through the host activity's support fragment manager;
                    // choosing no closes it without action.
                    AlertDialogBuilder builder = new AlertDialogBuilder(fragment.getHostActivity());
                    builder.setMessage(R.string.nearby_photo_create_reupload).setNegativeButton(R.string.no, null)
                            .setPositiveButton(R.string.yes, new ReuploadConfirmListener(this, bean))
                            .create().show(fragment.getHostActivity().getSupportFragmentManager(), AlertDialogFragment.TAG);
                } else if (bean.getCreate_state() == CreateState.UPLOADING.getValue()) {
                    fragment.showToastResSafely(R.string.common_sending);
                }
            }
        }
    }
}

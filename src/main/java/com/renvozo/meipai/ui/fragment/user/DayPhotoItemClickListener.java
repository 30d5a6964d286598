/*
 * Opens PhotoDetailActivity for a tapped thumbnail. The photo is read from the grid's own adapter
 * and given the fragment's uid, then passed in the KEY_BUNDLE_PHOTO_BEAN extra. A slot where
 * getItem returns null is ignored. setUid changes the listed PhotoBean itself.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.ui.PhotoDetailActivity;

class DayPhotoItemClickListener implements AdapterView.OnItemClickListener {

    final DayPhotosAdapter adapter;

    DayPhotoItemClickListener(DayPhotosAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PhotoBean photo = ((PhotoBean) parent.getAdapter().getItem(position));
        if (photo != null) {
            Intent intent = new Intent(adapter.fragment.getCacheActivity(), PhotoDetailActivity.class);
            photo.setUid(adapter.fragment.uid);
            intent.putExtra("KEY_BUNDLE_PHOTO_BEAN", photo);
            adapter.fragment.startActivity(intent);
        }
    }
}

/*
 * Opens the detail screen for a tapped album grid cell. It takes the photo from the grid's own
 * adapter rather than the outer list, so one instance serves every album row. A null item, such as
 * AlbumAdapter's out-of-range case, is ignored.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.renvozo.meipai.bean.nearby.NearbyPhotosBean;

class NearbyPhotoItemClickListener implements AdapterView.OnItemClickListener {

    final NearbyPhotoAdapter2 adapter;

    NearbyPhotoItemClickListener(NearbyPhotoAdapter2 adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        NearbyPhotosBean photoBean = (NearbyPhotosBean) adapterView.getAdapter().getItem(position);
        if (photoBean != null) {
            adapter.fragment.openPhotoDetail(photoBean.getPhoto());
        }
    }
}

/*
 * Opens the detail screen for a tapped grid photo, passing the bean taken from the adapter at that
 * position.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.ui.PhotoDetailActivity;

class CityPhotoItemClickListener implements AdapterView.OnItemClickListener {

	final CityPhotoesFragment fragment;
	
	CityPhotoItemClickListener(CityPhotoesFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        PhotoBean photo = (PhotoBean) fragment.adapter.getItem(position);
        // Stamps the owner uid onto the bean itself, which is the same object held in the
        // fragment's list, before sending it.
        photo.setUid(fragment.uid);
        Intent intent = new Intent(fragment.getCacheActivity(), PhotoDetailActivity.class);
        intent.putExtra("KEY_BUNDLE_PHOTO_BEAN", photo);
        fragment.startActivity(intent);
	}

}

package com.renvozo.meipai.ui;

import android.os.Bundle;

import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.ui.base.MPCacheFragmentActivity;
import com.renvozo.meipai.ui.fragment.PhotoDetailFragment;

/**
 * Shows one photo in PhotoDetailFragment: the bean in the extra KEY_BUNDLE_PHOTO_BEAN, or else
 * the photo whose id is in KEY_BUNDLE_PHOTO_ID, which the fragment then loads.
 */
public class PhotoDetailActivity extends MPCacheFragmentActivity {

	@Override
	protected FetcherType getFetcherType() {
		return FetcherType.NET_FETCHER;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		// A recreated screen gets its fragment back from the fragment manager.
		if (savedInstanceState != null) {
			return;
		}
		PhotoBean photo = (PhotoBean) getIntent().getSerializableExtra("KEY_BUNDLE_PHOTO_BEAN");
		if (photo == null) {
			long photoId = getIntent().getLongExtra("KEY_BUNDLE_PHOTO_ID", -1);
			if (photoId < 0) {
				finish();
				return;
			}
			photo = new PhotoBean();
			photo.setId(photoId);
		}
		replaceFragment(PhotoDetailFragment.newInstance(photo), PhotoDetailFragment.CLASS_NAME, R.id.container, false);
	}
}

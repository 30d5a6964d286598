/*
 * Receives a filter choice from the filter list and starts a BeautyEffectTask to render it,
 * skipping the work when the same filter is chosen again.
 */
package com.renvozo.camera;

import com.renvozo.camera.util.Debug;
import com.renvozo.meipai.ui.fragment.uploadphoto.EffectFilter;
import com.renvozo.meipai.ui.fragment.uploadphoto.OnFilterSelectedListener;

class BeautyEffectCallback implements OnFilterSelectedListener {
	final PictureBeautyActivity activity;

	BeautyEffectCallback(PictureBeautyActivity act) {
		activity = act;
	}

	@Override
	public void onFilterSelected(int id, EffectFilter filter) {
		int effectId = filter.id;
		Debug.warn("PictureBeautyActivity_TAG", "doBeautyEffect:" + effectId
				+ " ---alpha");
		// The filter is stored before the task runs, so a repeat tap on a filter that equals the
		// current one starts no second render.
		if (activity.filterInfo == null || !activity.filterInfo.equals(filter)) {
			activity.filterInfo = filter;
			BeautyEffectTask eTask = new BeautyEffectTask(this, activity, false, effectId,
					id,filter);
			eTask.execute();
		}
	}

}

/*
 * Returns the tapped place to the caller: it stores the place as the activity's selection, puts it
 * in a Bundle under KEY_POSITION, sets RESULT_OK and finishes.
 */
package com.renvozo.meipai.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renvozo.meipai.bean.nearby.POIBean;

class PoiItemClickListener implements AdapterView.OnItemClickListener {
	final ChoosePOIActivity activity;
	PoiItemClickListener(ChoosePOIActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is shifted by one for a row that sits ahead of the adapter's items, so
		// tapping row 3 reads item 2.
		activity.selectedPoi = (POIBean) activity.poiAdapter.getItem(position-1);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable(ChoosePOIActivity.KEY_POSITION, activity.selectedPoi);
		intent.putExtras(bundle);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}

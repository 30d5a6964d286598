/*
 * Handles the confirm and cancel buttons of a NearbyFilterDialogFragment, saving the chosen
 * filters to preferences on confirm.
 */
package com.renvozo.meipai.view;

import android.view.View;

import com.renvozo.meipai.R;
import com.renvozo.util.preference.PreferenceUtil;

class NearbyFilterClickListener implements View.OnClickListener {

    final NearbyFilterDialogFragment owner;

    NearbyFilterClickListener(NearbyFilterDialogFragment dlgFragment) {
        owner = dlgFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_nearby_filter_confirm:
                // The owner's gender and time must be updated from the checked radio buttons
                // first, because the preference writes and the callback below read those fields.
                owner.updateTimeFilter(owner.timeGroup.getCheckedRadioButtonId());
                owner.updateGenderFilter(owner.genderGroup.getCheckedRadioButtonId());

                PreferenceUtil.put("KEY_NEARBY_FILTER_GENDER", owner.gender);
                PreferenceUtil.put("KEY_NEARBY_FLITER_TIME", owner.time);
                
                if (owner.listener != null) {
                    owner.listener.onItemSelected(owner.gender, owner.time);
                }

                owner.dismiss();
                break;
            // Cancel closes without touching preferences or the listener, so earlier saved filters
            // stay in place.
            case R.id.btn_dialog_nearby_filter_cancel:
                owner.dismiss();
                break;
        }

    }

}

/*
 * Handles a click on the female option of RegisterFragment2. It restyles both gender rows, records
 * the choice as "f", and refreshes the action bar once the input fields exist.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

import com.renvozo.meipai.R;

class FemaleGenderClickListener2 implements View.OnClickListener {
    
    final RegisterFragment2 fragment;

    FemaleGenderClickListener2(RegisterFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.updateGenderViews(v);
        // The notice that gender cannot be edited later shows only on the first pick, because
        // genderChosen is set to true straight after.
        if (!fragment.genderChosen) {
            fragment.showDialogRes(R.string.complete_info_alert_gender_no_edit);
        }
        fragment.genderChosen = true;
        fragment.gender = "f";
        // hasAllInputs only checks that the fields are bound, so this refresh lets
        // onTitleDataChanged decide whether the done item shows.
        if (fragment.hasAllInputs()) {
            fragment.getMPActivity().refreshAll(); // update action item
        }
    }
}

/*
 * Handles a click on the male option of RegisterFragment2. It restyles both gender rows, records
 * the choice as "m", and refreshes the action bar once the input fields exist.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

import com.renvozo.meipai.R;

class MaleGenderClickListener2 implements View.OnClickListener {
    
    final RegisterFragment2 fragment;

    MaleGenderClickListener2(RegisterFragment2 fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        fragment.updateGenderViews(v);
        // Only the first gender pick shows the cannot-edit notice, because genderChosen becomes
        // true right after.
        if (!fragment.genderChosen) {
            fragment.showDialogRes(R.string.complete_info_alert_gender_no_edit);
        }
        fragment.genderChosen = true;
        fragment.gender = "m";
        // The refresh lets onTitleDataChanged re-check whether all inputs are filled and show or
        // hide the done item.
        if (fragment.hasAllInputs()) {
            fragment.getMPActivity().refreshAll(); // update action item
        }
    }
}

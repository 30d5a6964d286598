/*
 * Handles a tap on the female row. It restyles both rows, shows the gender alert only on the first
 * pick, stores "f", and enables done if the nickname field has text.
 */
package com.renvozo.meipai.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.renvozo.meipai.R;

class FemaleGenderClickListener implements View.OnClickListener{
    final CompleteUserInfoFragment fragment;
    FemaleGenderClickListener(CompleteUserInfoFragment frag){
        fragment = frag;
    }
    @Override
    public void onClick(View v){
        fragment.onGenderSelected(v);
        if(!fragment.genderChosen){
            fragment.showDialogRes(R.string.complete_info_alert_gender_no_edit);
        }
        fragment.genderChosen = true;
        fragment.gender = "f";

        // An empty nickname leaves the done button as it was.
        if(!TextUtils.isEmpty(fragment.nicknameInput.getText())){
            fragment.doneButton.setEnabled(true);
        }
    }
}

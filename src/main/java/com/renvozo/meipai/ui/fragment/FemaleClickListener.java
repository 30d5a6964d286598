/*
 * Selects female in the register form and restyles the gender buttons. The gender notice shows
 * only on the first selection because the flag is set right after. It then stores "f" and asks the
 * activity to refresh once all inputs exist.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

import com.renvozo.meipai.R;

class FemaleClickListener implements View.OnClickListener {
  final RegisterFragment owner;

  FemaleClickListener(RegisterFragment fragment) {
    this.owner = fragment;
  }

  @Override
  public void onClick(View view) {
    this.owner.onGenderClicked(view);
    if (!this.owner.genderSelected) {
      this.owner.showDialogRes(R.string.complete_info_alert_gender_no_edit);
    }
    this.owner.genderSelected = true;
    this.owner.gender = "f";
    if (this.owner.onCallback()) {
      this.owner.getMPActivity().refreshAll();
    }
  }
}

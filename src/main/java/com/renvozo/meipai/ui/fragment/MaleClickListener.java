/*
 * Selects male in the register form and restyles the buttons. The gender notice shows only while
 * genderSelected is still false. It then stores "m" and asks the activity to refresh when all
 * three inputs exist.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

import com.renvozo.meipai.R;

class MaleClickListener implements View.OnClickListener {
  final RegisterFragment owner;

  MaleClickListener(RegisterFragment fragment) {
    this.owner = fragment;
  }

  @Override
  public void onClick(View view) {
    this.owner.onGenderClicked(view);
    if (!this.owner.genderSelected) {
      this.owner.showDialogRes(R.string.complete_info_alert_gender_no_edit);
    }
    this.owner.genderSelected = true;
    this.owner.gender = "m";
    if (this.owner.onCallback()) {
      this.owner.getMPActivity().refreshAll();
    }
  }
}

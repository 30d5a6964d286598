/*
 * Click handler for the verify-mobile screen. A click on the verify button submits the entered
 * text through submitMobile, and clicks from any other view ID are ignored.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

import com.renvozo.meipai.R;

class VerifyClickListener implements View.OnClickListener {


    final VerifyMobileFragment fragment;

    VerifyClickListener(VerifyMobileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verify_mobile_verify:
                fragment.submitMobile();
                break;

            default:
                break;
        }

    }
}

/*
 * Forwards clicks on the send-code button to BindMobileFragment.onSendClick; clicks from any other
 * view id do nothing.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

import com.renvozo.meipai.R;

class SendCodeClickListener implements View.OnClickListener {
    final BindMobileFragment bindingFragment;

    SendCodeClickListener(BindMobileFragment fragment) {
        bindingFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_binding_mobile_send:
                bindingFragment.onSendClick();
                break;
        }
    }
}

/*
 * Routes a click to the share fragment by a fixed action ID. ID 1 triggers shareAndFinish, and any
 * other ID makes the click do nothing.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    private int actionId;

    /**
     * @param actionId 动作ID
     */
    public ActionClickListener(ShareAfterRegFragment fragment, int actionId) {
        this.fragment = fragment;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View view) {
        switch (actionId) {
            // 1: share
            case 1:
                fragment.shareAndFinish();
                break;

            default:
                break;
        }
    }

    final ShareAfterRegFragment fragment;
}

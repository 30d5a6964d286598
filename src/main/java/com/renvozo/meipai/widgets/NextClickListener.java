/*
 * Click handler that animates the wheel one item forward from its current position.
 */
package com.renvozo.meipai.widgets;

import android.view.View;

import com.renvozo.meipai.widgets.wheel.WheelView;

final class NextClickListener implements View.OnClickListener {
    final WheelView wheelView;

    NextClickListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void onClick(View v) {
        int currentItem = wheelView.getCurrentItem();
        wheelView.setCurrentItem(currentItem + 1, true);
    }
}

/*
 * Click handler that moves the wheel forward by one item with animation, based on its current
 * item.
 */
package com.renvozo.meipai.widgets;

import android.view.View;

import com.renvozo.meipai.widgets.wheel.WheelView;

final class NextButtonClickListener implements View.OnClickListener {
    final WheelView wheelView;

    NextButtonClickListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void onClick(View v) {
        int currentItem = wheelView.getCurrentItem();
        wheelView.setCurrentItem(currentItem + 1, true);
    }
}

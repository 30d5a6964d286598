/*
 * Click handler that moves the wheel back by one item with animation, based on its current item.
 */
package com.renvozo.meipai.widgets;

import android.view.View;

import com.renvozo.meipai.widgets.wheel.WheelView;

final class PrevButtonClickListener implements View.OnClickListener {
    final WheelView wheelView;

    PrevButtonClickListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void onClick(View v) {
        int currentItem = wheelView.getCurrentItem();
        wheelView.setCurrentItem(currentItem - 1, true);
    }
}

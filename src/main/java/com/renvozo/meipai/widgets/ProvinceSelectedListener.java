/*
 * Keeps the city wheel in step with the province wheel by loading the new province's cities
 * whenever the province selection changes.
 */
package com.renvozo.meipai.widgets;

import com.renvozo.meipai.widgets.wheel.ArrayWheelAdapter;
import com.renvozo.meipai.widgets.wheel.OnWheelChangedListener;
import com.renvozo.meipai.widgets.wheel.WheelView;

final class ProvinceSelectedListener implements OnWheelChangedListener {
    final WheelView wheelView;

    ProvinceSelectedListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A change event to the same index leaves the city wheel and its selection untouched.
        if (oldValue != newValue) {
            wheelView.setAdapter(new ArrayWheelAdapter<String>(CityPickerData.cities[newValue]));
            // Selects the middle city, e.g. 5 cities select index 2 and 4 cities also select index
            // 2.
            wheelView.setCurrentItem(CityPickerData.cities[newValue].length / 2);
        }
    }
}

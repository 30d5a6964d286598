/*
 * Callback taking a CustomLayoutRadioGroup and the id of a checked child.
 */
package com.renvozo.meipai.widgets;

public interface RadioGroupCheckedListener {
    public void onCheckedChanged(CustomLayoutRadioGroup checkedGroup, int checkedId);
}

/*
 * Keeps a CustomLayoutRadioGroup to a single checked child. On any checked change it unchecks the
 * previously checked id, then records the changed child's id, without consulting isChecked.
 * ignoreChange stops the re-entry that unchecking the old view would cause.
 */
package com.renvozo.meipai.widgets;

class RadioGroupCheckListener implements CheckedChangeListener{
	final CustomLayoutRadioGroup group;

	RadioGroupCheckListener(CustomLayoutRadioGroup group) {
		this.group = group;
	}
	@Override
	public void onCheckedChanged(CheckableRadioLayout checkableview, boolean isChecked) {
		if (group.ignoreChange) {
            return;
        }
        
        // Set while the old view is unchecked, so the callback that unchecking may trigger returns
        // early.
        group.ignoreChange = true;
        if (group.checkedId != -1) {
            group.setCheckedStateForView(group.checkedId, false);
        }
        group.ignoreChange = false;
        
        int id = checkableview.getId();
        group.setCheckedId(id);
	}
}

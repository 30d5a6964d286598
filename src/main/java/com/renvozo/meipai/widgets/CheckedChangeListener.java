package com.renvozo.meipai.widgets;

/**
 * 选择事件监听
 * 
 */
public interface CheckedChangeListener {
	/**
	 * <p>
	 * Interface definition for a callback to be invoked when the checked state
	 * of a compound button changed.
	 */
	void onCheckedChanged(CheckableRadioLayout buttonView, boolean isChecked);
}

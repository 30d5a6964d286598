package com.renvozo.meipai.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A RadioGroup for CheckableRadioLayout children: checking one unchecks the one checked before.
 * Children are told apart by their ids.
 */
public class CustomLayoutRadioGroup extends LinearLayout {

	final CheckedChangeListener checkedChangeListener = new RadioGroupCheckListener(this);
	private final GroupHierarchyListener hierarchyListener = new GroupHierarchyListener(this);
	private RadioGroupCheckedListener onCheckedChangeListener;
	/** Set while the group itself unchecks a child, so that change is not handled again. */
	boolean ignoreChange;
	/** Id of the checked child, -1 for none. */
	int checkedId = -1;

	public CustomLayoutRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnHierarchyChangeListener(hierarchyListener);
	}

	/** A child added already checked becomes the group's checked child. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (child instanceof CheckableRadioLayout && ((CheckableRadioLayout) child).isChecked()) {
			ignoreChange = true;
			if (checkedId != -1) {
				setCheckedStateForView(checkedId, false);
			}
			ignoreChange = false;
			setCheckedId(child.getId());
		}
		super.addView(child, index, params);
	}

	@Override
	public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
		hierarchyListener.delegate = listener;
	}

	public void setOnCheckedChangeListener(RadioGroupCheckedListener listener) {
		onCheckedChangeListener = listener;
	}

	void setCheckedStateForView(int viewId, boolean checked) {
		View view = findViewById(viewId);
		if (view instanceof CheckableRadioLayout) {
			((CheckableRadioLayout) view).setChecked(checked);
		}
	}

	void setCheckedId(int id) {
		checkedId = id;
		if (onCheckedChangeListener != null) {
			onCheckedChangeListener.onCheckedChanged(this, checkedId);
		}
	}
}

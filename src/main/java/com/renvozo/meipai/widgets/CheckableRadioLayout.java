/*
 * A clickable row pairing a text label with a RadioButton inflated from a layout. It keeps its own
 * checked flag and mirrors it onto the radio button. Clicks can check the row but never uncheck
 * it. Each change of the flag is reported to a CheckedChangeListener, and a notifying flag blocks
 * nested reports. setChangeImg sets only the radio button, by comparing the cached view id with
 * the id of the clicked row.
 */
package com.renvozo.meipai.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.meipai.R;
import com.renvozo.meipai.Styleable;

/**
 * 自定义View结合RadioButton
 * 
 */
public class CheckableRadioLayout extends RelativeLayout implements Checkable {
	private TextView contentView;
	private RadioButton radioButton;
	private boolean checked;
	private boolean notifying;
	private CheckedChangeListener listener;
	private int id;// 当前View的ID

	/**
	 * 用代码创建时调用
	 * 
	 * @param context
	 * @param id
	 *            指定ID
	 */
	public CheckableRadioLayout(Context context, int id) {
		// Delegates with null attributes, so no styled values are read. The id is applied
		// afterwards and cached again, because the delegated constructor cached getId() before
		// this id existed.
		this(context, null);

		this.setId(id);
		this.id = id;
	}

	/**
	 * 在layout中构建时调用
	 * 
	 * @param context
	 * @param attrs
	 */
	public CheckableRadioLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.my_profession_radiobtn_list_item, this);
		contentView = (TextView) findViewById(R.id.radiobtn_content);
		radioButton = (RadioButton) findViewById(R.id.radiobtn);
		// 拿到xml中自定义的属性值
		if (attrs != null) {
			// Styleable indexes are read as text at 0, initial checked state at 1 and button
			// drawable at 2, each applied only when present.
			TypedArray a = context.obtainStyledAttributes(attrs,
					Styleable.CutomLayoutRidioButton);
			Drawable drawable = a
					.getDrawable(2);
			if (drawable != null) {
				radioButton.setButtonDrawable(drawable);
			}
			String content = a
					.getString(0);
			if (content != null) {
				this.setText(content);
			}

			boolean isChecked = a.getBoolean(
					1, false);
			// The initial state goes only to the radio button; the checked field stays false until
			// setChecked is called.
			radioButton.setChecked(isChecked);
			// Recycling returns the TypedArray to the framework, so it must not be read after
			// this.
			a.recycle();
		}
		setClickable(true);
		// In the layout case this caches any id assigned by the layout's attributes.
		id = this.getId();
	}

	private String getText() {
		String text = null;
		if ((text = contentView.getText().toString()) != null) {
		} else {
			text = "";
		}
		return text;
	}

	@Override
	public boolean isChecked() {
		return this.checked;
	}

	@Override
	public boolean performClick() {
		// toggle runs before super.performClick, so click listeners already see the new state.
		toggle();
		return super.performClick();
	}

	/**
	 * 根据ID设定图片切换
	 * 
	 * @param i
	 *            点击后传过来的id
	 */
	public void setChangeImg(int i) {
		// Only the radio button changes; isChecked and the listener are left untouched.
		if (i == id) {
			radioButton.setChecked(true);
		} else {
			radioButton.setChecked(false);
		}

	}

	@Override
	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			radioButton.setChecked(this.checked);
			// If the listener calls setChecked again, the state and radio button still update, but
			// no nested callback fires.
			if (!notifying) {
				notifying = true;
				if (listener != null) {
					listener.onCheckedChanged(this, this.checked);
				}
				notifying = false;
			}
		}
	}

	void setOnCheckedChangeWidgetListener(CheckedChangeListener listener) {
		this.listener = listener;
	}

	public void setText(String content) {
		if (content != null) {
			contentView.setText(content);
		}
	}

	@Override
	public void toggle() {
		// Once checked, further toggles do nothing, matching radio button behaviour.
		if (!isChecked()) {
			setChecked(!checked);
		}
	}
}

/*
 * Only the position is passed on; the parent, view and id are dropped. The dialog's listCallback
 * is read at each click rather than fixed at construction, so replacing it takes effect on the
 * next tap.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.view.View;
import android.widget.AdapterView;

/**
 * 列表项点击事件监听器，将点击位置转交给 listCallback
 */
class AvatarItemClickListener2 implements AdapterView.OnItemClickListener {
	final AvatarPickerDialog fragment;
	
	AvatarItemClickListener2(AvatarPickerDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.listCallback.onItemClick(position);
	}
}

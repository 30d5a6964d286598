/*
 * Supplies text rows for the avatar dialog's list. The constructor resolves every string resource
 * id to its text once, through the dialog. getView puts the label for a position into a single
 * TextView that is reused through the row tag. Item ids equal positions.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;

class DialogListAdapter extends BaseAdapter {
	final AvatarPickerDialog fragment;
	private LayoutInflater inflater;
	private String[] labels;

	public DialogListAdapter(AvatarPickerDialog fragment, int[] contents) {
		this.fragment = fragment;
		// An empty contents array gives an empty list; a null one throws at contents.length.
		labels = new String[contents.length];

		for (int i = 0; i < contents.length; i++) {
			labels[i] = fragment.getString(contents[i]);
		}

		inflater = (LayoutInflater) MeiPaiApplication.getInstance().getApplicationContext()
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView txt = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dialog_alert_listview_row, null);
			txt = (TextView) convertView.findViewById(R.id.tv_dialog_alert_listview_row);
			// The TextView itself serves as the tag, with no holder object, since it is the only
			// view a row updates.
			convertView.setTag(txt);
		} else {
			txt = (TextView) convertView.getTag();
		}
		txt.setText(labels[position]);
		return convertView;
	}
}

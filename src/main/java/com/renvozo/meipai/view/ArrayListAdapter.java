/*
 * List adapter that shows each string of a fixed array as one text row in the alert dialog's list,
 * inflating rows through the application context.
 */
package com.renvozo.meipai.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;

class ArrayListAdapter extends BaseAdapter {

	final AlertDialogFragment dialog;
	private LayoutInflater inflater;
	private String[] items;

	public ArrayListAdapter(AlertDialogFragment dialog, String[] reportOptions) {
		this.dialog = dialog;
		items = reportOptions;
		inflater = (LayoutInflater) MeiPaiApplication.getInstance().getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids stay stable only while the array does not change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView title;
		// New rows keep their TextView in the tag so recycled rows skip findViewById; a recycled
		// convertView must come from this adapter, or the cast of its tag fails.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dialog_alert_listview_row, null);
			title = (TextView) convertView
					.findViewById(R.id.tv_dialog_alert_listview_row);
			convertView.setTag(title);
		} else {
			title = (TextView) convertView.getTag();
		}
		title.setText(items[position]);
		return convertView;
	}

}

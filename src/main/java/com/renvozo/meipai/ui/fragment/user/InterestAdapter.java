/*
 * Feeds the fragment's interest list into a grid of coloured labels, reading the fragment's
 * interests field on every call, so the fragment replaces that field and then notifies the
 * adapter. Each cell reuses a recycled view through a holder kept as its tag, gets a background
 * chosen by cycling three drawables by position, and shows the interest name.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.user.InterestBean;

class InterestAdapter extends BaseAdapter {
	
	/**
	 * Label backgrounds in cycle order; the array length is the cycle length used by
	 * getLabelColor.
	 */
	final int[] labelColors = { R.drawable.label_red, R.drawable.label_yellow, R.drawable.label_green };
	
	final UserInfoFragment fragment;
	
	InterestAdapter(UserInfoFragment fragment){
		this.fragment = fragment;
	}

	private int getLabelColor(int pos){
		// Position modulo the array length picks the drawable, so positions 0, 1, 2 and 3 get red,
		// yellow, green and red again.
		return labelColors[pos % labelColors.length];
	}
	
	@Override
	public int getCount() {
		return fragment.interests == null ? 0 : fragment.interests.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.interests == null ? null : fragment.interests.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 when the list is null or the entry at that position is null.
		long id = 0;
		if (fragment.interests != null && fragment.interests.get(position) != null) {
			InterestBean interestBean = fragment.interests.get(position);
			id = interestBean.getId();
		}
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InterestViewHolder holder = null;
		if (convertView == null) {
			holder = new InterestViewHolder(this);
			convertView = LayoutInflater.from(MeiPaiApplication.getInstance()).inflate(R.layout.layout_interest_item, null);
			holder.labelLayout = (ViewGroup) convertView.findViewById(R.id.label_item_layout);
			holder.nameText = (TextView) convertView.findViewById(R.id.tvw_interest_name);
			// The text colour is set once at inflation and kept by recycled cells, so only the
			// background and name are rebound below.
			holder.nameText.setTextColor(fragment.getResources().getColor(R.color.title));
			convertView.setTag(holder);
		} else {
			holder = (InterestViewHolder) convertView.getTag();
		}
		InterestBean interestBean = (InterestBean) getItem(position);
		// The background is set on every bind because a recycled cell may still carry another
		// position's colour.
		holder.labelLayout.setBackgroundResource(getLabelColor(position));
		holder.nameText.setText(interestBean.getName());
		
		return convertView;
	}

}

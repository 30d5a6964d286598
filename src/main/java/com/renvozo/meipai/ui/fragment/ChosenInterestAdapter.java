/*
 * List adapter showing the fragment's selectedInterests, one row each with a name, a coloured
 * background and a delete button. Rows are reused through a holder kept in the view tag. One
 * shared listener serves every delete button and finds its interest in that button's tag.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.user.InterestBean;

class ChosenInterestAdapter extends BaseAdapter {
	final InterestFragment fragment;
	
	ChosenInterestAdapter(InterestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getItem is then never asked for a position.
		return this.fragment.selectedInterests != null ? this.fragment.selectedInterests.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.fragment.selectedInterests.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Shared by all rows; each click identifies its interest only through the button tag set in
	 * getView.
	 */
	View.OnClickListener removeListener = new ChosenInterestRemoveListener(this);

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ItemViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(MeiPaiApplication.getInstance()).inflate(R.layout.layout_chosen_interest_item, null);
			holder = new ItemViewHolder(this);
			holder.container = (ViewGroup) view.findViewById(R.id.rll_item_view);
			holder.titleView = (TextView) view.findViewById(R.id.tvw_interest_name);
			holder.actionButton = (ImageButton) view.findViewById(R.id.btn_interest_del);
			holder.actionButton.setOnClickListener(removeListener);
			view.setTag(holder);
		} else {
			holder = (ItemViewHolder) view.getTag();
		}
		InterestBean interest = (InterestBean) this.getItem(position);
		// Only a positive drawable id is applied; otherwise the layout's label_selected background is
		// set again so a recycled row does not keep its previous background.
		if (interest.getDrawableResource() > 0) {
			holder.container.setBackgroundResource(interest.getDrawableResource());
		} else {
			holder.container.setBackgroundResource(R.drawable.label_selected);
		}
		// The bean is tagged on every bind because rows are recycled, so the shared removeListener
		// always drops the interest shown in that row.
		holder.actionButton.setTag(this.fragment.selectedInterests.get(position));
		holder.titleView.setText(interest.getName());
		return view;
	}
}

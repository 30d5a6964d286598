/*
 * Feeds a list widget with the interest tags of one InterestCategoryBean and keeps each row's look
 * in step with the owning InterestFragment's selectedInterests list. getView reuses rows through
 * an InterestViewHolder stored in the view's tag. It puts the row's InterestBean on the row's
 * container so that the shared InterestClickListener can toggle that bean. The checked flag and
 * colours are worked out again from selectedInterests on every bind, so a recycled row never keeps
 * the state of the item it showed before.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.user.InterestBean;
import com.renvozo.meipai.bean.user.InterestCategoryBean;
import com.renvozo.util.debug.Debug;

class InterestAdapter extends BaseAdapter
{
	/**
	 * May be null, or may hold a null interest list; getCount then reports 0 rows.
	 */
	InterestCategoryBean category;
	/**
	 * Unselected background of every row, also stored on each bean so a deselect can restore it.
	 */
	int backgroundRes;
	final InterestFragment owner;
	/**
	 * One listener instance serves every row; it finds the clicked bean through the container's
	 * tag.
	 */
	View.OnClickListener tagClickListener = new InterestClickListener(this);


	public InterestAdapter(InterestFragment interestFragment, InterestCategoryBean category, int backgroundRes)
	{
		owner = interestFragment;
		this.category = category;
		this.backgroundRes = backgroundRes;
	}

	@Override
	public int getCount()
	{
		return (category != null) && (category.getInterests() != null) ? category.getInterests().size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return category.getInterests().get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so callers cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		InterestViewHolder viewHolder = null;
		// A new row is inflated and its views are cached once; a recycled row gets its holder back
		// from the tag.
		if (view == null)
		{
			viewHolder = new InterestViewHolder(this);
			// Inflated with the application context and no parent, so the layout's root layout
			// parameters are not applied from a parent here.
			view = LayoutInflater.from(MeiPaiApplication.getInstance()).inflate(R.layout.layout_interest_item, null);
			viewHolder.container = (ViewGroup) view.findViewById(R.id.label_item_layout);
			viewHolder.container.setBackgroundResource(backgroundRes);
			viewHolder.nameView = (TextView) view.findViewById(R.id.tvw_interest_name);
			viewHolder.container.setOnClickListener(tagClickListener);
			view.setTag(viewHolder);
		}
		else
		{
			viewHolder = (InterestViewHolder) view.getTag();
		}
		InterestBean interestBean = (InterestBean) getItem(position);
		// Recorded on the bean so InterestClickListener can put this background back when the tag
		// is unselected.
		interestBean.setDrawableResource(backgroundRes);

		Debug.debug("account", "position=" + position + " interestName=" + interestBean.getName() + " mChosenInterestList.contains(interestBean)=" + owner.selectedInterests.contains(interestBean));
		// Selection comes from the owner's list rather than the bean's own flag, and the flag is
		// overwritten to match it.
		if ((owner.selectedInterests != null) && owner.selectedInterests.contains(interestBean))
		{
			viewHolder.container.setBackgroundResource(R.drawable.label_selected);
			interestBean.setChecked(true);
			viewHolder.nameView.setTextColor(owner.getResources().getColor(R.color.white));
		}
		else
		{
			viewHolder.container.setBackgroundResource(backgroundRes);
			interestBean.setChecked(false);
			viewHolder.nameView.setTextColor(owner.getResources().getColor(R.color.title));

		}
		viewHolder.nameView.setText(interestBean.getName());

		// The click listener reads this tag to learn which bean was tapped, so it must be set
		// again on each bind.
		viewHolder.container.setTag(interestBean);

		return view;
	}
}

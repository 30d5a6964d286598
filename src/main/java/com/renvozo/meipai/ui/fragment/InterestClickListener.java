/*
 * Toggles an interest tag when it is tapped and updates its background, its text colour, the
 * owner's selectedInterests list and the owner's selection display. A tag can only be added while
 * fewer than six are selected; otherwise a limit toast is shown. The bean comes from the view's
 * tag, which InterestAdapter sets on each bind.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.user.InterestBean;

class InterestClickListener implements View.OnClickListener
{
    final InterestAdapter adapter;

    InterestClickListener(InterestAdapter interestAdapter)
    {
    	adapter = interestAdapter;
    }

    @Override
	public void onClick(View view)
    {
    	InterestBean interestBean = (InterestBean) view.getTag();
		// The bean's checked flag decides between adding and removing; InterestAdapter keeps that
		// flag equal to list membership.
		if (!interestBean.isChecked())
		{
			// 原来没有被点击过
			if (adapter.owner.selectedInterests.size() < 6)
			{
				interestBean.setChecked(true);
				view.setBackgroundResource(R.drawable.label_selected);
				((TextView) view.findViewById(R.id.tvw_interest_name)).setTextColor(adapter.owner.getResources().getColor(R.color.white));
				// With 5 tags already chosen this adds the sixth; a seventh tap finds size 6 and
				// gets the toast.
				adapter.owner.selectedInterests.add(interestBean);
				adapter.owner.refreshSelection();
			}
			else
			{
				Toast.makeText(adapter.owner.getBaseActivity(), adapter.owner.getString(R.string.interest_num_limited), Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			// Removal only happens when the bean is really in the list, which keeps the flag and
			// the list from drifting apart.
			if (adapter.owner.selectedInterests.contains(interestBean))
			{
				interestBean.setChecked(false);
				// Restores the category background that InterestAdapter saved on the bean.
				view.setBackgroundResource(interestBean.getDrawableResource());
				((TextView) view.findViewById(R.id.tvw_interest_name)).setTextColor(adapter.owner.getResources().getColor(R.color.title));
				adapter.owner.selectedInterests.remove(interestBean);
				adapter.owner.refreshSelection();
			}
		}
    }
}

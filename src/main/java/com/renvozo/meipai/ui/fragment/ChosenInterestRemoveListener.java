/*
 * Handles a delete tap on a chosen interest. It drops the interest from the fragment's selection,
 * refreshes the chosen list and count, and then redraws the grid of the category that holds the
 * interest so that grid reflects the new selection.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

import com.renvozo.meipai.bean.user.InterestBean;
import com.renvozo.meipai.bean.user.InterestCategoryBean;

class ChosenInterestRemoveListener implements View.OnClickListener {
	final ChosenInterestAdapter adapter;
	ChosenInterestRemoveListener(ChosenInterestAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View removeButton) {

		// remove the clicked interest bean from the selected interests
		InterestBean interest = (InterestBean) removeButton.getTag();
		if (this.adapter.fragment.selectedInterests.contains(interest)) {
			this.adapter.fragment.selectedInterests.remove(interest);
			this.adapter.fragment.refreshSelection();
			// find and update the interest grid depend upon category
			if (this.adapter.fragment.cachedCategories != null) {
				// index tracks the position in cachedCategories and is also used as the index into
				// categoryAdapters; only the first category that contains the interest is
				// refreshed.
				int index = 0;
				for (InterestCategoryBean category : this.adapter.fragment.cachedCategories) {
					if (category.getInterests() != null && category.getInterests().contains(interest)) {
						if (this.adapter.fragment.categoryAdapters != null) {
							InterestAdapter adapter = this.adapter.fragment.categoryAdapters.get(index);
							if (adapter != null) adapter.notifyDataSetChanged();
						}
						break;
					}
					++index;
				}
			}
		}

	}
}

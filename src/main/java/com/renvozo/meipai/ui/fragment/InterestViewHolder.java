/*
 * Caches one interest row's container and name views, plus the adapter that created it, so getView
 * can skip repeated lookups.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.ViewGroup;
import android.widget.TextView;

class InterestViewHolder
{
    final InterestAdapter owner;
    ViewGroup container;

	TextView nameView;

    InterestViewHolder(InterestAdapter interestAdapter)
    {
    	owner = interestAdapter;
    }
}

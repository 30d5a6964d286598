/*
 * Caches a title view, an action button and a container view, plus the ChosenInterestAdapter that
 * created the holder, so repeated view lookups are avoided.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

class ItemViewHolder
{
    final ChosenInterestAdapter owner;
	TextView titleView;

    ImageButton actionButton;

    ViewGroup container;

    ItemViewHolder(ChosenInterestAdapter adapter)
    {
    	owner = adapter;
    }
}

/*
 * Handles taps on the Nearby action bar's two tabs and its filter button. A tab tap moves the
 * owner's pager to page 0 (photos) or page 1 (people). A filter tap opens the filter dialog only
 * when validateFilters finds that neither page is refreshing. On the first such tap it also clears
 * the guide flag and hides the notice marker.
 */
package com.renvozo.meipai.ui.fragment;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.renvozo.meipai.R;

class NearbyClickListener implements View.OnClickListener
{
    final NearbyFragment owner;

    NearbyClickListener(NearbyFragment nearbyFragment)
    {
    	owner = nearbyFragment;
    }

	@Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.ll_nearby_actionbar_tab_photo:
            owner.viewPager.setCurrentItem(0);
            break;

        case R.id.ll_nearby_actionbar_tab_people:
            owner.viewPager.setCurrentItem(1);
            break;
        case R.id.fl_nearby_actionbar_filter:
            // validateFilters shows a toast itself and returns false while a page is refreshing.
            if (owner.validateFilters())
            {
            	final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(owner.getBaseActivity());
            	// The flag defaults to true, so the guide marker counts as pending until this
            	// first successful filter tap.
            	if (preferences.getBoolean("SP_KEY_NEARBY_FILTER_GUIDE", true))
            	{
        	        // commit writes synchronously, so createTabView sees false on its next run and
        	        // keeps the marker hidden.
        	        preferences.edit().putBoolean("SP_KEY_NEARBY_FILTER_GUIDE", false).commit();
        	        owner.filterNotice.setVisibility(View.GONE);
            	}
            	
    	        owner.showFilterDialog();
    		}
            break;
        default:
            break;
        }
    }
}

/*
 * Reacts to a choice in the Nearby filter dialog by sending a "BROADCAST_ACTION_FILTER" broadcast
 * through the fragment's activity. The chosen text and index are not passed on.
 */
package com.renvozo.meipai.ui.fragment;

import android.content.Intent;

import com.renvozo.meipai.view.ItemSelectCallback;

class NearbyFilterListener implements ItemSelectCallback
{
    final NearbyFragment owner;

    NearbyFilterListener(NearbyFragment nearbyFragment)
    {
    	owner = nearbyFragment;
    }

	@Override
    public void onItemSelected(String text, int index)
    {
        // After the fragment has lost its activity there is no context to broadcast from, so the
        // choice is dropped.
        if (owner.getBaseActivity() != null)
        {
            Intent intent = new Intent();
            intent.setAction("BROADCAST_ACTION_FILTER");
            owner.getBaseActivity().sendBroadcast(intent);
        }
    }
}

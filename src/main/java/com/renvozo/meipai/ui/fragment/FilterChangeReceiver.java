/*
 * Receiver for the filter broadcast. It reloads the gender and time filters into the request
 * parameters, then asks the fragment's handler to refresh with them.
 */
package com.renvozo.meipai.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FilterChangeReceiver extends BroadcastReceiver {

        final NearbyPeopleFragment fragment;
        
        FilterChangeReceiver(NearbyPeopleFragment fragment) {
        	this.fragment = fragment;
        }
        
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("BROADCAST_ACTION_FILTER")) {
                // The parameters must be updated before message 5 is sent, since that refresh
                // reads them.
                fragment.updateFilterParams();

                // 按新的筛选条件刷新
                fragment.handler.sendEmptyMessage(5);

            }
        }
    }

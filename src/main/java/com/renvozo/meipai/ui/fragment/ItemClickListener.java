/*
 * Click listener for one grid cell that opens that person's homepage, passing the user id as
 * ARG_UID.
 */
package com.renvozo.meipai.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.renvozo.meipai.bean.nearby.NearbyPeopleBean;
import com.renvozo.meipai.ui.UserHomepageActivity;

class ItemClickListener implements View.OnClickListener {
		final NearbyPeopleAdapter adapter;
		
        private NearbyPeopleBean bean;

        public ItemClickListener(NearbyPeopleAdapter adapter, NearbyPeopleBean bean) {
        	this.adapter = adapter;
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // A click within 800 ms of the last accepted click anywhere in this fragment class is
            // dropped.
            if (adapter.fragment.isThrottled()) {
                return;
            }

            Intent intent = new Intent(adapter.context, UserHomepageActivity.class);
            intent.putExtra("ARG_UID", bean.getUser().getId());
            // The adapter holds the application context, and starting an activity from a
            // non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.context.startActivity(intent);
        }
    }

/*
 * Background thread that reads the cached people list from the database and hands it to the
 * fragment's handler, then triggers a network refresh. Posting through the handler moves both
 * steps onto the handler's thread. Message 3 is queued before message 5, so the cached rows are
 * shown before the refresh starts.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Bundle;
import android.os.Message;

import com.renvozo.meipai.bean.nearby.NearbyPeopleBean;
import com.renvozo.meipai.db.NearbyPeopleDao;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class LocalDataLoadThread extends Thread {
		final NearbyPeopleFragment fragment;
		
		LocalDataLoadThread(NearbyPeopleFragment fragment) {
			this.fragment = fragment;
		}
		
        @Override
        public void run() {
            super.run();

            ArrayList<NearbyPeopleBean> list = NearbyPeopleDao.getInstance()
                    .queryNearbyPeopleList();

            if (list != null && list.size() > 0) {
                Bundle data = new Bundle();
                data.putSerializable("KEY_BUNDLE_PEOPLE_LSIT", list);

                Message msg = new Message();
                msg.what = 3;
                msg.setData(data);
                fragment.handler.sendMessage(msg);
            } else {
                Debug.warn(NearbyPeopleFragment.TAG, "nearby people local data is null");
            }

            // Sent even when the cache is empty, so a refresh always follows the local load.
            fragment.handler.sendEmptyMessage(5);
        }

    }

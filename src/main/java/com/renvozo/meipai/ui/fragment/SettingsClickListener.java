/*
 * Opens system settings through the fragment from the network prompt's positive button, with
 * request code 0; the clicked item number is ignored.
 */
package com.renvozo.meipai.ui.fragment;

import android.content.Intent;
import android.os.Build;

import com.renvozo.meipai.view.OnItemClickListener;

class SettingsClickListener implements OnItemClickListener {
    final NearbyHandler outer;

    SettingsClickListener(NearbyHandler outer) {
        this.outer = outer;
    }

    @Override
    public void onItemClick(int itemNumber) {
        // API levels up to GINGERBREAD_MR1 get the wireless settings screen; newer ones get the
        // main settings screen.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            outer.owner.startActivityForResult(new Intent(
                    ""
                            + android.provider.Settings.ACTION_WIRELESS_SETTINGS), 0);
        } else {
            outer.owner.startActivityForResult(new Intent(
                    ""
                            + android.provider.Settings.ACTION_SETTINGS), 0);
        }
    }
}

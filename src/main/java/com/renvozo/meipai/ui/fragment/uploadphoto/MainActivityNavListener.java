/*
 * Routes menu item clicks from UploadPhotoFragment2 either to dismissing the menu or to returning
 * to MainActivity, where the fragment's static popup state is also reset.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.content.Intent;

import com.renvozo.meipai.ui.MainActivity;
import com.renvozo.meipai.view.OnItemClickListener;

class MainActivityNavListener implements OnItemClickListener{
    final UploadPhotoFragment2 fragment;
    MainActivityNavListener(UploadPhotoFragment2 fragment){
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(int id) {
        // Id 0 closes the menu and this screen, back to record again; ids other than 0 and 1 are ignored.
        switch (id) {
            case 0:
                fragment.dismissMenu();
                break;
            // Id 1: with CLEAR_TOP and SINGLE_TOP together, an existing MainActivity comes forward
            // and the activities above it finish, instead of a new instance being created; it
            // receives PAGE_OTHER under the back-from-upload extra.
            case 1:
                Intent intent = new Intent(fragment.getBaseActivity(), MainActivity.class);
                intent.putExtra(MainActivity.EXTRA_BACK_FROM_UPLOAD_SHOW_PAGE,MainActivity.PAGE_OTHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                fragment.startActivity(intent);
                fragment.dismissMenu();
                UploadPhotoFragment2.resetPopupState();
                break;
            default:
                break;
        }
    }
}

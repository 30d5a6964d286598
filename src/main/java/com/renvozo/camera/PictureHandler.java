/*
 * Maps message codes sent by the beauty activity's background work to UI actions: 100 refreshes
 * the image, 104 shows the rendered bitmap, 7 starts sharing, 103 and 8 show saved and failed
 * toasts. Any other code is ignored.
 */
package com.renvozo.camera;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renvozo.meipai.R;

class PictureHandler extends Handler {
	final PictureBeautyActivity activity;
	
	PictureHandler(PictureBeautyActivity act) {
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			activity.refreshImage();
			break;
		case 104:
			activity.beautifiedImageView.setImageBitmap(activity.beautifiedBitmap);
			break;
		case 7:
			activity.shareImage();
			break;
		case 103:
			Toast.makeText(activity.getApplicationContext(),
					"原图已保存到手机相册", Toast.LENGTH_SHORT).show();
			break;
		case 8:
			Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.save_failed),
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;

		}

	}

}

package com.renvozo.meipai.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.renvozo.meipai.R;

/**
 * Shows what BigImageLoadThread decoded: fitted to the screen, centred, and from then on moved,
 * pinched and tapped through the activity's touch listener. With nothing decoded it says so and
 * closes the viewer.
 */
class BigImageHandler extends Handler {
	final ShowBigImageActivity activity;

	BigImageHandler(ShowBigImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			if (msg.obj != null) {
				((Bitmap) msg.obj).recycle();
			}
			return;
		}
		if (msg.what != 1) {
			activity.showToast(R.string.load_pic_failed);
			activity.finish();
			return;
		}
		activity.bitmap = (Bitmap) msg.obj;
		activity.screenMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(activity.screenMetrics);
		activity.imageView.setScaleType(ImageView.ScaleType.MATRIX);
		activity.imageView.setImageBitmap(activity.bitmap);
		activity.initScale();
		activity.recenterImage();
		activity.imageView.setImageMatrix(activity.baseMatrix);
		activity.imageView.setOnTouchListener(activity);
	}
}

/*
 * Hosts a crop screen for one image. onCreate reads the output size, an optional save path and the
 * source path from the intent, wires the confirm and cancel buttons, and starts a CropImageTask on
 * the source path. loadImage decodes a copy of the file scaled to the screen and hands it to the
 * CropImageView. onTouchEvent routes gestures to that view as either a drag or a zoom, tracked in
 * touchState. saveClipBitmap writes a cropped bitmap as JPEG and returns where it went, or null.
 */
package com.renvozo.meipai.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.Button;

import com.renvozo.meipai.R;
import com.renvozo.meipai.ui.base.MPBaseFragmentActivity;
import com.renvozo.meipai.util.StorageUtil;
import com.renvozo.meipai.widgets.CropImageView;
import com.renvozo.util.app.DeviceUtils;
import com.renvozo.util.bitmap.BitmapUtils;
import com.renvozo.util.debug.Debug;

import java.io.File;
import java.io.IOException;

public class CropImageActivity extends MPBaseFragmentActivity {
	CropImageView cropView;
	int outputSize;
	private String oriPath = null;
	String compressedPath = StorageUtil.getCacheDir() + "/compressed.avatar";
	private String savePath = null;

	private void setupClickListeners() {
		Button b = (Button) findViewById(R.id.btn_confirm);
		b.setOnClickListener(new CropSaveClickListener(this));
		b = (Button) findViewById(R.id.btn_cancel);
		b.setOnClickListener(new CropCancelClickListener(this));

	}

	/**
	 * Finishes the activity if the file is missing (with a toast) or cannot be decoded (silently);
	 * otherwise gives the view its bitmap and drawing area.
	 */
	void loadImage(String oriPaht) {
		File f = new File(oriPaht);
		if (f.exists()) {
			cropView = (CropImageView) findViewById(R.id.cimgview);
			Point screenSize = getScreenSize(this);
			Bitmap bitmap = loadScaledBitmap(f.getAbsolutePath(), screenSize.x, screenSize.y);
			// Screens at least 720 px wide get the larger overlay drawable.
			if (screenSize.x >= 720) {
				findViewById(R.id.imgView_foreground).setBackgroundResource(R.drawable.mm_capture_large);
			} else {
				findViewById(R.id.imgView_foreground).setBackgroundResource(R.drawable.mm_capture);
			}
			if (bitmap == null) {
				finish();
			} else {
				// The height passed to the view excludes the status bar, so the crop area matches
				// the visible window.
				cropView.init(this, screenSize.x, screenSize.y - DeviceUtils.getStatusBarHeight(getApplicationContext()), bitmap);
			}
		} else {
			showToast(R.string.fail2loadpic_error);
			finish();
		}
	}

    // Decodes the image downsampled to the given bounds and rotates it by its EXIF orientation.
    public static Bitmap loadScaledBitmap(String path, float maxDisplayWidth, float maxDisplayHeight) {
        int orientation = 0;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;

        int scale = 1;
        // The scale comes from the longer side; a 3000x2000 image on a 720-wide screen gives
        // (int)(3000/720) = 4.
        if (options.outWidth >= options.outHeight && options.outWidth > maxDisplayWidth) {
            scale = (int) (options.outWidth / maxDisplayWidth);
        } else if (options.outWidth < options.outHeight && options.outHeight > maxDisplayHeight) {
            scale = (int) (options.outHeight / maxDisplayHeight);
        }

        // The guard keeps the sample size at least 1.
        options.inSampleSize = scale > 0 ? scale : 1;

        Bitmap bm = null;
        bm = BitmapFactory.decodeFile(path, options);
        try {
			ExifInterface exif = new ExifInterface(path);
			if (exif == null)
				return bm;
			else {
				// Orientations other than the three plain rotations, such as mirrored ones, leave
				// the angle at 0 and the bitmap unrotated.
				orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

				int angle = 0;

				if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
					angle = 90;
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
					angle = 180;
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
					angle = 270;
				}

				if (angle != 0) {
					Matrix m = new Matrix();
					m.postRotate(angle);
					// Rotating by 90 or 270 swaps the bitmap's width and height.
					bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
				}
			}
		} catch (IOException e) {
			// If EXIF cannot be read, the decoded but unrotated bitmap is still returned.
			Debug.logException(e);
		}

        return bm;
    }

    public static Point getScreenSize(Context context) { 
        Point point = new Point();
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        point.x = width;
        point.y = height;
        return point;
    }
	  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.Theme_Sherlock_NoActionBar);
		try {
			setContentView(R.layout.activity_crop_image);
		} catch (OutOfMemoryError e) {
			Debug.logException(e);
			setContentView(R.layout.activity_crop_image_480);
		}


		// Falls back to 196 when the extra is absent; the intent must carry an extras bundle.
		outputSize = getIntent().getExtras().getInt("outputSize", 196);
		savePath = getIntent().getStringExtra("save_path");
		oriPath = getIntent().getStringExtra("ori_path");
		setupClickListeners();
		new CropImageTask(CropImageActivity.this).execute(oriPath);
	}

  // 10: single-finger drag, 11: two-finger zoom
  private int	touchState;

  @Override
  public boolean onTouchEvent(MotionEvent event) {
	if (cropView == null) {
		return super.onTouchEvent(event);
	}
	switch (event.getAction()) {
	  case MotionEvent.ACTION_DOWN:
		touchState = 10;
		cropView.onTouchDown(event);
	  break;
	  // A second finger switches to zoom mode, so later moves go to onZoom rather than onDrag.
	  case MotionEvent.ACTION_POINTER_2_DOWN:
		cropView.onPointerDown(event);
		touchState = 11;
	  break;
	  case MotionEvent.ACTION_MOVE:
		if(touchState == 11){
			cropView.onZoom(event);
		}
		if (touchState == 10) {
			cropView.onDrag(event);
			// Drag moves are consumed here and skip the superclass handler.
			return true;
		}
	  break;

	  case MotionEvent.ACTION_UP:
		// After a zoom, touchState is reset to 0, so moves are ignored until the next ACTION_DOWN;
		// after a drag, the drag state is kept.
		if (touchState == 11) {
			cropView.onZoomEnd();
			touchState = 0;
		}else if(touchState == 10){
			cropView.onDragEnd();
		}
	  break;
	}
	return super.onTouchEvent(event);
  }
  String saveClipBitmap( Bitmap bitmap ){
    	// Without a caller-supplied path, the crop is written to a fixed file in the cache
    	// directory.
    	if( TextUtils.isEmpty( savePath ) ){
    		savePath = StorageUtil.getCacheDir() + 
				"/clip.avatar";
    	}
    	// On a failed write the path becomes null, so null is returned and the next call falls
    	// back to the cache path.
    	if( ! BitmapUtils.saveBitmap(savePath , bitmap , Bitmap.CompressFormat.JPEG ) ){
    		savePath = null;
    	}
    	return savePath;
    }

}

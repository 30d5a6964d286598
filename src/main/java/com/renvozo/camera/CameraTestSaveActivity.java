/*
 * Screen shown after a test capture. onCreate creates a TestSaveImageHandler, sets the target path
 * and starts SaveAndNotifyThread with this activity. Either button hands off to CameraLauncher and
 * then closes the screen.
 */
package com.renvozo.camera;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.renvozo.camera.util.CameraLauncher;
import com.renvozo.camera.util.ResourceUtils;

public class CameraTestSaveActivity extends Activity implements View.OnClickListener {
	String imagePath;

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtils.getViewId("btn_camera")) {
			CameraLauncher.restartCamera(this);
			finish();
		} else if (v.getId() == ResourceUtils.getViewId("btn_home")) {
			CameraLauncher.finishCamera(this);
			this.finish();
		}
	}

	TestSaveImageHandler shareHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId("camera_test_share_activity"));
		findViewById(ResourceUtils.getViewId("btn_camera")).setOnClickListener(this);
		findViewById(ResourceUtils.getViewId("btn_home")).setOnClickListener(this);

		shareHelper = new TestSaveImageHandler(this);
		// The image path is JavaBitmap.jpg at the root of external storage. It is set before the
		// thread starts.
		this.imagePath = Environment.getExternalStorageDirectory() + "/JavaBitmap.jpg";
		new SaveAndNotifyThread(this).start();
	}
}

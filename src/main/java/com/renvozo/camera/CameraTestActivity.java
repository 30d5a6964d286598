/*
 * Test launcher with three buttons from the main layout. They open the camera, open the
 * orientation adjustment, or toggle the camera mode type, each routed through onClick by view id.
 */
package com.renvozo.camera;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.renvozo.camera.util.CameraLauncher;
import com.renvozo.camera.util.CameraSettings;
import com.renvozo.camera.util.ResourceUtils;

public class CameraTestActivity extends Activity implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtils.getViewId("btn_camera")) {
			CameraLauncher.startCamera(this);
		} else if (v.getId() == ResourceUtils.getViewId("btn_camera_adjust")) {
			CameraLauncher.startCameraAdjust(this);
		} else if (v.getId() == ResourceUtils.getViewId("btn_camera_mode_exchange")) {
			// Type 1 switches to 2 with one toast. Any other stored value becomes 1 with the other
			// toast.
			if (CameraSettings.getCameraModeType() == 1) {
				CameraSettings.setCameraModeType(2);
				Toast.makeText(CameraTestActivity.this, "普通模式", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(CameraTestActivity.this, "特效模式", Toast.LENGTH_SHORT).show();
				CameraSettings.setCameraModeType(1);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId("main"));

		findViewById(ResourceUtils.getViewId("btn_camera")).setOnClickListener(this);
		findViewById(ResourceUtils.getViewId("btn_camera_adjust")).setOnClickListener(this);
		findViewById(ResourceUtils.getViewId("btn_camera_mode_exchange")).setOnClickListener(this);

	}
}

/*
 * Reads a per-model camera table from a URL-encoded JSON asset, keys it by model string and
 * answers orientation and effect-support queries for the running device, with defaults when the
 * model is not listed. Loading runs once at class load, and each public query calls ensureLoaded
 * again, so it retries while no model has matched. The class also builds a '|'-separated device
 * report plus a list of installed-app codes. sendCameraValues posts that report once on a
 * background thread through CameraValueUploader, guarded by a persisted flag.
 */
package com.renvozo.camera.device;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.renvozo.camera.base.CameraHolder;
import com.renvozo.camera.util.CameraBaseApplication;
import com.renvozo.camera.util.CameraSettings;
import com.renvozo.camera.util.Debug;
import com.renvozo.camera.util.DeviceUtils;
import com.renvozo.helper.HttpUtil;
import com.renvozo.render.GPUImage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraDeviceManager {

	static final String TAG = CameraDeviceManager.class.getSimpleName();

	/**
	 * Replaced whole by each parse, and left null when the asset is missing or its JSON fails to
	 * parse.
	 */
	private static HashMap<String, DeviceCameraValue> modelCache = new HashMap<String, DeviceCameraValue>();

	/**
	 * Null means the running model is not in the table, which also makes ensureLoaded parse again
	 * on the next query.
	 */
	private static DeviceCameraValue currentModel = null;

	static {
		ensureLoaded();
	}

	/**
	 * 获取当前设备的前置预览值
	 * 
	 * @return value
	 */
	public static int getFrontPreviewValue() {
		ensureLoaded();
		// An unlisted model gives 0 here and in the other three orientation getters.
		return currentModel != null ? currentModel.frontPreviewValue : 0;
	}

	/**
	 * 获取当前设备的前置图片输出方向
	 * 
	 * @return value
	 */
	public static int getFrontPictureValue() {
		ensureLoaded();
		return currentModel != null ? currentModel.frontPictureValue : 0;
	}

	/**
	 * 获取当前设备的后置预览值
	 * 
	 * @return value
	 */
	public static int getBackPreviewValue() {
		ensureLoaded();
		return currentModel != null ? currentModel.backPreviewValue : 0;
	}

	/**
	 * 获取当前设备的后置图片输出值
	 * 
	 * @return value
	 */
	public static int getBackPictureValue() {
		ensureLoaded();
		return currentModel != null ? currentModel.backPictureValue : 0;
	}

	/**
	 * 当前设备是否未知
	 * 
	 * @return true 未知 false 已知
	 */
	public static boolean isDeviceUnknown() {
		ensureLoaded();
		return currentModel == null;
	}

	/**
	 * 是否支持特效
	 * 
	 * @return true 支持 false 不支持
	 */
	public static boolean isEffectSupported() {
		ensureLoaded();
		// An unlisted model defaults to true, unlike the orientation getters, which default to 0.
		return currentModel != null ? currentModel.supportEffect : true;
	}

	/**
	 * 是否为 GT-S7562、X909 或 GT-S5830i 机型
	 * 
	 * @return true 是 false 否
	 */
	public static boolean isLowPerformanceModel() {
		// This is an exact, case-sensitive match against the three listed model strings.
		return "GT-S7562".equals(DeviceUtils.getModel())
				|| "X909".equals(DeviceUtils.getModel())
				|| "GT-S5830i".equals(DeviceUtils.getModel());
	}

	/**
	 * 是否不是需要排除的机型
	 * 
	 * @return true 是 false 否
	 */
	public static boolean isNotExcludedModel() {
		// Returns true for every model except the single one listed.
		return !"AMOI N807".equals(DeviceUtils.getModel());
	}

	/**
	 * 获取特定机器的数组, 其他机型返回 null
	 * 
	 * @return 特定机器的数组
	 */
	public static int[] getModelSpecificIds() {

		int[] modelSpecificId = null;
		if ("LG-P990".equals(DeviceUtils.getModel())) {
			// Only the listed model gets {3}; every other model gets null, so callers must check
			// for null.
			modelSpecificId = new int[] { 3 };
		}
		return modelSpecificId;
	}

	public static int[] getHtcMiIds() {

		int[] modelSpecificId = null;
		// Each of the three listed models gets {1}, and any other model gets null.
		if ("HTC Incredible S".equals(DeviceUtils.getModel())) {
			modelSpecificId = new int[] { 1 };
		}else if ("MI 1SC".equals(DeviceUtils.getModel())){
			modelSpecificId = new int[] { 1 };
		}else if ("MI 1S".equals(DeviceUtils.getModel())){
			modelSpecificId = new int[] { 1 };
		}
		return modelSpecificId;
	}

	/**
	 * 发送摄像头支持的值
	 */
	public static void sendCameraValues() {

		// Runs only when the network is up and the persisted flag is still unset.
		if (HttpUtil.isNetworkAvailable(CameraBaseApplication.getInstance())
				&& !CameraSettings.isCameraValue()) {

			new Thread(new CameraValueUploader()).start();
			// The flag is set as soon as the thread starts, not when the post succeeds, so later
			// calls skip the upload whatever its outcome.
			CameraSettings.setCameraValue(true);
		}
	}

	/**
	 * 读取配置数据
	 */
	private static void ensureLoaded() {
		// Once a model has matched, later calls return at once; until then every call reads and
		// parses the asset again.
		if (currentModel == null) {
			// modelCache is overwritten even when the parse returns null.
			modelCache = parseConfigs();
			if (modelCache != null) {
				currentModel = modelCache.get(DeviceUtils.getModel());
			}
		}
	}

	/**
	 * 解析配置文件
	 * 
	 * @return HashMap<String, DeviceCameraValue>
	 */
	private static HashMap<String, DeviceCameraValue> parseConfigs() {
		HashMap<String, DeviceCameraValue> tempModels = null;
		String jsonCameraDevice = readConfigText();
		if (jsonCameraDevice != null) {
			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(jsonCameraDevice);
				// getJSONArray throws JSONException when "devices" is missing, which the catch
				// below handles.
				JSONArray ja = jsonObj.getJSONArray("devices");

				if (ja != null) {
					int count = ja.length();
					// The map exists before the loop, so a bad entry midway leaves the earlier
					// entries in the result; for example, a malformed third entry yields a map
					// holding the first two.
					tempModels = new HashMap<String, DeviceCameraValue>();
					for (int i = 0; i < count; i++) {
						JSONObject deviceObj = ja.getJSONObject(i);
						DeviceCameraValue deviceCameraValue = new DeviceCameraValue();

						// The "mode" value is the key, so a later entry with the same mode
						// replaces an earlier one.
						deviceCameraValue.mode = deviceObj.getString("mode");

						deviceCameraValue.frontPreviewValue = deviceObj
								.getInt("front_camera_preview_value");
						deviceCameraValue.frontPictureValue = deviceObj
								.getInt("front_camera_picture_value");
						deviceCameraValue.backPreviewValue = deviceObj
								.getInt("back_camera_preview_value");
						deviceCameraValue.backPictureValue = deviceObj
								.getInt("back_camera_picture_value");
						// Only the exact value 1 counts as supported; 0 or any other number gives
						// false.
						deviceCameraValue.supportEffect = deviceObj
								.getInt("is_support_effect_mode") == 1;

						tempModels.put(deviceCameraValue.mode, deviceCameraValue);
					}
				}

			} catch (JSONException e) {
				// After a failure the method returns null, or the partial map if the failure came
				// during the loop.
				e.printStackTrace();
			}
		}

		return tempModels;
	}

	private static String readConfigText() {
		String content = null;
		InputStream is = null;
		try {
			is = CameraBaseApplication
					.getInstance()
					.getAssets()
					.open("real_filter/shader/Shader_CameraValue.mtls2");
			StringBuffer sBuffer = new StringBuffer();
			// The asset is read in 4096-byte chunks, each turned into a String with the platform
			// default charset.
			byte[] ch = new byte[4096];
			int readCnt = 0;
			while ((readCnt = is.read(ch)) != -1) {
				sBuffer.append(new String(ch, 0, readCnt));
			}
			content = sBuffer.toString();
			// URL-decoding turns %XX escapes and '+' into characters before the text reaches the
			// JSON parser.
			content = URLDecoder.decode(content, "utf-8");
		} catch (IOException e) {
			// On a read failure content stays null, and parseConfigs then returns null.
			e.printStackTrace();
		} finally {
			// The stream is closed in finally so it is released even when a read fails.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return content;
	}

	
	
	/**
	 * 是否支持特效模式
	 * 
	 * @return true 支持 false 不支持
	 */
	private static boolean isEffectModeSupported() {
		
		
		// A mode type of 1 forces effect mode and 2 forces normal mode; any other value falls
		// through to detection.
		if (CameraSettings.getCameraModeType() == 1) {
			Debug.e(TAG, "isEffectMode 特效模式");
			return true;
		} else if (CameraSettings.getCameraModeType() == 2) {
			Debug.e(TAG, "isEffectMode 普通模式");
			return false;
		} else {
			// Effect mode needs an SDK newer than 11, GPUImage.isOpenGLES2Supported returning true, and support in
			// the model config. Failing any one gives normal mode.
			if(!DeviceUtils.isSdkAbove(11)){
				Debug.e(TAG, "isEffectMode 低于4.0版本，用普通预览");
				return false;
			}else {
				if(!GPUImage.isOpenGLES2Supported(CameraBaseApplication.getInstance())){
					Debug.e(TAG, "isEffectMode 不支持Openes 2.0");
					return false;
				}
			}
			
			// isEffectSupported defaults to true for unlisted models, so an unlisted device that
			// passes the SDK and OpenGL ES 2.0 checks reports effect mode.
			if (CameraDeviceManager.isEffectSupported()) {
				Debug.e(TAG, "isEffectMode 在机型适配列表中");
				return true;
			} else {
				Debug.e(TAG, "isEffectMode 不在机型适配列表中");
				return false;
			}
		}
	}
	
	
	/**
	 * Called on the uploader thread; returns three params: a fixed softid, soft_info and data.
	 */
	static HashMap<String, Object> buildReportParams() {

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("softid", "androidxx");
		
		StringBuilder softBuilder =new StringBuilder();
		AppEntry[] apps = new AppEntry[] {
			    new AppEntry("my.beautyCamera","poco_mrxj"),
			    new AppEntry("cn.jingling.motu.photowonder","bdmt"),
			    new AppEntry("com.baidu.baiducamera","bdmp"),
			    new AppEntry("com.meilishuo","mls"),
			    new AppEntry("com.mogujie","mgj"),
			    new AppEntry("com.taobao.taobao","tb"),
			    new AppEntry("com.tencent.qqcamera","mp"),
			    new AppEntry("com.tencent.zebra","syxj"),
			    new AppEntry("com.tmall.wireless","tmsc"),
			    new AppEntry("com.mt.mtxx.mtxx","mtxx"),
			    new AppEntry("com.mt.mttt","mttt"),
			    new AppEntry("com.renvozo.meiyancamera","myxj"),
			    new AppEntry("com.mt.mtgif","mtgif"),
			    new AppEntry("com.renvozo.meipai","mtmp"),
			    new AppEntry("vStudio.Android.Camera360","camera360"),
			    new AppEntry("com.geili.koudai","kdgw"),
			    new AppEntry("my.PCamera","pocoxj")
			};
		int count = apps.length;
		// Names are added in array order, with commas only between them; if just the 2nd and 5th
		// packages are installed, soft_info is those two short names joined by one comma.
		for(int i= 0; i < count; i++ ){
			if(isPackageInstalled(apps[i].packageName)){
				if(softBuilder.length() > 0){
					softBuilder.append(",");
				}
				
				softBuilder.append(apps[i].shortName);
			}
		}
		
		Debug.e(TAG,"包 -- " + softBuilder.toString());
		params.put("soft_info", softBuilder.toString());
		
		StringBuilder dataBuilder = new StringBuilder();
		// The data string has fifteen '|'-separated fields: model, system version, screen width,
		// screen height, camera, OpenGL, effect mode, four orientations, picture sizes, preview
		// sizes, current picture size and current preview size.
		dataBuilder.append(DeviceUtils.getModel());
		dataBuilder.append("|");
		dataBuilder.append(DeviceUtils.getSystemVersion());
		dataBuilder.append("|");
		dataBuilder.append(DeviceUtils.getScreenWidth());
		dataBuilder.append("|");
		dataBuilder.append(DeviceUtils.getScreenHeight());
		dataBuilder.append("|");
		
		// 摄像头类型  0 为后置 1 为前置
		dataBuilder.append(CameraHolder.getInstance().isBackCamera() ? 0 : 1);
		dataBuilder.append("|");

		// OPENGL支持 0:不支持OPENGL 1:支持OPENGL
		dataBuilder.append(GPUImage.isOpenGLES2Supported(CameraBaseApplication.getInstance()) ? 1 : 0);
		dataBuilder.append("|");
		
		// 特效模式支持 1:支持 0：不支持
		dataBuilder.append(isEffectModeSupported() ? 1 : 0);
		dataBuilder.append("|");

		// 新的前置预览方向
		dataBuilder.append(CameraSettings.getNewFrontOrientation());
		dataBuilder.append("|");

		// 新的前置图片方向
		dataBuilder.append(CameraSettings.getNewFrontImageOrientation());
		dataBuilder.append("|");

		// 新的后置预览方向
		dataBuilder.append(CameraSettings.getNewRearOrientation());
		dataBuilder.append("|");

		// 新的后置图片方向
		dataBuilder.append(CameraSettings.getNewRearImageOrientation());
		dataBuilder.append("|");
		
		// 设备支持的所有输出图片尺寸
		List<Camera.Size> supportedPictureSize = CameraHolder.getInstance().getSupportedPictureSizes2();
		StringBuilder psBuider = new StringBuilder();
		// A null list leaves this field empty, but the '|' after it is still appended so later
		// fields keep their positions.
		if (supportedPictureSize != null) {
			int sizeCount = supportedPictureSize.size();
			
			for (int i = 0; i < sizeCount; i++) {
				Camera.Size size = supportedPictureSize.get(i);
				psBuider.append(size.width);
				psBuider.append("x");
				psBuider.append(size.height);
				// A comma follows every size except the last, so two sizes give
				// "1280x720,640x480".
				if(i < sizeCount - 1) {
					psBuider.append(",");
				}
			}
		}
		dataBuilder.append(psBuider.toString());
		dataBuilder.append("|");
		
		// 设备支持的所有预览图片尺寸
		List<Camera.Size> supportedPreviewSize = CameraHolder.getInstance().getSupportedPreviewSizes2();
		StringBuilder previewBuilder = new StringBuilder();
		if (supportedPreviewSize != null) {
			int sizeCount = supportedPreviewSize.size();
			for (int i = 0; i < sizeCount; i++) {
				Camera.Size size = supportedPreviewSize.get(i);
				previewBuilder.append(size.width);
				previewBuilder.append("x");
				previewBuilder.append(size.height);
				if(i < sizeCount - 1) {
					previewBuilder.append(",");
				}
			}
		}
		dataBuilder.append(previewBuilder.toString());
		dataBuilder.append("|");

		// 实际输出的图片大小
		Camera.Size currentPictureSize = CameraHolder.getInstance().getPictureSize2();
		StringBuilder pictureSizeBuilder = new StringBuilder();
		// A null current size yields an empty field between the separators.
		if (currentPictureSize != null) {
			pictureSizeBuilder.append(currentPictureSize.width);
			pictureSizeBuilder.append("x");
			pictureSizeBuilder.append(currentPictureSize.height);
		}
		dataBuilder.append(pictureSizeBuilder.toString());
		dataBuilder.append("|");
		
		// 实际输出的预览大小
		Camera.Size currentPreviewSize = CameraHolder.getInstance().getPreviewSize2();
		StringBuilder previewSizeBuilder = new StringBuilder();
		if (currentPreviewSize != null) {
			previewSizeBuilder.append(currentPreviewSize.width);
			previewSizeBuilder.append("x");
			previewSizeBuilder.append(currentPreviewSize.height);
		}
		// The last field gets no trailing '|'.
		dataBuilder.append(previewSizeBuilder.toString());

		Debug.e(TAG,"data -- " + dataBuilder.toString());
		params.put("data", dataBuilder.toString());
		return params;
	}
	
	public static boolean isPackageInstalled(String packagename) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed; the
            // empty catch leaves packageInfo null, so the result is false.
            packageInfo = CameraBaseApplication.getInstance().getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }
}

package com.renvozo.camera.device;

/**
 * One entry of the per-model config, keyed by mode. supportEffect is true only when the config
 * value is exactly 1.
 */
public class DeviceCameraValue {

	// "机型识别字符串, 唯一的识别字段"
	public String mode;

	// "前置拍照时的摄像头输出方向"
	public int frontPreviewValue;

	// "前置拍照后的图像输出方向"
	public int frontPictureValue;

	// "后置拍照时的摄像头输出方向"
	public int backPreviewValue;

	// "后置拍照后的图像输出方向"
	public int backPictureValue;

	// "是否支持特效模式 1 为支持 0 为不支持"
	public boolean supportEffect;
}

/*
 * Four rotations in steps of 90 degrees, from none to 270.
 */
package com.renvozo.render;

/**
 * 预览画面相对摄像头图像的旋转角度
 */
public enum Rotation {
	NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}

package com.renvozo.camera;

/**
 * Button events of {@link CorrectDialogFragment}. Left means upright, right turns once more; the
 * camera and image methods follow the dialog's mark (0 camera, 1 image).
 */
public interface CorrectListener {

	void onCorrectStart();

	void onCorrectTakePicture();

	void onCameraLeftClick();

	void onCameraRightClick();

	void onImageLeftClick();

	void onImageRightClick();

	void onCorrectClose();
}

/*
 * Callback the album chooser's host implements to learn the chosen package and whether it was
 * saved as default.
 */
package com.renvozo.camera;

public interface ChooseListener {
	public void onAlbumChosen(boolean isDefault, String packageName);
}

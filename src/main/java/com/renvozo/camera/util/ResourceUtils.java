/*
 * Looks up resource ids by type and name in the app's own package through Resources.getIdentifier,
 * which returns 0 when nothing matches. The typed helpers pass the application instance, so they
 * work without an activity; callers must check for 0 before using an id.
 */
package com.renvozo.camera.util;

import android.content.Context;
import android.content.res.Resources;

public class ResourceUtils {

	public static int getResourceId(Context ctx, String resourceType, String resourceKey) {
		String name = ctx.getPackageName();
		Resources resources = ctx.getResources();
		// A fully qualified name of the form package:type/name overrides the type and package
		// given here.
		int id = resources.getIdentifier(resourceKey, resourceType, name);

		return id;
	}

	/**
	 * Example: getLayoutId("main") resolves the layout named main, or returns 0 if there is none.
	 */
	public static int getLayoutId(String key) {
		return getResourceId(CameraBaseApplication.getInstance(), "layout", key);
	}

	public static int getViewId(String key) {
		return getResourceId(CameraBaseApplication.getInstance(), "id", key);
	}

	public static int getDrawableId(String key) {
		return getResourceId(CameraBaseApplication.getInstance(), "drawable", key);
	}

	public static int getColorId(String key) {
		return getResourceId(CameraBaseApplication.getInstance(), "color", key);
	}

	public static int getStringId(String key) {
		return getResourceId(CameraBaseApplication.getInstance(), "string", key);
	}
	
	/**
	 * The helpers from here to getArrayId follow the same pattern for their own resource types.
	 */
	public static int getAnimId(String content) {
		return getResourceId(CameraBaseApplication.getInstance(), "anim", content);
	}

	public static int getXmlId(String content) {
		return getResourceId(CameraBaseApplication.getInstance(), "xml", content);
	}

	public static int getStyleId(String content) {
		return getResourceId(CameraBaseApplication.getInstance(), "style", content);
	}

	public static int getRawId(String content) {
		return getResourceId(CameraBaseApplication.getInstance(), "raw", content);
	}

	public static int getDimenId(String content) {
		return getResourceId(CameraBaseApplication.getInstance(), "dimen", content);
	}

	public static int getBoolId(String content) {
		return getResourceId(CameraBaseApplication.getInstance(), "bool", content);
	}

	public static int getArrayId(String content) {
		return getResourceId(CameraBaseApplication.getInstance(), "array", content);
	}

}

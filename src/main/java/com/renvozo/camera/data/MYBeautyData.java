/*
 * Serializable holder for saved camera bytes and the chosen effect id, written and read by
 * BeautyDataStore.
 */
package com.renvozo.camera.data;

import java.io.Serializable;

public class MYBeautyData  implements Serializable {
	private static final long serialVersionUID = 3420827224696211255L;
	
	public byte[] mCameraData = null;
	public int	  mEffectId = 0;
	
}

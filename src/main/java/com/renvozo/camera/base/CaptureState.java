/*
 * Holds the state of one camera capture in a single shared object: the raw picture bytes, the
 * decoded bitmap, its URIs, the mirror flag, the rotation, the camera id and a tag. Callers reach
 * it through getInstance, and reset swaps in a fresh object, so a reference taken before a reset
 * still points at the old state. setBitmap owns the bitmap it holds and recycles the one it
 * replaces, and toString dumps every declared field through reflection for logging.
 */
package com.renvozo.camera.base;

import android.graphics.Bitmap;
import android.net.Uri;

import com.renvozo.camera.util.BitmapUtils;
import com.renvozo.camera.util.Debug;

import java.lang.reflect.Field;

public class CaptureState {

    private static CaptureState instance = new CaptureState();

    public static CaptureState getInstance() {
        return instance;
    }

    public static void reset() {
        // The old instance is only dropped, so its bitmap is not recycled by this call.
        instance = new CaptureState();
    }

    private String tag = "";
    private boolean enabled = false;
    // 是否镜像
    private boolean mirror = false;
    private int width = -1;
    private int height = -1;
    private boolean lock = false;
    private boolean prepared = false;
    // 相机图片的数据
    private byte[] data;
    private Uri uri;
    private String originalUri;
    // 图片
    private Bitmap bitmap;
    private float[] faceRect = null;
    private boolean didSaveCouple = false;
    // 角度
    private int rotation = 0;
    private String markedImagePath = null;

    private int cameraID = 0;

    public void setRotation(int rotation){
    	this.rotation = rotation;
    }
    
    /**
     * Recycles the held bitmap only when it is still valid and is a different object from bm.
     * Setting the same bitmap again keeps it alive, and setting null recycles the current one, so
     * callers must stop using a bitmap once they have replaced it here.
     */
    public void setBitmap(Bitmap bm) {
        if (BitmapUtils.isBitmapValid(this.bitmap) && this.bitmap != bm) {
            BitmapUtils.recycleBitmap(this.bitmap);
        }
        this.bitmap = bm;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setOriginalUri(String originalUri) {
        this.originalUri = originalUri;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    // 设置相机ID
    public void setCameraID(int cameraID) {
        this.cameraID = cameraID;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    public String getMarkedImagePath() {
		return markedImagePath;
	}

	public void setMarkedImagePath(String markedImagePath) {
		this.markedImagePath = markedImagePath;
	}


	public int getRotation() {
		return rotation;
	}

	// 获取相机ID
    public int getCameraID() {
        return cameraID;
    }

    public String getTag() {
        return tag;
    }

    public boolean isMirror() {
        return mirror;
    }

    public byte[] getData() {
        return data;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public Uri getUri() {
        return uri;
    }

    public String getOriginalUri() {
        return originalUri;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        try {
            // The static instance field is listed too, and byte arrays print as their identity
            // string, not as their contents.
            for (Field f : this.getClass().getDeclaredFields()) {
                builder.append(f.getName() + "=" + f.get(this) + "  ");
            }

            return builder.toString();
        } catch (Exception e) {
            Debug.logException2(e);
        }
        // Reached only when a field read throws, after the exception has been logged.
        return null;
    }
}

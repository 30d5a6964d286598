package com.renvozo.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvozo.camera.util.ResourceUtils;

/**
 * Base of the zoom controls: zoom-out and zoom-in icons with a slider, laid out by the subclass.
 * Without smooth zoom the listener gets each new index through onItemChanged; with it, the zoom
 * state through onItemSelected: 0 zoom in, 1 zoom out, 2 stop.
 */
public abstract class CameraPreview extends RelativeLayout {
	protected ImageView mZoomIn;
	protected ImageView mZoomOut;
	protected ImageView mZoomSlider;
	protected int mOrientation;
	protected int mZoomMax;
	protected int mZoomIndex;
	protected IntValueListener mListener;
	private boolean smoothZoomSupported;

	/** Zoom state repeated by {@link PreviewRefreshRunnable} while it lasts. */
	int pendingData = 2;
	private final Runnable refreshRunnable = new PreviewRefreshRunnable(this);

	public CameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		mZoomIn = addIcon(context, "camera_zoom_in_icon");
		mZoomSlider = addIcon(context, "camera_zoom_slider_icon");
		mZoomOut = addIcon(context, "camera_zoom_out_icon");
	}

	private ImageView addIcon(Context context, String drawableName) {
		ImageView icon = new ImageView(context);
		icon.setImageResource(ResourceUtils.getDrawableId(drawableName));
		addView(icon);
		return icon;
	}

	public void setOnZoomChangeListener(IntValueListener listener) {
		mListener = listener;
	}

	public void setZoomMax(int zoomMax) {
		mZoomMax = zoomMax;
		// The slider position depends on the maximum.
		requestLayout();
	}

	public int getZoomIndex() {
		return mZoomIndex;
	}

	public void setZoomIndex(int index) {
		mZoomIndex = index;
		invalidate();
	}

	public void setSmoothZoomSupported(boolean supported) {
		smoothZoomSupported = supported;
	}

	public void setOrientation(int orientation) {
		mOrientation = orientation;
	}

	/**
	 * Zooms to a fraction of the maximum: 0.5 with mZoomMax 30 gives index 15.
	 */
	protected void performZoom(double zoomPercentage) {
		int index = (int) (mZoomMax * zoomPercentage);
		if (mZoomIndex != index) {
			changeZoomIndex(index);
		}
	}

	/**
	 * Ends a drag: a smooth zoom is told to stop and a repeating step is dropped.
	 */
	public void closeZoomControl() {
		removeCallbacks(refreshRunnable);
		pendingData = 2;
		if (smoothZoomSupported && mListener != null) {
			mListener.onItemSelected(2);
		}
	}

	/**
	 * Moves one step in state 0 (in) or 1 (out) and, without smooth zoom, repeats while the state
	 * lasts; state 2 stops. A user call with the running state changes nothing.
	 */
	void refreshPreview(int state, boolean fromUser) {
		if (fromUser) {
			if (pendingData == state) {
				return;
			}
			removeCallbacks(refreshRunnable);
		}
		pendingData = state;
		if (state == 0 && mZoomIndex < mZoomMax) {
			changeZoomIndex(mZoomIndex + 1);
		} else if (state == 1 && mZoomIndex > 0) {
			changeZoomIndex(mZoomIndex - 1);
		} else {
			if (state == 2 && smoothZoomSupported && mListener != null) {
				mListener.onItemSelected(2);
			}
			return;
		}
		if (!smoothZoomSupported) {
			postDelayed(refreshRunnable, 1000 / Math.max(mZoomMax, 1));
		}
	}

	private void changeZoomIndex(int index) {
		if (mListener == null) {
			return;
		}
		if (smoothZoomSupported) {
			int state = index < mZoomIndex ? 1 : 0;
			if ((state == 0 && mZoomIndex != mZoomMax) || (state == 1 && mZoomIndex != 0)) {
				mListener.onItemSelected(state);
			}
		} else {
			mZoomIndex = Math.max(0, Math.min(index, mZoomMax));
			mListener.onItemChanged(mZoomIndex);
		}
	}
}

package com.renvozo.meipai.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap behind a square crop frame in the middle of the view. The hosting activity feeds
 * it touch events to drag and pinch-zoom the image; when a gesture ends the image is moved back
 * so that it covers the whole frame.
 */
public class CropImageView extends View {

	/** The crop frame, in view coordinates. */
	final CropBounds frame = new CropBounds(this);
	/** Where the bitmap is drawn, in view coordinates. */
	final CropBounds2 image = new CropBounds2(this);
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Bitmap bitmap;
	private float lastX;
	private float lastY;
	private float lastSpacing;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Places the frame, a square of the shorter side, in the middle of a width x height area and
	 * scales the bitmap so it just covers the frame, centred on it.
	 */
	public void init(Activity activity, int width, int height, Bitmap bitmap) {
		this.bitmap = bitmap;
		float side = Math.min(width, height);
		frame.left = (width - side) / 2;
		frame.top = (height - side) / 2;
		frame.right = frame.left + side;
		frame.bottom = frame.top + side;
		float scale = Math.max(side / bitmap.getWidth(), side / bitmap.getHeight());
		float w = bitmap.getWidth() * scale;
		float h = bitmap.getHeight() * scale;
		image.left = (width - w) / 2;
		image.top = (height - h) / 2;
		image.right = image.left + w;
		image.bottom = image.top + h;
		invalidate();
	}

	public void onTouchDown(MotionEvent event) {
		lastX = event.getX();
		lastY = event.getY();
	}

	public void onPointerDown(MotionEvent event) {
		lastSpacing = spacing(event);
	}

	public void onDrag(MotionEvent event) {
		offsetImage(event.getX() - lastX, event.getY() - lastY);
		lastX = event.getX();
		lastY = event.getY();
	}

	/** Scales the image about the middle of the two fingers by the change in their distance. */
	public void onZoom(MotionEvent event) {
		float spacing = spacing(event);
		if (lastSpacing > 0 && spacing > 0) {
			zoomImage(spacing / lastSpacing, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
		}
		lastSpacing = spacing;
	}

	/** An image zoomed out below the frame is scaled up to cover it again. */
	public void onZoomEnd() {
		float scale = Math.max((frame.right - frame.left) / (image.right - image.left),
				(frame.bottom - frame.top) / (image.bottom - image.top));
		if (scale > 1) {
			zoomImage(scale, (image.left + image.right) / 2, (image.top + image.bottom) / 2);
		}
		onDragEnd();
	}

	/** Moves the image back so that no part of the frame is left uncovered. */
	public void onDragEnd() {
		float dx = 0;
		float dy = 0;
		if (image.left > frame.left) {
			dx = frame.left - image.left;
		} else if (image.right < frame.right) {
			dx = frame.right - image.right;
		}
		if (image.top > frame.top) {
			dy = frame.top - image.top;
		} else if (image.bottom < frame.bottom) {
			dy = frame.bottom - image.bottom;
		}
		offsetImage(dx, dy);
	}

	/** The part of the bitmap inside the frame, scaled to size x size. */
	public Bitmap getCroppedBitmap(int size) {
		float scaleX = bitmap.getWidth() / (image.right - image.left);
		float scaleY = bitmap.getHeight() / (image.bottom - image.top);
		Rect src = new Rect(Math.round((frame.left - image.left) * scaleX), Math.round((frame.top - image.top) * scaleY),
				Math.round((frame.right - image.left) * scaleX), Math.round((frame.bottom - image.top) * scaleY));
		Bitmap cropped = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		new Canvas(cropped).drawBitmap(bitmap, src, new Rect(0, 0, size, size), paint);
		return cropped;
	}

	private void offsetImage(float dx, float dy) {
		image.left += dx;
		image.right += dx;
		image.top += dy;
		image.bottom += dy;
		invalidate();
	}

	private void zoomImage(float scale, float x, float y) {
		image.left = x + (image.left - x) * scale;
		image.right = x + (image.right - x) * scale;
		image.top = y + (image.top - y) * scale;
		image.bottom = y + (image.bottom - y) * scale;
		invalidate();
	}

	private static float spacing(MotionEvent event) {
		if (event.getPointerCount() < 2) {
			return 0;
		}
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, null, new RectF(image.left, image.top, image.right, image.bottom), paint);
		}
	}
}

/*
 * Shows a bitmap the user can drag and pinch, with gestures arriving from a ZoomTouchListener
 * through onScroll, onScale and onPinchCenter. fitToView scales and centres the bitmap, writing
 * the whole transform into matrix and the fitted rectangle into bounds; each later move is posted
 * to both matrix and baseMatrix, so baseMatrix applied to bounds gives the rectangle now shown. In
 * landscape the image is drawn on a canvas turned -90 degrees and touch input is turned to match.
 * When not dragging, onDraw eases the image back toward centre or edges and into the 1 to 3 zoom
 * range.
 */
package com.renvozo.camera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.renvozo.camera.util.BitmapUtils;
import com.renvozo.camera.util.Debug;
import com.renvozo.camera.util.DeviceUtils;

public class DynamicsView extends View implements TouchGestureListener {
	/**
	 * Holds only moves made since the last fit, which resets it; used solely to map bounds to the
	 * current on-screen rectangle.
	 */
	private Matrix baseMatrix;

	private boolean dragging = false;

	private Matrix matrix;

	private Bitmap bitmap;

	private Bitmap tempBitmap;

	private int bitmapWidth;

	private int bitmapHeight;

	private int viewWidth;

	private int viewHeight;

	private RectF bounds;

	private Paint paint;

	private ZoomTouchListener touchHandler;

	private int scaledWidth;

	private int scaledHeight;

	/**
	 * False until the first size arrives or after release; onSizeChanged refits while it is false.
	 */
	private boolean ready;

	private int alpha = 255;

	private boolean paused;

	/**
	 * Zoom relative to the fitted size: 1 after fitToView, multiplied by each pinch and snap-back
	 * step.
	 */
	private float scale;
	
	private float pivotX;
	private float pivotY;

	private TouchCallback touchCallback;

	private boolean landscape;

	private boolean changed;

	public DynamicsView(Context context) {
		super(context);
		landscape = true;
		changed = false;
		paint = new Paint();
		alpha = 255;
		paused = false;
		init(context);
	}

	public DynamicsView(Context context, AttributeSet attrset) {
		super(context, attrset);
		landscape = true;
		changed = false;
		paint = new Paint();
		alpha = 255;
		paused = false;
		init(context);
	}

	private float mirrorY(float y) {
		return viewHeight - y;
	}

	private float identityX(float x) {
		return x;
	}

	/**
	 * Returns how many bitmap pixels fall on one view pixel along the tighter side. View 1080x1920
	 * with a 1200x1600 image: 0.5625 < 0.75, so 1200/1080, about 1.11.
	 */
	private float fitScale(int vWidth, int vHeight, int bWidth, int bHeight) {
		return ((float) vWidth / vHeight) < ((float) bWidth / bHeight) ? ((float) bWidth / vWidth)
				: ((float) bHeight / vHeight);
	}

	private boolean isScaleSignificant(float calcScale) {
		return Math.abs(1.0F - calcScale) > 0.01F;
	}

	private boolean isTranslationValid(float x, float y) {
		return true;
	}

	public void fitToView() {
		if (!BitmapUtils.isBitmapValid(bitmap)) {
			return;
		}
		int displayWidth = 0;
		int displayHeight = 0;

		// In landscape the bitmap is drawn rotated, so its sides are swapped before fitting.
		if (landscape) {
			bitmapWidth = bitmap.getHeight();
			bitmapHeight = bitmap.getWidth();

		} else {
			bitmapWidth = bitmap.getWidth();
			bitmapHeight = bitmap.getHeight();
		}

		float ratio = fitScale(viewWidth, viewHeight, bitmapWidth, bitmapHeight);
		// setScale discards earlier pan and zoom in matrix; baseMatrix is reset to match.
		matrix.setScale(1.0F / ratio, 1.0F / ratio);
		baseMatrix.reset();

		scaledWidth = (int) (bitmapWidth / ratio);
		scaledHeight = (int) (bitmapHeight / ratio);
		displayWidth = viewWidth - scaledWidth;
		displayHeight = viewHeight - scaledHeight;

		// Bounds and the centring shift swap axes in landscape because they live in the rotated
		// canvas. With the numbers above in portrait, the image scales to 1080x1440 and is shifted
		// down by 240.
		if (landscape) {
			bounds = new RectF(displayHeight / 2, displayWidth / 2,
					displayHeight / 2 + scaledHeight, displayWidth / 2
							+ scaledWidth);

			matrix.postTranslate(displayHeight / 2, displayWidth / 2);

		} else {

			bounds = new RectF(displayWidth / 2, displayHeight / 2,
					displayWidth / 2 + scaledWidth, displayHeight / 2
							+ scaledHeight);

			matrix.postTranslate(displayWidth / 2, displayHeight / 2);
		}

		scale = 1.0F;
	}

	@Override
	public void onScroll(final float dx, final float dy) {
		float tempDx = dx;
		float tempDy = dy;

		// On the -90 degree canvas, a screen drag of (dx, dy) is a move of (-dy, dx).
		if (landscape) {
			tempDx = -dy;
			tempDy = dx;
		}

		matrix.postTranslate(tempDx, tempDy);
		baseMatrix.postTranslate(tempDx, tempDy);
		invalidate();
	}

	@Override
	public void onScale(float focusX, float focusY, float scaleChange,
			final float velocity) {

		scale *= scaleChange;
		float afScale = scaleChange * 1.0f;

		float px = focusX;
		float py = focusY;

		// Focus (fx, fy) on screen becomes (viewHeight - fy, fx) on the rotated canvas.
		if (landscape) {
			px = mirrorY(focusY);
			py = identityX(focusX);
		}

		matrix.postScale(afScale, afScale, px, py);
		baseMatrix.postScale(afScale, afScale, px, py);
	}

	public void init(Context context) {
		ready = false;
		matrix = new Matrix();
		baseMatrix = new Matrix();
		touchHandler = new ZoomTouchListener(this);
		setOnTouchListener(touchHandler);
		paint.setColor(0xFFFFFFFF);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
	}

	@Override
	public void setMoving(boolean dragging) {
		Log.i("MtViewPlus", "isDragging" + dragging);
		this.dragging = dragging;
		this.invalidate();
	}

	/**
	 * Recycles both bitmaps, so callers must not draw them afterwards; touch handling stays off
	 * until a new bitmap is set.
	 */
	public void release() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		if (tempBitmap != null && !tempBitmap.isRecycled()) {
			tempBitmap.recycle();
			tempBitmap = null;
		}
		if (matrix != null && baseMatrix != null) {
			matrix.reset();
			baseMatrix.reset();
		}
		ready = false;
		setOnTouchListener(null);
	}

	@Override
	public void onPinchCenter(float cx, float cy) {
		if (landscape) {
			pivotX = (mirrorY(cy));
			pivotY = (identityX(cx));

		} else {
			pivotX = (cx);
			pivotY = (cy);
		}
	}

	@Override
	public void onSwipe(float vx, float vy, float cx, float cy) {
	}

	@Override
	public void onTouchDown() {
		if (touchCallback != null) {
			touchCallback.onTouchFinished();
		}
	}

	public float getXYRatio() {
		return (float) bitmap.getWidth() / bitmap.getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!paused && (bitmap != null || tempBitmap != null)
				&& bounds != null) {
			canvas.save();
			// Turning -90 degrees and shifting by viewHeight maps a frame viewHeight wide and
			// viewWidth tall onto the view.
			if (landscape) {
				canvas.rotate(-90f);
				canvas.translate(-viewHeight, 0f);
			}

			RectF displayRect = new RectF();
			// Computed before this frame's corrections, which therefore show on the next frame.
			baseMatrix.mapRect(displayRect, bounds);

			if (bitmap != null && !bitmap.isRecycled()) {
				canvas.drawBitmap(bitmap, matrix, paint);
			}

			// Drawn over bitmap with the same transform; alpha applies to this layer alone.
			if (tempBitmap != null && !tempBitmap.isRecycled()) {
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setAlpha(alpha);
				canvas.drawBitmap(tempBitmap, matrix, paint);
			}
			if (!dragging) {
				changed = false;

				int width = viewWidth;
				int height = viewHeight;

				if (landscape) {
					width = viewHeight;
					height = viewWidth;
				}
				// At zoom 1 or less, when the centre is more than 1 pixel off on both axes, half
				// the offset is removed per frame: a centre x of 600 in a 1080-wide frame moves by
				// -30.
				if (Math.abs(((displayRect.left + displayRect.right) / 2)
						- width / 2) > 1
						&& Math.abs(((displayRect.top + displayRect.bottom) / 2)
								- height / 2) > 1 && scale <= 1) {

					float dx = -(((displayRect.left + displayRect.right) / 2) - width / 2) / 2;
					float dy = -(((displayRect.top + displayRect.bottom) / 2) - height / 2) / 2;
					changed = true;
					matrix.postTranslate(dx, dy);
					baseMatrix.postTranslate(dx, dy);

				} else {
					// Zoomed in, wider than the frame but shorter: centre vertically and pull in
					// whichever horizontal edge leaves a gap, by half the gap.
					if (scale > 1
							&& displayRect.right - displayRect.left > width
							&& displayRect.bottom - displayRect.top < height) {

						float dx;

						float dy = -(((displayRect.top + displayRect.bottom) / 2) - height / 2) / 2;

						if (displayRect.left > 0) {
							dx = -displayRect.left / 2;

						} else if (displayRect.right < width) {
							dx = (width - displayRect.right) / 2;

						} else {
							dx = 0;
						}

						if (isTranslationValid(dx, dy)) {
							changed = true;
							matrix.postTranslate(dx, dy);
							baseMatrix.postTranslate(dx, dy);
						}

					} else if (scale > 1
							&& displayRect.right - displayRect.left < width
							&& displayRect.bottom - displayRect.top > height) {

						// Taller than the frame but narrower: centre horizontally and close any
						// gap at the top or bottom by half.
						float dx = -(((displayRect.right + displayRect.left) / 2) - width / 2) / 2;

						float dy;
						if (displayRect.top > 0) {
							dy = -displayRect.top / 2;

						} else if (displayRect.bottom < height) {
							dy = -(displayRect.bottom - height) / 2;

						} else {
							dy = 0;
						}

						if (isTranslationValid(dx, dy)) {
							changed = true;
							matrix.postTranslate(dx, dy);
							baseMatrix.postTranslate(dx, dy);
						}

					} else if (scale > 1
							&& displayRect.right - displayRect.left > width
							&& displayRect.bottom - displayRect.top > height) {

						float dy;
						float dx;

						if (displayRect.top > 0) {
							dy = -displayRect.top / 2;
						} else if (displayRect.bottom < height) {
							dy = (height - displayRect.bottom) / 2;
						} else {
							dy = 0;
						}

						if (displayRect.left > 0) {
							dx = -displayRect.left / 2;
						} else if (displayRect.right < width) {
							dx = (width - displayRect.right) / 2;
						} else {
							dx = 0;
						}

						if (isTranslationValid(dx, dy)) {
							changed = true;
							matrix.postTranslate(dx, dy);
							baseMatrix.postTranslate(dx, dy);
						}
					}
				}
				// Below zoom 1, each frame multiplies scale by the eighth root of 1/scale, so 0.5
				// becomes about 0.545. Once that step would change less than 1%, from about 0.923
				// on, the rest of the factor is applied at once and scale becomes exactly 1.
				if (scale < 1) {
					float rescale = (float) Math.sqrt(Math.sqrt(Math
							.sqrt(1 / scale)));

					if (isScaleSignificant(rescale)) {
						changed = true;
						scale *= rescale;

						matrix.postScale(rescale, rescale, pivotX, pivotY);
						baseMatrix.postScale(rescale, rescale, pivotX, pivotY);
					} else {
						changed = true;
						matrix.postScale(1 / scale, 1 / scale, pivotX, pivotY);
						baseMatrix.postScale(1 / scale, 1 / scale, pivotX, pivotY);
						scale = 1.0F;
					}

				} else if (scale > 3) {
					// Above zoom 3, each frame multiplies by the fourth root of 3/scale, so 4.8
					// becomes about 4.27; easing stops once the step is within 1%, which can leave
					// scale up to about 3.12.
					float rescale = (float) Math
							.sqrt(Math.sqrt(3.0f / scale));

					if (isScaleSignificant(rescale)) {
						changed = true;
						scale *= rescale;
						matrix.postScale(rescale, rescale, pivotX, pivotY);
						baseMatrix.postScale(rescale, rescale, pivotX, pivotY);
					}
				}

				// Any correction requests another frame, so easing repeats until no branch moves
				// the image.
				if (changed) {

					invalidate();
				}
			}
			canvas.restore();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		Debug.info("cpy", "onSizeChanged w = " + w + " h = " + h
				+ " DeviceUtils.getScreenWidth() = "
				+ DeviceUtils.getScreenWidth());
		// Refits on the first size or any resize; a repeated call with the same size keeps the
		// user's pan and zoom.
		if (!ready || viewWidth != w || viewHeight != h) {
			viewWidth = w;
			viewHeight = h;
			fitToView();
			ready = true;
		}
	}

	public void setBitmapOri(Bitmap newBitmap) {
		Debug.warn("mtdata", "Original~~~~setBitmapOri: mBitmapOri="
				+ newBitmap);
		// A different bitmap replacing a shown one first goes through release, which recycles the
		// old bitmap and any tempBitmap and resets both matrices before the fit.
		if (!BitmapUtils.isBitmapValid(newBitmap))
			return;
		if (bitmap == newBitmap)
			return;
		if (bitmap != null) {
			release();
		}
		if (bitmap != newBitmap) {
			bitmap = newBitmap;
			touchHandler.setImageSize(bitmap);
			fitToView();
			setOnTouchListener(touchHandler);
			invalidate();
		}
	}

	public void setOnPause(boolean paused) {
		this.paused = paused;
		// Pausing stops onDraw from drawing and returns the image to its fitted position; resuming
		// only redraws.
		if (paused) {
			matrix.reset();
			baseMatrix.reset();
			fitToView();
		} else {
			invalidate();
		}
	}

	/**
	 * Replaces bitmap without recycling the previous one, and keeps the current pan and zoom
	 * unless the view is not yet ready.
	 */
	public void setTempBitmapOri(Bitmap newBitmap) {
		if (bitmap == newBitmap)
			return;
		bitmap = newBitmap;
		touchHandler.setImageSize(bitmap);
		if (!ready) {
			fitToView();
			setOnTouchListener(touchHandler);
		}
		invalidate();
	}

	public void setmAlpha(int alpha) {
		if (this.alpha == alpha)
			return;
		this.alpha = alpha;
		invalidate();
	}

	public void setmTouchCall(TouchCallback touchCall) {
		touchCallback = touchCall;
	}
}

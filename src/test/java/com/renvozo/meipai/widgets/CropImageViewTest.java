package com.renvozo.meipai.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageViewTest {

	@Test
	public void cropIsTheFramedPartAtTheRequestedSize() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// 800 x 400: left half red, right half blue.
		Bitmap bitmap = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		Paint red = new Paint();
		red.setColor(Color.RED);
		new Canvas(bitmap).drawRect(0, 0, 400, 400, red);

		// A 400 x 600 area: the 400 px frame sits on the middle of the bitmap.
		CropImageView view = new CropImageView(activity, null);
		view.init(activity, 400, 600, bitmap);
		Bitmap cropped = view.getCroppedBitmap(196);
		assertEquals(196, cropped.getWidth());
		assertEquals(196, cropped.getHeight());
		assertEquals(Color.RED, cropped.getPixel(10, 98));
		assertEquals(Color.BLUE, cropped.getPixel(185, 98));

		// Dragged 300 px right, the image would leave part of the frame empty; the drag end pulls it
		// back to the frame's left edge, so the crop is the red half.
		view.onTouchDown(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
		view.onDrag(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 400, 300, 0));
		view.onDragEnd();
		assertEquals(Color.RED, view.getCroppedBitmap(196).getPixel(185, 98));
	}
}

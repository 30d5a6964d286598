package com.renvozo.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.renvozo.camera.util.RendererHolder;
import com.renvozo.render.FilterEngine;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterEngineTest {

	/** A camera JPEG goes into the engine, comes back for display and is saved as a JPEG. */
	@Test
	public void takenPictureIsShownAndSaved() throws Exception {
		Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.BLUE);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		shot.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);

		FilterEngine engine = RendererHolder.getRenderer();
		engine.initialize(RuntimeEnvironment.getApplication());
		engine.onPictureTaken(jpeg.toByteArray(), 1, 0);
		Bitmap shown = engine.getProcessedBitmap(108, 100f);
		assertEquals(40, shown.getWidth());
		assertTrue(Color.blue(shown.getPixel(20, 15)) > 200);

		File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.jpg");
		assertTrue(engine.savePictureWithLevel(out.getPath(), false, 90));
		Bitmap saved = BitmapFactory.decodeFile(out.getPath());
		assertEquals(30, saved.getHeight());
		assertTrue(Color.blue(saved.getPixel(20, 15)) > 200);
	}
}

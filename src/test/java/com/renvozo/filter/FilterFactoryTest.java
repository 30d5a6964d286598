package com.renvozo.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.renvozo.meipai.R;
import com.renvozo.render.FilterFactory;
import com.renvozo.render.GPUFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterFactoryTest {

	/**
	 * Every filter of both effect lists, read as the effect strips read them (attribute 1 the icon,
	 * attribute 2 the id), has an icon and builds a chain that initialises, sizes and draws a
	 * frame, which uploads its textures from assets/style.
	 */
	@Test
	public void everyListedFilterBuildsAndDraws() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		FloatBuffer quad = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
		int count = 0;
		for (int list : new int[] { R.xml.effects_meiyan, R.xml.effects_texiao }) {
			XmlResourceParser parser = context.getResources().getXml(list);
			while (parser.next() != XmlResourceParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlResourceParser.START_TAG && parser.getName().equals("filter")) {
					assertNotEquals(0, context.getResources().getIdentifier(parser.getAttributeValue(1),
							"drawable", context.getPackageName()));
					GPUFilter chain = FilterFactory.createFilter(parser.getAttributeIntValue(2, -1), context);
					chain.init(0);
					chain.onOutputSizeChanged(8, 8);
					chain.onDraw(1, quad, quad, null);
					count++;
				}
			}
		}
		// 原图 in both lists, and the 18 effect filters.
		assertEquals(20, count);
		try {
			FilterFactory.createFilter(1, context);
			fail();
		} catch (IllegalStateException expected) {
		}
	}
}

package com.renvozo.meipai.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.renvozo.meipai.bean.nearby.NearbyBannerBean;
import com.renvozo.meipai.util.StorageUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NearbyBannerViewTest {

	@Test
	public void bannersTakeTurnsEachAfterItsDisplayTime() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		NearbyBannerView view = new NearbyBannerView(activity, null);
		ArrayList<NearbyBannerBean> banners = new ArrayList<NearbyBannerBean>();
		for (int i = 0; i < 2; i++) {
			NearbyBannerBean bean = new NearbyBannerBean();
			bean.setId(i + 1);
			bean.setPicture("http://127.0.0.1/banner" + i + ".png");
			bean.setDisplay_time(3 + i);
			// Pictures already in the disk cache are shown without a download.
			ImageIO.write(new BufferedImage(64, 10, BufferedImage.TYPE_INT_RGB), "png", new File(
					StorageUtil.getCacheDir() + "/nearbybanner/" + DigestUtils.md5Hex(bean.getPicture()) + ".banner"));
			banners.add(bean);
		}
		view.setBanners(banners, null);
		// The pictures are read on a thread of the view's own; its pages arrive through the main looper.
		for (int wait = 0; view.getChildCount() < 2 && wait < 500; wait++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(2, view.getChildCount());
		assertEquals(0, view.getDisplayedChild());

		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertEquals(1, view.getDisplayedChild());
		// The second banner stays its own 4 seconds before the first comes back.
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertEquals(1, view.getDisplayedChild());
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals(0, view.getDisplayedChild());
	}
}

package com.renvozo.util.bitmapfun.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.renvozo.util.ui.fragment.BaseCacheFragment;
import com.renvozo.util.ui.fragment.BaseCacheFragmentFetcherType;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageWorkerTest {
	private static final int ERROR_RES = android.R.drawable.ic_delete;

	/** The app's cache fragment with the fetcher kind under test and an error image. */
	public static class CacheFragment extends BaseCacheFragment {
		static BaseCacheFragmentFetcherType type;

		@Override
		protected BaseCacheFragmentFetcherType getFetcherType() {
			return type;
		}

		@Override
		public int getErrorResId() {
			return ERROR_RES;
		}

		ImageWorker fetcher() {
			return imageFetcher;
		}
	}

	private FragmentActivity activity;
	private HttpServer server;
	private byte[] png;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		png = out.toByteArray();
	}

	@After
	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	private ImageWorker fetcher(BaseCacheFragmentFetcherType type) {
		CacheFragment.type = type;
		CacheFragment fragment = new CacheFragment();
		activity.getSupportFragmentManager().beginTransaction().add(fragment, "cache").commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		return fragment.fetcher();
	}

	/** Loads data into a new view, running main-looper work until it shows something, 5 s at most. */
	private ImageView load(ImageWorker worker, String data) throws InterruptedException {
		ImageView view = new ImageView(activity);
		worker.loadImage(data, view, null);
		for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return view;
	}

	@Test
	public void localFileLoadsOnceThenComesFromTheMemoryCache() throws Exception {
		ImageWorker worker = fetcher(BaseCacheFragmentFetcherType.SD_FETCHER);
		File file = new File(activity.getCacheDir(), "red.png");
		OutputStream out = new FileOutputStream(file);
		out.write(png);
		out.close();

		ImageView view = load(worker, file.getPath());
		assertEquals(40, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

		// The file is gone: the second view can only get the image from the cache, and at once.
		assertTrue(file.delete());
		ImageView again = new ImageView(activity);
		worker.loadImage(file.getPath(), again, null);
		assertEquals(30, ((BitmapDrawable) again.getDrawable()).getBitmap().getHeight());
	}

	@Test
	public void urlIsDownloadedIntoTheDiskCacheAndShown() throws Exception {
		String url = serve() + "/red.png";
		ImageWorker worker = fetcher(BaseCacheFragmentFetcherType.NET_FETCHER);

		ImageView view = load(worker, url);
		assertEquals(Color.RED, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(5, 5));
		// Callers save and open the original from this file.
		assertEquals(png.length, new File(worker.getCachePath(url) + ".0").length());
	}

	@Test
	public void notFoundShowsTheErrorImage() throws Exception {
		String url = serve() + "/missing.png";
		ImageWorker worker = fetcher(BaseCacheFragmentFetcherType.NET_FETCHER);

		ImageView view = load(worker, url);
		assertEquals(ERROR_RES, shadowOf(view.getDrawable()).getCreatedFromResId());
		assertFalse(new File(worker.getCachePath(url) + ".0").exists());
	}

	/** Serves the PNG at /red.png and 404 elsewhere, on 127.0.0.1. */
	private String serve() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals("/red.png");
			exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
			if (found) {
				exchange.getResponseBody().write(png);
			}
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}
}

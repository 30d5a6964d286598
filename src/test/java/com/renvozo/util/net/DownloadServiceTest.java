/*
 * Starts DownloadService by hand with url, savePath and notificationId extras and follows the
 * outcome through toasts, the saved file and the notification under that id, polling with waitFor.
 * Three tests change where the bytes come from: a stopped server, and local HttpServers that send
 * a chunked body or stall midway. The stalling case calls NetworkClientProxy directly, after
 * shortening the socket timeout of HttpRequestClient's shared DefaultHttpClient by reflection.
 * Each local server is stopped in finally.
 */
package com.renvozo.util.net;

import static com.renvozo.meipai.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.TestServerConfig;
import com.renvozo.meipai.ui.ScreenTestSupport;
import com.renvozo.util.net.callback.DownloadCallback;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Executors;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Downloads as DownloadService runs them from the intent that starts it (url, savePath,
 * notificationId), from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeiPaiApplication.class)
public class DownloadServiceTest {
	/**
	 * Provides server.stub, whose /files path serves the package added with addVersion, here
	 * app-2.apk with the body apk 2.
	 */
	@Rule
	public ScreenTestSupport.Server server = new ScreenTestSupport.Server();
	private String dir;

	@Before
	public void downloadDir() throws Exception {
		// Ends in a slash because file paths are joined as strings, as in dir + app-2.apk.
		dir = MeiPaiApplication.getInstance().getFilesDir() + "/download/";
	}

	static void startDownload(String url, String dir, int notificationId) {
		Intent intent = new Intent(MeiPaiApplication.getInstance(), DownloadService.class);
		intent.putExtra("url", url);
		intent.putExtra("savePath", dir);
		intent.putExtra("notificationId", notificationId);
		// create() then startCommand with flags 0 and start id 1 runs the service as a delivered
		// start intent would.
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
	}

	static String latestToast() {
		String text = ShadowToast.getTextOfLatestToast();
		// Never null, so waitFor conditions can call startsWith and endsWith before any toast has
		// appeared.
		return text == null ? "" : text;
	}

	static NotificationManager notificationManager() {
		return (NotificationManager) MeiPaiApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void updatePackageIsSavedAndTheScreenSaysWhere() throws Exception {
		server.stub.addVersion("2", "新版本", "修复问题");
		startDownload(server.stub.baseUrl() + "/files/app-2.apk", dir, 7);

		waitFor(() -> latestToast().startsWith("下载完毕"));
		// The toast names the full path: the save directory followed by app-2.apk, the last part
		// of the URL.
		assertEquals("下载完毕,保存路径：" + dir + "app-2.apk", latestToast());
		assertEquals("apk 2", new String(Files.readAllBytes(new File(dir, "app-2.apk").toPath()), "UTF-8"));
		// The notification tells the same and, no longer ongoing, opens the download manager.
		Notification done = shadowOf(notificationManager()).getNotification(7);
		assertEquals("下载完毕", shadowOf(done).getContentTitle());
		assertEquals(dir + "app-2.apk", shadowOf(done).getContentText());
		// With FLAG_ONGOING_EVENT cleared, the finished notification can be dismissed.
		assertEquals(0, done.flags & Notification.FLAG_ONGOING_EVENT);
		// Fires the notification's PendingIntent; the activity it starts is then taken from the
		// shadow application.
		done.contentIntent.send();
		Intent open = shadowOf(MeiPaiApplication.getInstance()).getNextStartedActivity();
		assertEquals(DownloadManagerActivity.class.getName(), open.getComponent().getClassName());
		// It opens the file, clears the notification, and leaves no screen behind.
		assertTrue(Robolectric.buildActivity(DownloadManagerActivity.class, open).setup().get().isFinishing());
		// Setting up the activity clears notification 7, so it is gone afterwards.
		assertNull(shadowOf(notificationManager()).getNotification(7));
	}

	@Test
	public void downloadThatFailsIsToldAndLeftInTheNotificationBar() throws Exception {
		String url = server.stub.baseUrl() + "/files/app-3.apk";
		// Stopping the server first makes the connection fail.
		server.stub.stop();
		startDownload(url, dir, 8);

		waitFor(() -> latestToast().endsWith("下载失败!"));
		assertEquals("app-3.apk下载失败!", latestToast());
		// The failed download's notification stays posted under id 8.
		assertTrue(shadowOf(notificationManager()).getNotification(8) != null);
	}

	/** A body sent without Content-Length is complete when it ends. */
	@Test
	public void downloadWithoutContentLengthIsSavedAndTheScreenSaysWhere() throws Exception {
		HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		chunked.createContext("/", ex -> {
			// With the JDK server, a length of 0 sends the body chunked, so no Content-Length
			// header goes out.
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write("apk 4".getBytes("UTF-8"));
			ex.close();
		});
		chunked.start();
		String base = "http://127.0.0.1:" + chunked.getAddress().getPort();
		TestServerConfig.useApiServer(base);
		try {
			startDownload(base + "/files/app-4.apk", dir, 9);

			waitFor(() -> latestToast().startsWith("下载完毕"));
			assertEquals("apk 4", new String(Files.readAllBytes(new File(dir, "app-4.apk").toPath()), "UTF-8"));
		} finally {
			chunked.stop(0);
		}
	}

	/** A body cut off by a read timeout: the client resumes from where it stopped and succeeds. */
	@Test
	public void downloadCutOffMidwayResumesAndSucceeds() throws Exception {
		// Each byte holds its index mod 256, so a part written at the wrong offset changes the
		// file and fails the comparison.
		final byte[] body = new byte[100000];
		for (int i = 0; i < body.length; i++) {
			body[i] = (byte) i;
		}
		HttpServer stalling = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A cached pool lets the retry be served while the first handler is still asleep.
		stalling.setExecutor(Executors.newCachedThreadPool());
		stalling.createContext("/", ex -> {
			String range = ex.getRequestHeaders().getFirst("Range");
			// Range looks like bytes=N-, so the number runs from index 6 to the dash: bytes=50000-
			// gives 50000.
			int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.indexOf('-')));
			if (from > 0) {
				ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
			}
			// The first answer promises all 100000 bytes but writes only 50000 and then sleeps 3
			// s, past the client's 500 ms read timeout; a ranged retry gets 206 with the rest.
			ex.sendResponseHeaders(from > 0 ? 206 : 200, body.length - from);
			OutputStream out = ex.getResponseBody();
			try {
				out.write(body, from, from > 0 ? body.length - from : body.length / 2);
				out.flush();
				if (from == 0) {
					Thread.sleep(3000);
				}
				out.close();
			} catch (Exception e) {
				// the client gave up on the first answer
			}
		});
		stalling.start();
		String base = "http://127.0.0.1:" + stalling.getAddress().getPort();
		TestServerConfig.useApiServer(base);
		// The shared client's socket timeout is cut by reflection so the stall trips it within
		// half a second.
		Field field = HttpRequestClient.class.getDeclaredField("httpClient");
		field.setAccessible(true);
		DefaultHttpClient client = (DefaultHttpClient) field.get(HttpRequestClient.getInstance());
		HttpConnectionParams.setSoTimeout(client.getParams(), 500);
		final ProgressData[] last = new ProgressData[1];
		try {
			String result = NetworkClientProxy.getInstance(MeiPaiApplication.getInstance()).downloadWithListener(
					base + "/files/big.bin", dir + "big.bin", new DownloadCallback() {
						@Override
						public void onDownloadProgress(ProgressData data) {
							last[0] = data;
						}
					});

			// A resumed download still returns 成功 and ends with a SUCCESS progress report.
			assertEquals("成功", result);
			assertEquals(ProgressData.DownloadState.SUCCESS, last[0].downloadState);
			// The whole file must match byte for byte, showing the second part was appended right
			// after the first.
			assertTrue(java.util.Arrays.equals(body, Files.readAllBytes(new File(dir, "big.bin").toPath())));
		} finally {
			// Sets the shared client's timeout back to 60000 ms before the server stops.
			HttpConnectionParams.setSoTimeout(client.getParams(), 60000);
			stalling.stop(0);
		}
	}
}

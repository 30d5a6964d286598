/*
 * Tests HttpRequestClient's postAsync and download against an in-process com.sun HttpServer on a
 * free loopback port. serve starts that server, and its handler records each request's
 * Content-Type and body into fields that the tests check afterwards; the @After method stops it.
 * send posts through the shared client and then blocks on the Recorder's latch, which counts down
 * on success or error, so each test reads status, body and error only once the callback has run.
 * Robolectric supplies the Android classes and ShadowLog, which captures the client's log.
 */
package com.renvozo.util.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renvozo.util.net.callback.Callback;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.renvozo.util.debug.Debug;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpRequestClientTest {
	private HttpServer server;
	private String requestBody;
	private String requestType;

	/** Serves one path on 127.0.0.1, recording each request body and answering status + reply. */
	private String serve(final int status, final String reply) throws Exception {
		// Port 0 makes the system pick a free port, and the returned URL reads the real one back
		// from getAddress().
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requestType = exchange.getRequestHeaders().getFirst("Content-Type");
			requestBody = read(exchange.getRequestBody());
			byte[] out = reply == null ? new byte[0] : reply.getBytes("UTF-8");
			// With HttpServer, a length of -1 means the reply has no body, so a null reply sends
			// status only (the 204 case); an empty array with length 0 would mean chunked instead.
			exchange.sendResponseHeaders(status, reply == null ? -1 : out.length);
			OutputStream os = exchange.getResponseBody();
			os.write(out);
			os.close();
		});
		server.start();
		// The context "/" matches every path, so this path serves only to look like a real API
		// URL.
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/photos/create.json";
	}

	@After
	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void postAsyncHandsTheReplyToTheCallback() throws Exception {
		String url = serve(200, "{\"id\":7}");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("caption", "hi there");
		Recorder cb = send(url, params, null);

		assertEquals(200, cb.status);
		assertEquals("{\"id\":7}", cb.body);
		// The params are sent form-url-encoded, with the space encoded as "+".
		assertEquals("caption=hi+there", requestBody);
	}

	@Test
	public void uploadSendsMultipartAndReportsEveryByte() throws Exception {
		String url = serve(200, "{}");
		File pic = File.createTempFile("pic", ".jpg");
		FileOutputStream fos = new FileOutputStream(pic);
		fos.write("JPEGDATA".getBytes("UTF-8"));
		fos.close();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("access_token", "tok");
		HashMap<String, File> files = new HashMap<String, File>();
		files.put("pic", pic);
		// The app's start turns logging off; progress is only visible in the log.
		Debug.setDebugLevel(Debug.DebugLevel.VERBOSE);
		// Clearing the log first means the "upload" lines read below come only from this request.
		ShadowLog.clear();
		Recorder cb = send(url, params, files);

		assertEquals(200, cb.status);
		assertTrue(requestType, requestType.startsWith("multipart/form-data"));
		assertTrue(requestBody.contains("name=\"pic\"; filename=\"" + pic.getName() + "\""));
		assertTrue(requestBody.contains("JPEGDATA"));
		assertTrue(requestBody.contains("name=\"access_token\"\r\n"));
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("httpclient");
		String last = null;
		for (ShadowLog.LogItem item : logs) {
			if (item.msg.startsWith("upload ")) {
				last = item.msg;
			}
		}
		// The body was read as ISO-8859-1, one char per byte, so this length is the exact number
		// of bytes received; the last progress line must report that count as both sent and total.
		int sent = requestBody.getBytes("ISO-8859-1").length;
		assertEquals("upload " + sent + "/" + sent, last);
	}

	@Test
	public void refusedConnectionReportsCheckNetwork() throws Exception {
		// Binding to port 0 and closing at once leaves a port that is most likely free, so the
		// connection is refused.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		Recorder cb = send("http://127.0.0.1:" + port + "/x.json", null, null);

		// A refused connection reaches onError with status -1 and no body.
		assertEquals(-1, cb.status);
		assertNull(cb.body);
		assertEquals(ErrorMessages.checkNetwork, cb.error);
	}

	@Test
	public void replyWithoutBodyReportsServerNoResponse() throws Exception {
		String url = serve(204, null);
		Recorder cb = send(url, null, null);

		assertEquals(204, cb.status);
		assertEquals(ErrorMessages.serverNoResponse, cb.error);
	}

	@Test
	public void downloadOfAMissingFileFails() throws Exception {
		String url = serve(404, "{\"error\":\"no such file\"}");
		File saved = File.createTempFile("saved", ".png");

		// A 404 makes download return the requestFailed message, even though the reply has a JSON
		// body.
		assertEquals(ErrorMessages.requestFailed, HttpRequestClient.getInstance().download(url, saved.getPath(), null, null));
	}

	private Recorder send(String url, HashMap<String, Object> params, HashMap<String, File> files)
			throws InterruptedException {
		Recorder cb = new Recorder();
		HttpRequestClient.getInstance().postAsync(url, params, files, cb);
		// If the wait times out, the test fails with "no callback" instead of hanging.
		assertTrue("no callback", cb.done.await(10, TimeUnit.SECONDS));
		return cb;
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		// ISO-8859-1 maps every byte to one char, so binary multipart parts survive unchanged for
		// the contains checks.
		return out.toString("ISO-8859-1");
	}

	/**
	 * The callback writes these fields on another thread; countDown before await returns makes
	 * those writes visible to the test thread.
	 */
	static class Recorder extends Callback<String> {
		final CountDownLatch done = new CountDownLatch(1);
		int status;
		String body;
		String error;

		@Override
		public void onProgress(int status, String body) {
			this.status = status;
			this.body = body;
			done.countDown();
		}

		@Override
		public void onError(int status, String body, String error) {
			this.status = status;
			this.body = body;
			this.error = error;
			done.countDown();
		}
	}
}

/*
 * Sends the push receiver the broadcasts the push SDK would, for a signed-in user, and checks what
 * follows. A payload broadcast (action 10001) should post a notification tagged by the payload
 * type, update the unread counts kept by PushHelper, and reach Notifier's listeners. A client id
 * broadcast (action 10002) should be saved as the device token and reach the server under the
 * user's uid. The server rule and the @Before sign-in give each test its own logged-in account.
 */
package com.renvozo.meipai.push;

import static com.renvozo.meipai.ui.ScreenTestSupport.logIn;
import static com.renvozo.meipai.ui.ScreenTestSupport.signUp;
import static com.renvozo.meipai.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.bean.push.PayloadBean;
import com.renvozo.meipai.ui.ScreenTestSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The push SDK's broadcasts to PushBroadcastReceive (declared in the manifest): a payload and the
 * client id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeiPaiApplication.class)
public class PushBroadcastReceiveTest {
	@Rule
	public ScreenTestSupport.Server server = new ScreenTestSupport.Server();
	/**
	 * The account signed up and logged in before each test. Its uid goes into the payloads and is
	 * the key for the server lookup.
	 */
	private OauthBean ann;
	private Context context;

	@Before
	public void signIn() throws Exception {
		ann = signUp("ann@example.com", "安娜");
		logIn(ann);
		context = MeiPaiApplication.getInstance();
	}

	/**
	 * Action 10001 carries its extra as bytes and every other action as a string. The main looper
	 * is idled so the receiver has run before the caller asserts.
	 */
	void broadcast(int action, String key, String value) {
		Intent intent = new Intent("com.igexin.sdk.action.meipai");
		intent.setPackage(context.getPackageName());
		intent.putExtra("action", action);
		if (action == 10001) {
			intent.putExtra(key, value.getBytes());
		} else {
			intent.putExtra(key, value);
		}
		context.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void payloadBecomesANotificationAndTheUnreadCounts() throws Exception {
		// Another app is in front, so the push goes to the notification bar.
		ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
		other.topActivity = new ComponentName("com.example.other", "com.example.other.Main");
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(other));
		final List<Object> heard = new ArrayList<Object>();
		PushListener badges = new PushListener() {
			@Override
			public void onPayload(Object obj) {
				heard.add(obj);
			}
		};
		Notifier.getInstance().registerObserver(badges);
		// Seconds, not milliseconds, like the unread_count timestamp and the notice time saved
		// below.
		long now = System.currentTimeMillis() / 1000;
		try {
			broadcast(10001, "payload", "{\"uid\":" + ann.getUid() + ",\"type\":\"comment\",\"caption\":\"新评论\","
					+ "\"description\":\"小白：好看\",\"url\":\"meipai://comment\",\"is_clearable\":true,"
					+ "\"unread_count\":{\"comment\":2,\"notice\":1,\"timestamp\":" + now + "}}");

			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The notification is found with the payload type as its tag and R.string.app_name as
			// its id, so each type has its own slot. The title is the caption with the comment
			// count 2 appended.
			Notification shown = shadowOf(nm).getNotification("comment", R.string.app_name);
			assertEquals("新评论(2)", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			assertEquals("小白：好看", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			assertEquals("meipai://comment", shadowOf(shown.contentIntent).getSavedIntent().getDataString());
			assertEquals(2, PushHelper.getCommentCount(context));
			assertEquals(1, PushHelper.getNoticeCount(context));
			// The first object heard is the parsed PayloadBean, which carries the user's uid.
			assertEquals(ann.getUid(), ((PayloadBean) heard.get(0)).getUid());

			// A push without counts is stamped with the present time, newer than the notices loaded.
			PushHelper.saveNoticeTime(context, now - 60);
			broadcast(10001, "payload", "{\"uid\":" + ann.getUid() + ",\"type\":\"notice\",\"caption\":\"通知\","
					+ "\"description\":\"欢迎来到美陌\",\"url\":\"meipai://notice\"}");
			assertNotNull(shadowOf(nm).getNotification("notice", R.string.app_name));
			// The second push has no unread_count but still reaches the listener, which makes two
			// objects heard.
			assertEquals(2, heard.size());
		} finally {
			// Removed in finally so the shared Notifier does not keep this listener for later
			// tests.
			Notifier.getInstance().unregisterObserver(badges);
		}
	}

	@Test
	public void clientIdIsKeptAndRegisteredForTheUser() throws Exception {
		broadcast(10002, "clientid", "cid-42");

		assertEquals("cid-42", OauthPreferences.loadDeviceToken(context));
		// The server side is polled with waitFor, because the token may reach the server after the
		// preference is written.
		waitFor(() -> "cid-42".equals(server.stub.deviceToken(ann.getUid())));
	}
}

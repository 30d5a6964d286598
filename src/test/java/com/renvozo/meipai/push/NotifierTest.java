/*
 * Checks that Notifier drops a comment push whose timestamp is not newer than the saved
 * last-comment time, and passes a newer one to its listeners. Singletons are forgotten first and
 * the saved time is set to 1000. A payload stamped 1000 reaches no listener. One stamped 1001
 * reaches the listener once and stores the comment count 3.
 */
package com.renvozo.meipai.push;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.ui.ScreenTestSupport;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotifierTest {

	@Test
	public void commentPushNoNewerThanTheLoadedCommentsIsDropped() throws Exception {
		ScreenTestSupport.forgetSingletons();
		Context context = MeiPaiApplication.getInstance();
		final List<Object> heard = new ArrayList<Object>();
		PushListener listener = new PushListener() {
			@Override
			public void onPayload(Object obj) {
				heard.add(obj);
			}
		};
		// CommentListCallback stores the created_at of the newest comment it loaded.
		PushHelper.saveLastCommentTime(context, 1000);
		Notifier notifier = Notifier.getInstance();
		notifier.registerObserver(listener);
		try {
			// The timestamp equals the saved 1000 and is dropped, so only a strictly newer time
			// gets through.
			notifier.handlePushPayload("{\"type\":\"comment\",\"unread_count\":{\"comment\":2,\"timestamp\":1000}}");
			assertEquals(0, heard.size());

			notifier.handlePushPayload("{\"type\":\"comment\",\"unread_count\":{\"comment\":3,\"timestamp\":1001}}");
			assertEquals(1, heard.size());
			assertEquals(3, PushHelper.getCommentCount(context));
		} finally {
			// Notifier is a shared singleton. Removing the listener in finally keeps it from
			// hearing later tests' pushes, even when an assertion fails.
			notifier.unregisterObserver(listener);
		}
	}
}

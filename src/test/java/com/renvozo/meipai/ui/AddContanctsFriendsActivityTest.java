/*
 * Drives AddContanctsFriendsActivity through binding a phone number by SMS code, then following an
 * address-book contact who already uses the app. Before each test, a first account is signed up
 * with the number 13800000002, a second account signs up and logs in, and AddressBook becomes the
 * contacts provider. sendCode and verify fill the bind and verify pages. They wait on the server's
 * outbox or an alert dialog. row builds the list's first row fresh from the adapter. One test
 * takes the success path and reopens the screen; the other hits a number already bound and then a
 * wrong code.
 */
package com.renvozo.meipai.ui;

import static com.renvozo.meipai.ui.ScreenTestSupport.logIn;
import static com.renvozo.meipai.ui.ScreenTestSupport.signUp;
import static com.renvozo.meipai.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.ui.fragment.VerifyMobileFragment;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Finding friends in the address book, as the friends tab opens it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeiPaiApplication.class)
public class AddContanctsFriendsActivityTest {
	@Rule
	public ScreenTestSupport.Server server = new ScreenTestSupport.Server();

	/** The phone's address book: Bob, with his number written with spaces and dashes. */
	public static class AddressBook extends ScreenTestSupport.DeviceProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (uri.getPath().startsWith("/data/phones")) {
				MatrixCursor phones = new MatrixCursor(new String[] { Phone.CONTACT_ID, Phone.NUMBER });
				phones.addRow(new Object[] { 1, "138 0000-0002" });
				return phones;
			}
			MatrixCursor people = new MatrixCursor(new String[] { Contacts._ID, Contacts.DISPLAY_NAME,
					Contacts.HAS_PHONE_NUMBER });
			people.addRow(new Object[] { 1, "白同学", 1 });
			return people;
		}
	}

	@Before
	public void signIn() throws Exception {
		// This account is signed up first with the digits 13800000002, so that number is already
		// bound when the second test tries to bind it.
		signUp("13800000002", "小白");
		OauthBean ann = signUp("ann@example.com", "安娜");
		logIn(ann);
		// Registers AddressBook under the contacts authority, so the activity's contact queries
		// land on it.
		Robolectric.buildContentProvider(AddressBook.class).create("com.android.contacts");
	}

	/**
	 * Returns a new activity on each call, already taken through setup.
	 */
	static AddContanctsFriendsActivity open() {
		return Robolectric.buildActivity(AddContanctsFriendsActivity.class).setup().get();
	}

	/** Types a number on the bind page and asks for a code; the server's SMS is returned. */
	String sendCode(final AddContanctsFriendsActivity activity, String phone) throws Exception {
		waitFor(() -> activity.findViewById(R.id.et_binding_mobile) != null);
		((EditText) activity.findViewById(R.id.et_binding_mobile)).setText(phone);
		// The outbox size before the click. If the outbox grows, a code was sent; otherwise the
		// wait ends on an alert dialog and null is returned.
		int sent = server.stub.outbox().size();
		activity.findViewById(R.id.btn_binding_mobile_send).performClick();
		waitFor(() -> server.stub.outbox().size() > sent || activity.getSupportFragmentManager().findFragmentByTag(
				com.renvozo.meipai.view.AlertDialogFragment.TAG) != null);
		List<String[]> outbox = server.stub.outbox();
		// Element 1 of the newest outbox entry is returned as the code.
		return outbox.size() > sent ? outbox.get(outbox.size() - 1)[1] : null;
	}

	void verify(final AddContanctsFriendsActivity activity, String code) throws Exception {
		waitFor(() -> activity.findViewById(R.id.et_verify_mobile) != null);
		((EditText) activity.findViewById(R.id.et_verify_mobile)).setText(code);
		activity.findViewById(R.id.btn_verify_mobile_verify).performClick();
	}

	static View row(ListView list) {
		// Builds row 0 through the adapter with no view to reuse, so each call reflects the
		// current follow state.
		return list.getAdapter().getView(0, null, list);
	}

	@Test
	public void phoneIsBoundAndVerifiedThenContactsOnTheAppCanBeFollowed() throws Exception {
		final AddContanctsFriendsActivity activity = open();
		// The code taken from the outbox is typed back in, so verification uses exactly what the
		// server sent.
		verify(activity, sendCode(activity, "13900000001"));

		waitFor(() -> activity.findViewById(R.id.lv_add_contancts_friends) != null
				&& ((ListView) activity.findViewById(R.id.lv_add_contancts_friends)).getAdapter().getCount() == 1);
		final ListView list = (ListView) activity.findViewById(R.id.lv_add_contancts_friends);
		assertEquals("白同学", ((TextView) row(list).findViewById(R.id.tv_add_contancts_friends_name)).getText().toString());
		// The progress dialog must be gone once the contacts list has loaded.
		assertNull(activity.progressDialog.getDialog());

		row(list).findViewById(R.id.btn_add_contancts_friends_follow).performClick();
		// Polls until the button text becomes common_already_follow, which shows the follow
		// request went through.
		waitFor(() -> activity.getString(R.string.common_already_follow).equals(
				((Button) row(list).findViewById(R.id.btn_add_contancts_friends_follow)).getText().toString()));

		// With the phone bound, the screen opens on the contacts it found.
		final AddContanctsFriendsActivity again = open();
		waitFor(() -> again.findViewById(R.id.lv_add_contancts_friends) != null
				&& ((ListView) again.findViewById(R.id.lv_add_contancts_friends)).getAdapter().getCount() == 1);
		// No VerifyMobileFragment on reopening means the bind and verify pages were skipped.
		assertNull(again.getSupportFragmentManager().findFragmentByTag(VerifyMobileFragment.CLASS_TAG));
	}

	@Test
	public void numberBoundByAnotherUserAndAWrongCodeAreRefused() throws Exception {
		AddContanctsFriendsActivity activity = open();
		// null means no SMS went out and an alert appeared instead, carrying the
		// binding_mobile_had_binded message.
		assertNull(sendCode(activity, "13800000002"));
		assertEquals(activity.getString(R.string.binding_mobile_had_binded), AlertDialogs.message(activity));
		// Dismisses that alert so the next sendCode waits on a fresh state.
		AlertDialogs.tap(activity, R.id.btn_neutral);

		// A number no one has bound gets a code, which moves the screen to the verify page.
		assertNotNull(sendCode(activity, "13900000001"));
		// A fixed code that the test expects the server to reject.
		verify(activity, "000000");
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(
				com.renvozo.meipai.view.AlertDialogFragment.TAG) != null);
		assertEquals(activity.getString(R.string.binding_mobile_error_verify_code), AlertDialogs.message(activity));
		// The verify page stays open after the rejection, so another code can be entered.
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(VerifyMobileFragment.CLASS_TAG));
	}
}

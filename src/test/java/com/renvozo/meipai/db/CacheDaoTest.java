/*
 * Writes beans through several app DAO singletons and reads them back under Robolectric, checking
 * that rows are replaced, updated, ordered and kept intact. Each test stands alone. The trends
 * test clears a table and reloads it. The user test upserts the same id twice. The notice test
 * round-trips picture strings. The nearby test checks distance order. The user helper builds the
 * minimal UserBean that the user and nearby tests share.
 */
package com.renvozo.meipai.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.renvozo.meipai.bean.NoticeBean;
import com.renvozo.meipai.bean.nearby.NearbyPeopleBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.bean.user.UserBean;

/**
 * Each cache written through the app's DAOs into MeiPaiDatabaseHelper's tables and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheDaoTest {

	/**
	 * Only id and screen name are set; every other field keeps the bean's default.
	 */
	private static UserBean user(long id, String name) {
		UserBean user = new UserBean();
		user.setId(id);
		user.setScreen_name(name);
		return user;
	}

	@Test
	public void unreadTrendsAreReplacedAndClearedAtStartup() {
		// FriendsPhotoListCallback: deleteAll, then the new batch, read back in server order.
		UnreadFriendsTrendsDao dao = UnreadFriendsTrendsDao.getInstance();
		PhotoBean old = new PhotoBean();
		old.setId(1);
		// Row id 1 is in the table before deleteAll. The later size of 2 shows that this older
		// batch did not survive.
		assertTrue(dao.insertUnreadFriendsTrends(new ArrayList<PhotoBean>(Arrays.asList(old))));
		PhotoBean a = new PhotoBean();
		a.setId(9);
		a.setThumbnail_pic("http://127.0.0.1/9.jpg");
		PhotoBean b = new PhotoBean();
		b.setId(3);
		// deleteAll runs before the insert, so getAll must return exactly the two new rows, 9 then
		// 3. That order is not sorted by id, which shows the read keeps insertion order.
		dao.deleteAll();
		assertTrue(dao.insertUnreadFriendsTrends(new ArrayList<PhotoBean>(Arrays.asList(a, b))));

		ArrayList<PhotoBean> read = dao.getAll();
		assertEquals(2, read.size());
		assertEquals(9, read.get(0).getId());
		assertEquals("http://127.0.0.1/9.jpg", read.get(0).getThumbnail_pic());
		assertEquals(3, read.get(1).getId());

		// The same DAO instance reads an empty table afterwards, so the global clear reaches the
		// table this DAO uses.
		MeiPaiDatabaseHelper.clearAllData();
		assertEquals(0, dao.getAll().size());
	}

	@Test
	public void knownUserIsUpdatedInPlace() {
		// The first call inserts; the second finds the row and goes through toUpdateValues.
		UserDbHelper helper = UserDbHelper.getInstance();
		UserBean first = user(5, "old");
		first.setFollowers_count(3);
		// Both calls use uid 5. After the second call, queryByUid sees name "new", followers 4 and
		// following true, so the later values replaced the earlier ones.
		assertTrue(helper.updateOrInsertUser(first));
		UserBean fresh = user(5, "new");
		fresh.setFollowers_count(4);
		fresh.setFollowing(true);
		assertTrue(helper.updateOrInsertUser(fresh));

		UserBean read = helper.queryByUid(5);
		assertEquals("new", read.getScreen_name());
		assertEquals(4, read.getFollowers_count());
		assertTrue(read.isFollowing());
	}

	@Test
	public void cachedNoticeKeepsItsPictures() {
		NoticeBean notice = new NoticeBean();
		notice.setId(1);
		notice.setType("photo_deleted");
		notice.setThumbnail_pic("http://127.0.0.1/t.jpg");
		notice.setAvatar("http://127.0.0.1/a.jpg!thumb");
		// Only one notice is inserted, so get(0) below is that notice. The avatar string must keep
		// its "!thumb" suffix through the round trip.
		assertTrue(NoticeDao.getInstance().insertNotices(new ArrayList<NoticeBean>(Arrays.asList(notice))));

		NoticeBean read = NoticeDao.getInstance().queryNotices().get(0);
		assertEquals("http://127.0.0.1/t.jpg", read.getThumbnail_pic());
		assertEquals("http://127.0.0.1/a.jpg!thumb", read.getAvatar());
	}

	@Test
	public void cachedNearbyPeopleAreNearestFirst() {
		// Distances are stored in a TEXT column, where "12.0" sorts before "2.5".
		NearbyPeopleBean far = new NearbyPeopleBean();
		far.setUser(user(1, "far"));
		far.setDistance(12f);
		NearbyPeopleBean near = new NearbyPeopleBean();
		near.setUser(user(2, "near"));
		near.setDistance(2.5f);
		// far is inserted before near. Reading near first therefore means the query reorders rows
		// by numeric distance instead of returning them in insertion order.
		NearbyPeopleDao.getInstance().insertNearbyPeoples(new ArrayList<NearbyPeopleBean>(Arrays.asList(far, near)));

		ArrayList<NearbyPeopleBean> read = NearbyPeopleDao.getInstance().queryNearbyPeopleList();
		assertEquals("near", read.get(0).getUser().getScreen_name());
		assertEquals("far", read.get(1).getUser().getScreen_name());
	}
}

/*
 * Checks isValidNickname against the 2 to 10 limit, where a Chinese character counts one, an ASCII
 * character counts half, and the sum rounds half up.
 */
package com.renvozo.meipai.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountUtilsTest {

	@Test
	public void nicknameLimitCountsChineseOneAndAsciiHalf() {
		// A nickname may count 2 to 10.
		assertTrue(AccountUtils.isValidNickname("中文中文中文中文中文"));
		// Eleven Chinese characters count 11, one over the limit.
		assertFalse(AccountUtils.isValidNickname("中文中文中文中文中文中"));
		// Twenty ASCII letters count 10, exactly at the limit.
		assertTrue(AccountUtils.isValidNickname("abcdefghijklmnopqrst"));
		assertTrue(AccountUtils.isValidNickname("中文中文中文中文中ab"));
		// 9 + 1.5 rounds up to 11.
		assertFalse(AccountUtils.isValidNickname("中文中文中文中文中abc"));
	}
}

package com.renvozo.meipai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.renvozo.meipai.util.EmojiParser;
import com.renvozo.util.app.BaseApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = MeiPaiApplication.class)
public class AppStartTest {

	@Test
	public void applicationStartReadsConfigAndEmojiTable() throws Exception {
		// onCreate has run: both instance holders point at the application and the config was read.
		assertSame(RuntimeEnvironment.getApplication(), MeiPaiApplication.getInstance());
		assertSame(MeiPaiApplication.getInstance(), BaseApplication.getApplication());
		assertTrue("assets/appconfig.xml turns the update check on", AppConfig.isNeedCheckUpdate(null));

		// R.xml.emoji: a single code point and a text mixing emoji and plain characters.
		EmojiParser parser = EmojiParser.getInstance();
		assertEquals("263a", parser.getEmojiMap().get(Arrays.asList(0x263a)));
		assertEquals("a[[1f603]]b", parser.encodeEmojiText("a\uD83D\uDE03b", null));
		assertEquals("\uD83D\uDE03", EmojiParser.codePointsToString("1f603"));
	}
}

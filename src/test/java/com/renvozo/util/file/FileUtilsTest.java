package com.renvozo.util.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void savedParamsReadBackAndCacheDeletedWhole() throws Exception {
		File cache = tmp.newFolder("cache");
		File release = new File(cache, "release");
		release.mkdirs();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("caption", "海边");
		String path = release + "/42.param";

		FileUtils.writeObject(params, path);
		assertEquals(params, FileUtils.readSerializable(path));
		assertNull(FileUtils.readSerializable(release + "/7.param"));

		new File(release, "a/b").mkdirs();
		new File(release, "a/b/c.jpg").createNewFile();
		assertTrue(FileUtils.delete(cache));
		assertFalse(cache.exists());
	}
}

package com.renvozo.meipai;

import com.renvozo.meipai.util.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Points the app at a server the way a tester does: the api_server line in
 * &lt;storage&gt;/meimo/ConfigForTest.xml, then AppConfig reads its files again.
 */
public final class TestServerConfig {

	/** An empty url sends requests to their own hosts again. */
	public static void useApiServer(String url) throws IOException {
		File file = new File(StorageUtil.getStorageDir(), "ConfigForTest.xml");
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(("<config><item name=\"api_server\">" + url + "</item></config>").getBytes("UTF-8"));
		} finally {
			out.close();
		}
		new AppConfig();
	}
}

/*
 * Fetches a URL with a plain GET and returns the whole body as UTF-8 text, which CategorySAO and
 * Utility then parse.
 */
package com.meldavan.data.helper;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class ServiceHelper {
	public static final String TAG = "ServiceHelper";
	/**
	 * Applied to both connecting and reading, so a stalled server makes the call throw an
	 * IOException after 15 s instead of blocking the caller.
	 */
	private static final int TIMEOUT = 15000;

	/** Plain GET returning the body as UTF-8 text; every caller passes null params and a context that may be null. */
	public static String getInfo(String url, Map<String, String> params, Context context) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		try {
			InputStream inputStream = connection.getInputStream();
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, len);
			}
			inputStream.close();
			return outputStream.toString("UTF-8");
		} finally {
			// Runs in finally, so the connection is released even when reading throws.
			connection.disconnect();
		}
	}
}

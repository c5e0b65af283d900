package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Part of the map SDK stand-ins (no counterpart in the SDK): GET requests to the map web service
 * on a worker thread, the JSON reply handed back on the main thread (null when the request or its
 * reply failed).
 */
public class WebService {
	private static final String HOST = "http://api.map.baidu.com";
	private static final int TIMEOUT = 10000;

	public interface Reply {
		void onReply(JSONObject json);
	}

	/** path: the path and query, e.g. "/place/v2/search?query=...". */
	public static void get(final String path, final Reply reply) {
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject json = null;
				try {
					json = new JSONObject(fetch(HOST + path));
				} catch (IOException | JSONException e) {
					// json stays null: the caller reports a network error.
				}
				final JSONObject result = json;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						reply.onReply(result);
					}
				});
			}
		}, "map-web-service");
		worker.setDaemon(true);
		worker.start();
	}

	private static String fetch(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/** URL-encodes a query value (UTF-8). */
	public static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** status 0 is success, any other status means nothing was found; no reply is a network error. */
	public static SearchResult.ERRORNO errorOf(JSONObject json) {
		if (json == null) {
			return SearchResult.ERRORNO.NETWORK_ERROR;
		}
		return json.optInt("status", -1) == 0 ? SearchResult.ERRORNO.NO_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND;
	}

	/** {"lat":..,"lng":..} as a point, or null. */
	public static LatLng latLng(JSONObject location) {
		return location == null ? null : new LatLng(location.optDouble("lat"), location.optDouble("lng"));
	}
}

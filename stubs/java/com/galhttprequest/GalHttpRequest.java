/*
 * Stand-in for the GalHttpRequest library (not served by any registry): an HTTP GET run off the
 * main thread, whose body is handed to the callback on the main thread. Headers given to
 * requestWithURL go on the request. When the server can't be reached no callback comes, and the
 * caller's own timeout speaks.
 */
package com.galhttprequest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.Header;

public class GalHttpRequest {

	public interface GalHttpLoadTextCallBack {
		void textLoaded(String text);
	}

	private final String url;
	private final Header[] headers;

	private GalHttpRequest(String url, Header[] headers) {
		this.url = url;
		this.headers = headers;
	}

	public static GalHttpRequest requestWithURL(Context context, String url) {
		return new GalHttpRequest(url, new Header[0]);
	}

	public static GalHttpRequest requestWithURL(Context context, String url, Header... headers) {
		return new GalHttpRequest(url, headers);
	}

	public void startAsynRequestString(final GalHttpLoadTextCallBack callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String text;
				try {
					text = load();
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						callBack.textLoaded(text);
					}
				});
			}
		}).start();
	}

	private String load() throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		for (Header header : headers) {
			connection.setRequestProperty(header.getName(), header.getValue());
		}
		int code = connection.getResponseCode();
		InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
		if (in == null) {
			throw new IOException("HTTP " + code + " without a body");
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		connection.disconnect();
		return out.toString("UTF-8");
	}
}

/*
 * Sends requests by appending a query string to a base URL, and delivers the JSON reply to a
 * listener by request code. The public entry points check connectivity, optionally show the shared
 * progress dialog, then call the private method. That method arms a ten-second timeout which
 * closes the dialog and shows a toast. Once a session id is set, each request also carries it as
 * an sid parameter and a PHPSESSID cookie.
 */
package com.fenvevia.auto.energy.utils;

import android.content.Context;
import android.os.Handler;

import com.fenvevia.auto.energy.R;
import com.galhttprequest.GalHttpRequest;

import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public class HttpUtils {
	/**
	 * The base URL is read from the backend.url system property once, when the class loads.
	 */
	private static final String url = System.getProperty("backend.url", "http://203.0.113.10/post.php?");
	private static String SID = "";
	private static String USERNAME = "";
	public static boolean isShowLoading = true;//是否显示加载对话框

	/** 请求使用Json */
	public static void startRequest(final Context context, String jsonStr,
			final int requestInt) {

		if (NetworkUtils.isNetworkConnected(context)) {
           
			if (isShowLoading) {
				DialogUtil.show(context, R.string.loading);
			}

			 // This overload casts the context to HttpRequestListener, so the context must
			 // implement it or a ClassCastException is thrown.
			 startRequest(context, (HttpRequestListener) context,
					 RequestType.ASYN_REQUESTSTRING, jsonStr,
					 requestInt);
		} else {
			 ToastUtil.showLongMsg(context, context.getResources()
					 .getString(R.string.net));
		}
	}

	public static void startRequest(final Context context,HttpRequestListener listener, String jsonStr,
									final int requestInt) {

		if (NetworkUtils.isNetworkConnected(context)) {

			if (isShowLoading) {
				DialogUtil.show(context, R.string.loading);
			}

			startRequest(context, listener,
					RequestType.ASYN_REQUESTSTRING, jsonStr,
					requestInt);
		} else {
			ToastUtil.showLongMsg(context, context.getResources()
					.getString(R.string.net));
		}
	}

	private static void startRequest(final Context context,
			final HttpRequestListener listener, RequestType requestType,
			String request, final int requestInt) {

		// Only ASYN_REQUESTSTRING sends a request; any other type returns without one.
		switch (requestType) {
		case ASYN_REQUESTSTRING:// 使用Json
			// new Handler() binds to the calling thread's Looper, so requests must start from a
			// thread that has one.
			final Handler handler = new Handler();
			final Runnable runnable = new Runnable() {
				@Override
				public void run() {
					DialogUtil.dismiss();
					ToastUtil.showLongMsg(context, R.string.link_timeout);
				}
			};
			// 10秒后仍未返回则关闭对话框并提示超时
			handler.postDelayed(runnable, 10000);

			GalHttpRequest httpRequest;
			if (SID == null || SID.equals("")) {
				httpRequest = GalHttpRequest.requestWithURL(context,
						(url + request));
			} else {
				httpRequest = GalHttpRequest.requestWithURL(context,
						(url + request + "&sid=" + SID),
						new BasicHeader("Cookie", "PHPSESSID=" + SID));
			}

			httpRequest.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {
				@Override
				public void textLoaded(String responseString) {

					// Cancelling the timeout stops a reply that arrives within ten seconds from
					// also showing the timeout toast. A later reply still reaches the listener,
					// after that toast has shown.
					handler.removeCallbacks(runnable);

					DialogUtil.dismiss();

					JSONObject json;
					try {

						// Any text before the first brace is skipped. With no brace, indexOf
						// returns -1 and substring throws, which the catch below handles.
						int index = responseString.indexOf("{");

						String responseString2 = responseString
								.substring(index);
						json = new JSONObject(responseString2);
						if (json.getInt("status") == 200) {
							listener.onSucess(requestInt, json);
						} else {
							listener.onFail(requestInt, json.getString("msg"));
						}

					} catch (Exception e) {
						ToastUtil.showLongMsg(context, R.string.data);
						DialogUtil.dismiss();
						e.printStackTrace();
					}

				}
			});

			break;

		default:
			break;
		}

	}

	public static void setSid(String sid) {
		SID = sid;
	}

	public static void setUsername(String username) {
		USERNAME = username;
	}

	public static String getUsername() {
		return USERNAME;
	}
}

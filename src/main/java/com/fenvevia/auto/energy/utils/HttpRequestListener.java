/*
 * Receives results from HttpUtils by request code: the JSON on status 200, otherwise the msg text.
 */
package com.fenvevia.auto.energy.utils;

import org.json.JSONObject;

public interface HttpRequestListener {
	void onSucess(int requestCode, JSONObject jsonObject);

	void onFail(int requestCode, String error);
}

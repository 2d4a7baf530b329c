package com.fenvevia.auto.energy.utils;

import org.json.JSONObject;

public interface HttpRequestListener {
	public abstract void onSucess(int requestCode, JSONObject jsonObject);

	public abstract void onFail(int requestCode, String error);
}

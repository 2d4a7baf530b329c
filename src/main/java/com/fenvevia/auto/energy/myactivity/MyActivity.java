/*
 * Base activity that removes the window title, creates a FinalHttp client and keeps itself as
 * context for subclasses. Its initView, init and loadView hooks are empty. onSucess ignores every
 * reply, and onFail shows the error message as a long toast whatever the request code.
 */
package com.fenvevia.auto.energy.myactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.fenvevia.auto.energy.utils.HttpRequestListener;
import com.fenvevia.auto.energy.utils.ToastUtil;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;

import org.json.JSONObject;

@SuppressLint("Registered")
public class MyActivity extends FinalActivity implements HttpRequestListener {

	protected FinalHttp fh;
	protected Context context;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs in onCreate before any subclass can set content, which window features require.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		fh = new FinalHttp();
		context = this;

	}

	protected void initView() {

	}

	protected void init() {

	}

	protected void loadView() {

	}

	@Override
	public void onSucess(int requestInt, JSONObject json) {

	}

	@Override
	public void onFail(int requestInt, String msg) {
		ToastUtil.showLongMsg(MyActivity.this, msg);
	}
}

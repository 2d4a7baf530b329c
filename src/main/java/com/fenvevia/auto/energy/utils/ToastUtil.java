/*
 * Shows toasts; the String overload cancels the toast kept in the shared static field before
 * showing a new one, while the resource-id overload neither cancels nor records its toast.
 */
package com.fenvevia.auto.energy.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	
	static Toast toast = null;

	public static void showLongMsg(Context context, String msg) {
		showMsg(context, msg, Toast.LENGTH_LONG);
	}

	public static void showLongMsg(Context context, int msg) {
		showMsg(context, msg, Toast.LENGTH_LONG);
	}

	public static void showMsg(Context context, String msg, int time) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, msg, time);
		toast.show();
	}

	public static void showMsg(Context context, int msg, int time) {
		Toast.makeText(context, msg, time).show();
	}

}

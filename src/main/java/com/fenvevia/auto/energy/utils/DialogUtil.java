/*
 * Tracks one shared progress dialog. show closes whatever is tracked and replaces it with a new
 * MyProgressBarDialog, while dismiss closes it but keeps the reference.
 */
package com.fenvevia.auto.energy.utils;

import android.content.Context;
import android.os.Handler;

/**
 * 包含progress与dialog的创建
 *
 */
public class DialogUtil {

	public static MyProgressBarDialog dialog ;

	public static void show(Context context, int id) {

		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = new MyProgressBarDialog(context);
		dialog.show();
	}

	public static void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * The dismiss is posted one second later on a Handler bound to the calling thread's Looper, so
	 * the calling thread needs one.
	 */
	public static void dismiss2Msg(int id) {
		Handler hd = new Handler();
		hd.postDelayed(new Runnable() {
			public void run() {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		}, 1000);

	}
	public static void dismiss2Msg(String str) {
		Handler hd = new Handler();
		hd.postDelayed(new Runnable() {
			public void run() {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		}, 1000);

	}

}

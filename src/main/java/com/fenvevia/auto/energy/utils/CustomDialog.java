/*
 * A Dialog subclass that only passes the context to Dialog.
 */
package com.fenvevia.auto.energy.utils;

import android.app.Dialog;
import android.content.Context;

public class CustomDialog extends Dialog{

	public CustomDialog(Context context) {
		super(context);
	}

}

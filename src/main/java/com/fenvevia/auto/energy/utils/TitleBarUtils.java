/*
 * Finds the title bar's back image or right-hand text in the activity's current layout, makes it
 * visible and returns it; findViewById gives null if that id is absent.
 */
package com.fenvevia.auto.energy.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvevia.auto.energy.R;

public class TitleBarUtils {

	public static ImageView showLeft(Activity activity) {
		ImageView iv = (ImageView) activity.findViewById(R.id.title_back);
		iv.setVisibility(View.VISIBLE);
		return iv;
	}

	public static TextView showRight(Activity activity) {
		TextView tv = (TextView) activity.findViewById(R.id.title_right);
		tv.setVisibility(View.VISIBLE);
		return tv;
	}

}

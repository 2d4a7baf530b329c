/*
 * A dialog in the dialog style whose content is the inflated dialog layout with a progress bar; it
 * fades in through the enteralpha animation and ignores touches outside it.
 */
package com.fenvevia.auto.energy.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import com.fenvevia.auto.energy.R;

public class MyProgressBarDialog extends Dialog {
	private View view;
	private ProgressBar progressBar;
	private Context context;

	public MyProgressBarDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.dialog, null);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		Animation enterAlphaAnimation = AnimationUtils.loadAnimation(context, R.anim.enteralpha);
		// The animation is attached to the view and plays when it is first drawn after show();
		// Back can still cancel the dialog.
		view.setAnimation(enterAlphaAnimation);
		setCanceledOnTouchOutside(false);
		setContentView(view);

	}

	@Override
	public void dismiss() {
		super.dismiss();

	}

}

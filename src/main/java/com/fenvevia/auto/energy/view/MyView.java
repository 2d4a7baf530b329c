/*
 * Animates a green dot that slides across a white view. Each onDraw sets up the view's size once,
 * draws the dot at its current position and moves it by one fifteenth of the width or height. When
 * the dot leaves one side it comes back in from the opposite side, and then another draw is
 * requested. Horizontal motion uses isLeft over isRight and vertical motion uses isTop over
 * isBottom, so the dot can move on both axes at once.
 */
package com.fenvevia.auto.energy.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.View;

@SuppressLint("ViewConstructor")
public class MyView extends View {
	private boolean isLeft;// 由左向右流动
	private boolean isRight;// 由右向左流动
	private boolean isTop;// 由上向下流动
	private boolean isBottom;// 由下向上流动
	private Paint paint;
	private float w;
	private float h;
	private float R;
	private float midw, midh;
	private int width;
	private int height;
	private final float R_SIZE = 3;
	private final float V_SIZE = 15;
	private float wv;
	private float hv;
	private boolean isMearuse = false;
	private float t = 0.01f;
	private Canvas canvas;

	public MyView(Activity context, boolean isLeft, boolean isRight,
			boolean isTop, boolean isBottom) {
		super(context);
		this.isBottom = isBottom;
		this.isLeft = isLeft;
		this.isTop = isTop;
		this.isRight = isRight;
		initPaint();
	}

	/**
	 * Runs only on the first draw, because the size is known only after layout. The radius is a
	 * sixth of the shorter side: for a 120x60 view, R is 10, wv is 8 and hv is 4.
	 */
	private void init() {
		if (!isMearuse) {
			width = getWidth();
			height = getHeight();
			int min = width < height ? width : height;
			R = (float) min / 6;
			midh = height / 2;
			midw = width / 2;
			w = width;
			h = height;
			wv = width / V_SIZE;
			hv = height / V_SIZE;
			// Left-to-right and top-down motion start at 0. Right-to-left and bottom-up motion
			// start at the far edge, the full width or height.
			if (isLeft) {
				w = 0;
			}
			if (isTop) {
				h = 0;
			}
			isMearuse = true;
		}

	}

	private void initPaint() {
		paint = new Paint();
		paint.setColor(Color.parseColor("#70DB93"));
		paint.setAntiAlias(true);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		init();
		canvas.drawColor(Color.parseColor("#ffffff"));
		if (isLeft) {
			canvas.drawCircle(w, midh, R, paint);
			w += wv;
		} else if (isRight) {
			canvas.drawCircle(w, midh, R, paint);
			w += -wv;
		}
		if (isTop) {
			canvas.drawCircle(midw, h, R, paint);
			h += hv;
		} else if (isBottom) {
			canvas.drawCircle(midw, h, R, paint);
			h += -hv;
		}
		// Once the dot is fully off one side, it moves to just outside the other side. With width
		// 120 and R 10, w goes up by 8 from 0, and at 136 (since 136 - 10 > 120) it resets to -10.
		if (w - R > width) {
			w = -R;
		} else if (w + R < 0) {
			w = width + R;
		}

		if (h - R > height) {
			h = -R;
		} else if (h + R < 0) {
			h = height + R;
		}
		// Requests the next frame so the animation keeps going; the sleep then adds about ten
		// milliseconds per frame, because t is in seconds.
		invalidate();
		try {
			Thread.sleep((int) (1000 * t));
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void invalidate() {
		super.invalidate();
	}

	class MyAnsyTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			int count = 0;
			while (h < height) {
				this.publishProgress();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				count++;
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			canvas.drawCircle(width / 2, h, R, paint);
		}

	}
}

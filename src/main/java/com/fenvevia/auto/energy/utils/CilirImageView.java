/*
 * Paints two filled pie wedges over the image and moves them one step each time the view is drawn,
 * so the motion continues only while something keeps calling update or invalidate. The start
 * angle, travel range and direction come from the fromDegree, toDegree and cire attributes, with
 * cire used as a sign of 1 or -1. With the default cire of 0, neither wedge moves or has any
 * sweep. Each wedge grows in place, travels, then shrinks to nothing and restarts.
 */
package com.fenvevia.auto.energy.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenvevia.auto.energy.R;

public class CilirImageView extends ImageView {

	/**
	 * Keeps the one-time setup in initPaint, including the 16 * cire shift of fromDegree, from
	 * running again on later frames.
	 */
	private boolean isInitPaint = false;

	private static final float ratio = 0.02f;

	private Paint paint;

	/**
	 * degree1 and degree2 are the current signed sweeps of the two wedges; degree is their full
	 * sweep, and speed is the step in degrees per frame.
	 */
	private int degree1, degree2, degree = 20, speed = 5;

	// 起始角度、角度范围与方向
	private int fromDegree, toDegree, cire;

	/** 记录当前起始的角度 */
	private int mFrimDegree1, mFrimDegree2;

	public CilirImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs);
	}

	public CilirImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);
	}

	private void loadAttributes(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.CilirImageView);
		// 从度
		this.fromDegree = ta.getInteger(R.styleable.CilirImageView_fromDegree, 0);
		this.toDegree = ta.getInteger(R.styleable.CilirImageView_toDegree, 120);
		this.cire = ta.getInteger(R.styleable.CilirImageView_cire, 0);
		ta.recycle();
	}

	public int getFromDegree() {
		return fromDegree;
	}

	public void setFromDegree(int fromDegree) {
		this.fromDegree = fromDegree;
	}

	public int getToDegree() {
		return toDegree;
	}

	public void setToDegree(int toDegree) {
		this.toDegree = toDegree;
	}

	public int getCire() {
		return cire;
	}

	public void setCire(int cire) {
		this.cire = cire;
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		initPaint();

		RectF oval = new RectF(0, 0, getWidth(),
				getHeight());

		canvas.drawArc(oval, mFrimDegree1, degree1, true, paint);

		canvas.drawArc(oval, mFrimDegree2, degree2, true, paint);

		mFrimDegree1 += speed * cire;

		mFrimDegree2 += speed * cire;

		// 接近终点时收缩弧长，否则从起点重新展开
		if (Math.abs(Math.abs(mFrimDegree1) - Math.abs(fromDegree)) > toDegree
				- 40 - degree) {
			degree1 -= speed * cire;
			if (cire == -1 && degree1 > 0) {
				degree1 = 0;
				mFrimDegree1 = fromDegree;
			}

			if (cire == 1 && degree1 < 0) {
				degree1 = 0;
				mFrimDegree1 = fromDegree;
			}

		} else {
			if (cire == -1 && degree1 > -degree) {
				degree1 += speed * cire;
				mFrimDegree1 = fromDegree;
				if (degree1 < -degree) {
					degree1 = degree;
				}
			}

			if (cire == 1 && degree1 < degree) {
				degree1 += speed * cire;
				mFrimDegree1 = fromDegree;
				if (degree1 > degree) {
					degree1 = degree;
				}
			}
		}

		// The second wedge follows the same steps, starting 17 * cire degrees ahead of the first.
		if (Math.abs(Math.abs(mFrimDegree2) - Math.abs(fromDegree)) > toDegree
				- 40 - degree) {
			degree2 -= speed * cire;

			if (cire == -1 && degree2 > 0) {
				degree2 = 0;
				mFrimDegree2 = fromDegree;
			}

			if (cire == 1 && degree2 < 0) {
				degree2 = 0;
				mFrimDegree2 = fromDegree;
			}
		} else {
			if (cire == -1 && degree2 > -degree) {
				degree2 += speed * cire;
				mFrimDegree2 = fromDegree;
				if (degree2 < -degree) {
					degree2 = degree;
				}
			}

			if (cire == 1 && degree2 < degree) {
				degree2 += speed * cire;
				mFrimDegree2 = fromDegree;
				if (degree2 > degree) {
					degree2 = degree;
				}
			}

		}

	}

	/**
	 * Setup waits for the first draw, so attribute values and setter calls made before it are
	 * used. The shift is applied only here, so a fromDegree set later is used unshifted.
	 */
	private void initPaint() {
		if (!isInitPaint) {
			isInitPaint = true;
			paint = new Paint();
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// 起始角度偏移16度，第二条弧再偏移17度
			fromDegree += 16 * cire;
			mFrimDegree1 = fromDegree;
			mFrimDegree2 = fromDegree + 17 * cire;
			degree1 = degree * cire;
			degree2 = degree * cire;
			paint.setColor(Color.parseColor("#052b00"));
		}
	}

	public void update() {
		invalidate();
	}
}

/*
 * Draws a looping animation of dark green bands over the image: onDraw lets ImageView paint first,
 * sizes everything once through initPaint, draws the current frame, advances the band coordinates,
 * then calls invalidate() and sleeps 20 ms so the view keeps redrawing. The locat and move
 * attributes, read once at construction, select the picture: diagonal bands between the bottom and
 * left edges drifting left and down, diagonal bands between the bottom and right edges drifting
 * left and up, a fixed vertical rectangle, or two horizontal strips moving down or up. All
 * positions are fields shared by initPaint and onDraw, so each frame builds on the previous one.
 */
package com.fenvevia.auto.energy.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.fenvevia.auto.energy.MainActivity;
import com.fenvevia.auto.energy.R;

public class SquareImageView extends ImageView {
	private Paint paint;
	private int height, width;
	/**
	 * Selects the layout: 1, 2 or any other value, from the locat attribute.
	 */
	private int locat;
	/**
	 * Picks the variant within a layout, tested as 1 versus any other value.
	 */
	private int move;
	private Context context;
	/**
	 * Keeps initPaint's sizes and start positions to the first draw, when layout has given the
	 * view its size.
	 */
	private boolean isInitPaint=false;

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);
		this.context = context;
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs);
		this.context = context;
	}

	// 第一个海浪动画
	private int left, right, top, bottom;
	// 第二个海浪动画
	private int left1, right1, top1, bottom1;
	private int left1_1, right1_1, top1_1, bottom1_1;
	// 第三个海浪动画
	private int left2, right2, top2, bottom2;
	private int left2_1, right2_1, top2_1, bottom2_1;
	// 第四个海浪动画
	private int left3, right3, top3, bottom3;
	private int left3_1, right3_1, top3_1, bottom3_1;

	/**
	 * Base unit for spacing and start positions, set to width / 9 in initPaint.
	 */
	private int moveHeight;
	/**
	 * Frame delay in seconds; onDraw sleeps 1000 * t = 20 ms after each frame.
	 */
	private float t = 0.02f;
	private Path path = null, path2 = null;

	/**
	 * Per-frame steps in pixels, scaled in initPaint; the *_1 pairs below hold each band's current
	 * thickness, which grows by these steps until it reaches horizontalWidth or verticalHeight.
	 */
	private int moveVertical = 9;
	private int moveHorizontal = 6;
	private int verticalHeight = 3;
	private int horizontalWidth = 2;
	private int verticalHeight_1 = 3;
	private int horizontalWidth_1 = 2;
	private int verticalHeight1_1 = 3;
	private int horizontalWidth1_1 = 2;
	private int verticalHeight2_1 = 5;
	private int horizontalWidth2_1 = 2;
	private int verticalHeight13_1 = 5;
	private int horizontalWidth13_1 = 2;
	private int verticalHeight4_1 = 3;
	private int horizontalWidth4_1 = 2;
	private int verticalHeight5_1 = 3;
	private int horizontalWidth5_1 = 2;
	private float size;

	private void initPaint() {

		DisplayMetrics dm = new DisplayMetrics();
		// Reads the screen width through the static MainActivity.activity, which must already be
		// set; this runs on every frame, before the one-time guard.
		Activity activity = MainActivity.activity;
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPX = dm.widthPixels;
		if(!isInitPaint){
			isInitPaint=true;
			// A 1080 px wide screen gives size 2.25, turning steps 6 and 9 into 13 and 20 pixels.
			size = widthPX / 480f;
				moveHorizontal=(int) (size * moveHorizontal);
			moveVertical=(int) (size * moveVertical);
			paint = new Paint();
			paint.setStyle(Style.FILL_AND_STROKE);
			// The view size is captured once; later size changes do not update it.
			height = getHeight();
			width = getWidth();
			// 单个水波的宽和高
			moveHeight = width / 9;

			// For a 450 px wide view: moveHeight 50, horizontalWidth 30, verticalHeight 40 and
			// strip thickness 12.
			horizontalWidth = width / 15;
			verticalHeight = horizontalWidth * 4 / 3;
			horizontalWidth_1 = horizontalWidth;
			verticalHeight_1 = verticalHeight;
			horizontalWidth1_1 = horizontalWidth;
			verticalHeight1_1 = verticalHeight;
			verticalHeight2_1 = (int) (verticalHeight * 0.3f);
			horizontalWidth2_1 = horizontalWidth;
			verticalHeight13_1 = (int) (verticalHeight * 0.3f);
			horizontalWidth13_1 = horizontalWidth;
			verticalHeight4_1 = verticalHeight;
			horizontalWidth4_1 = horizontalWidth;
			verticalHeight5_1 = verticalHeight;
			horizontalWidth5_1 = horizontalWidth;
			paint.setColor(Color.parseColor("#052b00"));
			// Start positions per layout; the second band or strip of each pair starts one
			// thickness away from the first.
			if (locat == 1) {
				if (move != 1) {
					// 第一个水波
					right1_1 = width * 5 / 6 - moveHeight;
					top1_1 = moveHeight * 3 / 2;
					
					right1 = right1_1 - horizontalWidth;
					top1 = top1_1 + verticalHeight;
				}
			} else if (locat == 2) {
				// 右边移动
				top = 0;
				bottom = height;
				if (move == 1) {
					// 第一个水波
					left3_1 = width - moveHeight*4;
					top3_1 = (height-moveHeight * 6);
					
					left3 = left3_1 - horizontalWidth;
					top3 = top3_1 - verticalHeight;
					
				} else {
					left = width / 2 + moveHeight/2;
					right = width - moveHeight;
					
				}
			} else {
				// 上边移动
				if (move == 1) {
					// 第一个水波
					top2 = moveHeight;
					bottom2 = moveHeight + verticalHeight2_1;

					top2_1 = top2 + verticalHeight2_1;
					bottom2_1 = bottom2 + verticalHeight2_1;
				} else {
					bottom2 = height / 2;
					top2 = bottom2- verticalHeight2_1;

					bottom2_1 = bottom2 - verticalHeight2_1;
					top2_1 = bottom2_1- verticalHeight2_1;
				}

			}
		}

	}

	/**
	 * 加载配置属性
	 * 
	 * @param context
	 * @param attrs
	 *            配置属性
	 */
	private void loadAttributes(Context context, AttributeSet attrs) {
		TypedArray arr = context.obtainStyledAttributes(attrs,
				R.styleable.SquareImageView);
		// Both attributes default to 1.
		locat = arr.getInteger(R.styleable.SquareImageView_locat, 1);
		move = arr.getInteger(R.styleable.SquareImageView_move, 1);
		arr.recycle();
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		// ImageView draws the image first, so the bands are painted over it.
		super.onDraw(canvas);
		
		initPaint();
		if (locat == 1) {
			if (move != 1) {
				// 第一个水波
				path = new Path();
				// Each band is a quadrilateral from the bottom edge at x = right1_1 to the left
				// edge at y = top1_1, horizontalWidth_1 thick along the bottom and
				// verticalHeight_1 thick along the left edge.
				path.moveTo(right1_1, height);
				path.lineTo(right1_1 - horizontalWidth_1, height);
				path.lineTo(0, top1_1 + verticalHeight_1);
				path.lineTo(0, top1_1);
				path.lineTo(right1_1, height);

				canvas.drawPath(path, paint);

				// 第二个水波
				path2 = new Path();
				path2.moveTo(right1, height);
				path2.lineTo(right1 - horizontalWidth1_1, height);
				path2.lineTo(0, top1 + verticalHeight1_1);
				path2.lineTo(0, top1);
				path2.lineTo(right1, height);
				canvas.drawPath(path2, paint);
				// horizontalWidth * 7.5 is half the width; with width 450 a band starts at 325,
				// resets at 225 and restarts at 338 with zero thickness.
				if (right1_1 <= horizontalWidth * 7.5f) {
					right1_1 = width * 5 / 6 - (moveHeight * 3 / 4);
					top1_1 = moveHeight / 2;
					horizontalWidth_1 = 0;
					verticalHeight_1 = 0;
				}
				if (right1 <= horizontalWidth * 7.5f) {
					right1 = width * 5 / 6 - (moveHeight * 3 / 4);
					top1 = moveHeight / 2;
					horizontalWidth1_1 = 0;
					verticalHeight1_1 = 0;
				}
				//第二个海浪动画
				if (horizontalWidth1_1 < horizontalWidth) {
					horizontalWidth1_1 = horizontalWidth1_1+moveHorizontal;
					verticalHeight1_1 = verticalHeight1_1+moveVertical;
				} else {
					top1 = top1+moveVertical;
					right1 = right1-moveHorizontal;
				}
				if (horizontalWidth_1 < horizontalWidth) {
					horizontalWidth_1 = horizontalWidth_1+moveHorizontal;
					verticalHeight_1 = verticalHeight_1+moveVertical;
				} else {
					top1_1 = top1_1+moveVertical;
					right1_1 = right1_1-moveHorizontal;
				}
			}
		} else if (locat == 2) {
			// When move is not 1 this fixed rectangle from x = width / 2 + moveHeight / 2 to width
			// - moveHeight is all that is drawn.
			canvas.drawRect(new Rect(left, top, right, bottom), paint);
			if (move == 1) {
				// 第一个水波
				path = new Path();
				// Bands here run from the bottom edge at x = left3_1 to the right edge at y =
				// top3_1.
				path.moveTo(left3_1 - horizontalWidth4_1, height);
				path.lineTo(left3_1, height);
				path.lineTo(width, top3_1);
				path.lineTo(width, top3_1 - verticalHeight4_1);

				path.lineTo(left3_1 - horizontalWidth4_1, height);

				canvas.drawPath(path, paint);

				// 第二个水波
				path2 = new Path();

				path2.moveTo(left3 - horizontalWidth5_1, height);
				path2.lineTo(left3, height);
				path2.lineTo(width, top3);
				path2.lineTo(width, top3 - verticalHeight5_1);

				path2.lineTo(left3 - horizontalWidth5_1, height);
				canvas.drawPath(path2, paint);
				// Restarts at x = width - 4 * moveHeight once the bottom corner reaches width / 6
				// + moveHeight; with width 450, from 250 down to 125.
				if (left3_1 <= width / 6 + moveHeight) {
					left3_1 = width - moveHeight*4;
					top3_1 = (height-moveHeight * 6);
					horizontalWidth4_1 = 0;
					verticalHeight4_1 = 0;
				}
				if (left3 <= width / 6 + moveHeight) {
					left3 = width - moveHeight*4;
					top3 = (height-moveHeight * 6);
					horizontalWidth5_1 = 0;
					verticalHeight5_1 = 0;
				}

				//第二个海浪动画
				if (horizontalWidth5_1 < horizontalWidth) {
					horizontalWidth5_1 = horizontalWidth5_1+moveHorizontal;
					verticalHeight5_1 = verticalHeight5_1+moveVertical;
				} else {
					top3 = top3-moveVertical;
					left3 = left3-moveHorizontal;
				}
				if (horizontalWidth4_1 < horizontalWidth) {
					horizontalWidth4_1 = horizontalWidth4_1+moveHorizontal;
					verticalHeight4_1 = verticalHeight4_1+moveVertical;
				} else {
					top3_1 = top3_1-moveVertical;
					left3_1 = left3_1-moveHorizontal;
				}

			}
		} else {
			// Two full-width strips; move 1 carries them down from y = moveHeight toward
			// mid-height, otherwise up from mid-height toward 1.8 * moveHeight.
			canvas.drawRect(new Rect(0, top2, width, bottom2), paint);
			canvas.drawRect(new Rect(0, top2_1, width, bottom2_1), paint);
			if (move == 1) {
				// Once the bottom passes height / 2 - moveHeight / 2, top steps back up and, if
				// still above the bottom, the strip restarts at y = moveHeight with zero
				// thickness.
				if (bottom2 > height / 2 - moveHeight / 2) {
					top2 = top2-moveVertical;
					if (top2 < bottom2) {
						verticalHeight2_1 = 0;
						top2 = moveHeight;
						bottom2 = top2 ;
						verticalHeight2_1 = 0;
					}
				}
				// Thickness grows downward from a fixed top until it reaches verticalHeight, then
				// the whole strip slides down.
				if (verticalHeight2_1 < verticalHeight) {
					verticalHeight2_1 = verticalHeight2_1+moveVertical;
					bottom2 = top2 + verticalHeight2_1;
				} else {
					top2 = top2+moveVertical;
					bottom2 = top2 + verticalHeight2_1;
				}
				if (bottom2_1 > height / 2 - moveHeight / 2) {
					top2_1 = top2_1-moveVertical;
						if (top2_1 < bottom2_1) {
							verticalHeight13_1 = 0;
						top2_1 = moveHeight;
						bottom2_1 = top2_1;
						verticalHeight13_1 = 0;
					}
				}
				if (verticalHeight13_1 < verticalHeight) {
					verticalHeight13_1 = verticalHeight13_1+moveVertical;
					bottom2_1 = top2_1 + verticalHeight13_1;
				} else {
					top2_1 = top2_1+moveVertical;
					bottom2_1 = top2_1 + verticalHeight13_1;
				}
				
				
			} else {
				canvas.drawRect(new Rect(0, top2, width, bottom2), paint);
				canvas.drawRect(new Rect(0, top2_1, width, bottom2_1), paint);
				// Mirror of the move 1 case: above 1.8 * moveHeight the strip restarts at height /
				// 2 - moveHeight / 2, grows upward from a fixed bottom, then slides up.
				if (top2 < moveHeight * 1.8f) {
					bottom2 = bottom2-moveVertical;
						if (bottom2 > top2) {
							verticalHeight2_1 = 0;
						bottom2 = height / 2 - moveHeight / 2;
						top2 = bottom2;
					}
				}
				if (verticalHeight2_1 < verticalHeight) {
					verticalHeight2_1 = verticalHeight2_1+moveVertical;
					top2 = bottom2 - verticalHeight2_1;
				} else {
					bottom2 = bottom2-moveVertical;
					top2 = bottom2 - verticalHeight2_1;
				}
				if (top2_1 < moveHeight * 1.8f) {
					bottom2_1 = bottom2_1-moveVertical;
					if (bottom2_1 > top2_1) {
						verticalHeight13_1 = 0;
						bottom2_1 = height / 2 - moveHeight / 2;
						top2_1 = bottom2_1;
					}
				}
				if (verticalHeight13_1 < verticalHeight) {
					verticalHeight13_1 = verticalHeight13_1+moveVertical;
					top2_1 = bottom2_1 - verticalHeight13_1;
				} else {
					bottom2_1 = bottom2_1-moveVertical;
					top2_1 = bottom2_1 - verticalHeight13_1;
				}		}

		}
		// invalidate() schedules the next onDraw, and the sleep blocks the drawing thread for 20
		// ms to pace frames.
		invalidate();
		try {
			Thread.sleep((int) (1000 * t));
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}

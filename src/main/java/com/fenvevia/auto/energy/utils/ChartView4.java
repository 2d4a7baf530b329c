/*
 * Draws a line chart of up to four series on a 48-slot x axis. The caller supplies the y bounds
 * and a divisor that every plotted y is divided by. onDraw lays out the grid and time labels from
 * those bounds. It then hands each visible series to drawableList, which turns it into an opaque
 * stroked line and a translucent area filled down to the zero line. The visibility flags are
 * static, so toggling them through one instance changes every instance at its next redraw.
 * initPaint runs in the constructor and again after each series to rebuild the paint that drawing
 * changes.
 */
package com.fenvevia.auto.energy.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

/**
 * 四条折线的图表
 */
@SuppressLint({ "WrongCall", "ViewConstructor" })
public class ChartView4 extends View {

	// -----------------------------------------------------------------------
	private Paint paint;
	// startX is the pixel x of the first plotted point of the current series, used to close its
	// fill back along the zero line; lastX is the pixel x of the latest point.
	private float startX, lastX;
	// ---------------------------
	/** 文字大小与缩放比例 */
	private float dh = 20, size;
	/** 在x轴显示坐标的个数 */
	private int maxX = 48;
	/** 最大y值和最小y值 */
	private long maxY = 0, minY = 0;
	/** 折线左边的Y值到左边屏幕的距离 */
	private int moveX = 0;
	/** 折线右边的Y值到右边屏幕的距离 */
	private int moveXRight = 0;
	/** 图形到上边的距离 */
	private int moveY = 45;
	/** 坐标到图形的距离 */
	private int retlefe = 17;
	/** 字体名称到单位的距离 */
	private int marNameToUnit = 20;
	/** 记录每格\t对应多高-XY坐标线 */
	private float hiveHight;
	/** 判断bestsize是否被获取 */
	private boolean isGetSize = false;

	public int FIRST = 1;
	public int SECOND = 2;
	public int selectPage = SECOND;

	/** 颜色以及文字颜色 */
	private String color = "#296c10", textColor = "#ffffff";

	/** 显示折线 */
	public static boolean isShow1 = true, isShow2 = true, isShow3 = true,
			isShow4 = true;

	// preX keeps the x of the previous non-null point, in slots rather than pixels; drawableList
	// compares the next x against it to find gaps.
	public float preX;

	private Activity activity;

	private List<Point> list1, list2, list3, list4;

	// Each y value is divided by unitchange before it is mapped to pixels, so maxY and minY are
	// compared against values in those divided units.
	private int unitchange = 1;

	/**
	 * @param context
	 * @param list1
	 * @param list2
	 * @param list3
	 * @param list4
	 * @param maxY 最大纵坐标
	 * @param minY 最小纵坐标
	 * @param unitchange 单位
	 */
	public ChartView4(Activity context, List<Point> list1, List<Point> list2,
			List<Point> list3, List<Point> list4, long maxY, long minY,
			int unitchange) {
		super(context);
		activity = context;
		this.list1 = list1;
		this.list2 = list2;
		this.list3 = list3;
		this.list4 = list4;
		this.maxY = maxY;
		this.minY = minY;
		this.unitchange = unitchange;
		initPaint();

	}

	// The one-time guard matters because initPaint runs again after every series; without
	// isGetSize the text size and margins would be multiplied by size again on each redraw. On a
	// 1080-pixel-wide screen size is 2.25, so dh becomes 45 and moveY becomes 101, because the int
	// field truncates 101.25. moveXRight is never scaled.
	private void initPaint() {

		// 屏幕尺寸
		WindowManager wmManager = activity.getWindowManager();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		wmManager.getDefaultDisplay().getMetrics(displayMetrics);
		int w = displayMetrics.widthPixels;

		if (!isGetSize) {
			isGetSize = true;
			size = w / 480f;
			dh *= size;
			moveX *= size;
			moveY *= size;
			retlefe *= size;
			marNameToUnit *= size;
		}

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setTextSize(dh);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);

	}

	/**
	 * 因为有四条线，故比较最大值和最小值
	 * @param list
	 */
	private void maxY(List<Point> list) {

		// The cast binds to point.y before the division, so the value is truncated first and then
		// integer-divided: a y of 2500 with unitchange 1000 gives 2. maxY and minY are only ever
		// widened.
		for (Point point : list) {
			if ((long) point.y / unitchange > maxY) {
				maxY = (long) point.y / unitchange;
			}

		}

		for (Point point : list) {
			if ((int) point.y / unitchange < minY) {
				minY = (int) point.y / unitchange;
			}

		}

	}

	// After the adjustments below, h is the pixel y of the chart bottom and moveY is its top. A
	// value v maps to moveY + hiveHight * (maxY - v), so maxY lands on the top edge and minY on
	// the bottom.
	@Override
	protected void onDraw(Canvas canvas) {

		// 上边距
		float h = getHeight();

		float w = getWidth();
		canvas.drawColor(Color.parseColor("#00000000"));
		h -= moveY;
		// 右边距
		w -= moveXRight;

		// hiveHight is pixels per y unit. For a 600-pixel-tall view with moveY 101, h is 499 and
		// the span is 398 pixels; with maxY 120 and minY -24 that is 398 / 144, about 2.76 pixels
		// per unit.
		hiveHight = (h - moveY) / (maxY - minY);
		// The grid step is a quarter of the range, and at least 1. For the range -24 to 120 the
		// step is 36, so lines are drawn at -24, 12, 48, 84 and 120.
		long dd = (maxY - minY) / 4;
		if (dd < 1) {
			dd = 1;
		}

		// 画多条水平线
		for (long i = minY; i <= maxY; i += dd) {
			paint.setColor(Color.parseColor(color));
			canvas.drawLine(moveX, moveY + hiveHight * (maxY - i), w, moveY
					+ hiveHight * (maxY - i), paint);
		}

		// The zero line is drawn again in the text colour, on top of the grid lines.
		paint.setColor(Color.parseColor(textColor));
		canvas.drawLine(moveX, moveY + hiveHight * (maxY - 0), w, moveY
				+ hiveHight * (maxY - 0), paint);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("0", getXByI(w, 0), h + retlefe * 2, paint);

		// 每隔6小时画一个时间
		for (int i = 6; i <= maxX; i += 6) {
			paint.setColor(Color.parseColor(textColor));
			if (i > 24) {
				paint.setTextAlign(Paint.Align.RIGHT);
			}
			canvas.drawText(
					(i >= 24) ? (i - 24) + "" : i + "",
					getXByI(w, i), h + retlefe * 2, paint);
			// 对于最后一个时间不需要画竖线了
			if (i != maxX) {
				paint.setColor(Color.parseColor(color));
				canvas.drawLine(getXByI(w, i), h, getXByI(w, i), moveY, paint);
			}

		}

		// Flags and lists pair crosswise: isShow3 draws list4, isShow1 draws list3, isShow2 draws
		// list2 and isShow4 draws list1. Later series paint over earlier ones, and each fill uses
		// alpha 64 of 255.
		if (isShow3) {
			drawableList(canvas, list4, h, w, "#ffff00",
					"#ffff00", 64, true);
		}

		if (isShow1) {
			drawableList(canvas, list3, h, w, "#20ff85",
					"#20ff85", 64, true);
		}

		if (isShow2) {
			drawableList(canvas, list2, h, w, "#a5f3fa",
					"#a5f3fa", 64, true);
		}

		if (isShow4) {
			drawableList(canvas, list1, h, w, "#7b12b8",
					"#7b12b8", 64, true);
		}

	}

	// Maps a slot index to a pixel x by scaling it against maxX, with a floor of 0. With w 1600
	// and moveXRight 0, slot 6 maps to 200. The w that onDraw passes in has already had moveXRight
	// taken off.
	private float getXByI(float w, float i) {
		float x = (w - moveXRight) * i / maxX;
		if (x < 0) {
			x = 0;
		}
		return x;
	}

	/**
	 * 折线
	 * @param canvas
	 * @param list 每条数据
	 * @param h
	 * @param w 图形宽
	 * @param color 颜色
	 * @param fillColor 填充颜色
	 * @param alpha 透明度
	 * @param isFill 是否填充
	 */
	private void drawableList(Canvas canvas, List<Point> list, float h,
			float w, String color, String fillColor,
			int alpha, boolean isFill) {

		Path path = null;
		Path fillPath = null;

		if (list.size() > 0) {

			// A list holding a single point is drawn as a 10-pixel dot instead of a path.
			if (list.size() == 1 && list.get(0) != null) {
				preX = list.get(0).x;

				paint.setStrokeWidth(10);
				paint.setColor(Color.parseColor(color));
				// 传入Y坐标
				float dy = moveY + hiveHight * (maxY - list.get(0).y / unitchange);
				canvas.drawPoint(getXByI(w, list.get(0).x), dy, paint);
			} else {

				// 初始化纵坐标
				float dy = 0;
				if (list.get(0) != null && !list.get(0).equals("null")) {

					preX = list.get(0).x;

					dy = moveY
							+ hiveHight
									* (maxY - list.get(0).y / unitchange);

					path = new Path();
					fillPath = new Path();
					fillPath.moveTo(getXByI(w, list.get(0).x), moveY
							+ hiveHight * (maxY - list.get(0).y / unitchange));
					fillPath.lineTo(getXByI(w, list.get(0).x), dy);

					path.moveTo(getXByI(w, list.get(0).x), dy);
					startX = getXByI(w, list.get(0).x);
				}

				// When the next x is more than 1 slot after preX, the line drops to zero at preX
				// and runs along zero to the new x before rising again. So preX 5 followed by x 9
				// draws along zero from slot 5 to slot 9. If the list began with null, the first
				// non-null point below starts both paths and sets startX.
				for (int i = 1; i < list.size(); i++) {
					// 如果不为空-如果前后时间的差大于1则连接为0
					if (list.get(i) != null && !list.get(i).equals("null")) {

						if (path != null && list.get(i).x - preX > 1) {
							path.lineTo(getXByI(w, preX), moveY
									+ hiveHight * (maxY - 0));
							path.lineTo(getXByI(w, list.get(i).x), moveY
									+ hiveHight * (maxY - 0));

							fillPath.lineTo(getXByI(w, preX), moveY
									+ hiveHight * (maxY - 0));
							fillPath.lineTo(getXByI(w, list.get(i).x), moveY
									+ hiveHight * (maxY - 0));
						}
						preX = list.get(i).x;

						dy = moveY
								+ hiveHight
										* (maxY - list.get(i).y / unitchange);
						if (path == null) {
							path = new Path();
							fillPath = new Path();
							// 得到X坐标
							lastX = getXByI(w, list.get(i).x);
							startX = lastX;
							// 第一次路径作为起点
							path.moveTo(lastX, dy);
							fillPath.moveTo(lastX, dy);
						} else {
							// 每次比较，都保存当前值位上次的值
							lastX = getXByI(w, list.get(i).x);
							path.lineTo(lastX, dy);
							fillPath.lineTo(lastX, dy);

							// 当最后一个点时，同样要给一个“过渡区域”
							if (i == list.size() - 1) {

								fillPath.lineTo(lastX, moveY
										+ hiveHight * (maxY - 0));
								fillPath.lineTo(startX,
										moveY + hiveHight * (maxY - 0));
							}

						}
					}

				}

			}

			// The line is drawn fully opaque at width 4 with slightly rounded corners, and the
			// fill is drawn after it with the caller's alpha.
			if (path != null) {
				paint.setAntiAlias(true);// 防锯齿

				paint.setStyle(Paint.Style.STROKE);
				paint.setPathEffect(new CornerPathEffect(1f));

				paint.setStrokeWidth(4);
				paint.setColor(Color.parseColor(color));
				paint.setAlpha(255);

				canvas.drawPath(path, paint);

				paint.setAntiAlias(true);// 防锯齿
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.parseColor(fillColor));
				paint.setAlpha(alpha);
				if (isFill) {
					canvas.drawPath(fillPath, paint);
				}
			}

		}

		// The paint is rebuilt here, dropping the stroke width, style, path effect and alpha set
		// above; isGetSize is already set, so no scaling repeats.
		initPaint();

		super.onDraw(canvas);
	}

	// Each show method flips a static flag shared by all instances but invalidates only this view.
	public void show1() {
		isShow1 = !isShow1;
		this.invalidate();
	}

	public void show2() {
		isShow2 = !isShow2;
		this.invalidate();
	}

	public void show3() {
		isShow3 = !isShow3;
		this.invalidate();
	}

	public void show4() {
		isShow4 = !isShow4;
		this.invalidate();
	}

	public boolean getIsShow1() {
		return isShow1;
	}

	public boolean getIsShow2() {
		return isShow2;
	}

	public boolean getIsShow3() {
		return isShow3;
	}

	public boolean getIsShow4() {
		return isShow4;
	}

	// Rounds to two decimal places: 3.14159 becomes 314, then 3.14.
	public float formatFloat(float data) {
		int temp = Math.round(data * 100);
		return temp / 100f;
	}

	/**
	 * 宽度为屏幕宽减去边距后的两倍
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec), heightMeasureSpec);
	}

	private int measureWidth(int measureSpec) {
		WindowManager wmManager = activity.getWindowManager();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		wmManager.getDefaultDisplay().getMetrics(displayMetrics);
		int w = displayMetrics.widthPixels;
		// The margin is 80 dp in pixels. The int cast applies to w - n before doubling, so a
		// 1080-pixel screen at density 3 gives (1080 - 240) * 2 = 1680.
		float n = 80 * displayMetrics.density;
		return (int) (w - n) * 2;
	}

}

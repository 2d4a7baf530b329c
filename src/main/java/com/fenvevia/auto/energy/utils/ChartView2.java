/*
 * Draws a vertical axis line on the view's right edge, labelled from minY to maxY in about four
 * equal steps. Sizes are scaled to screen width over 480 pixels. The constructor fixes the bounds
 * and builds the paint, and onDraw places each label so that maxY sits at the top margin and minY
 * at the bottom margin.
 */
package com.fenvevia.auto.energy.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.List;

@SuppressLint({ "WrongCall", "ViewConstructor" })
public class ChartView2 extends View
{

	private Paint paint;
	private Activity activity;  
	private float size ;
	public int FIRST = 1;
	public int SECOND = 2;
	public int selectPage =SECOND;
 
	private float dh = 20;
	private long maxY =0;
	private long minY =0; 
	private int moveY = 45;
	private int retlefe = 17;
	private int marNameToUnit = 20;
	private boolean isGetSize = false;
	private String color = "#296c10" ;
	private String textColor = "#ffffff" ;
	float angle =90;
	
	public ChartView2(Activity activity,long maxY,long minY)
	{
	
		super(activity);
		this.activity = activity;
		this.maxY = maxY;
		this.minY = minY;
		initPaint();
	}

	private void initPaint()
	{
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int screenWidth = metric.widthPixels;
		if(!isGetSize){
			isGetSize = true;
			// Example: a 720-pixel-wide screen gives size 1.5, so dh becomes 30, moveY becomes 67
			// and retlefe becomes 25. The int fields drop the fraction on each compound multiply.
			// isGetSize keeps this scaling to one pass per instance.
			size = screenWidth/480f;
			dh *= size;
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

	}
	// Widens the bounds to cover every point's y value, first truncated to int.
	private void maxY(List<Point> list){
		for (Point p : list) {
			if ((int)p.y>maxY){
				maxY =(int) p.y;
			}
		}
		for (Point p : list) {
			if ((int)p.y<minY){
				minY =(int) p.y;
			}
		}
	}
	
	private float hiveHight;
			
	@Override
	protected void onDraw(Canvas canvas)
	{ 
		float h = getHeight();
		float w = getWidth();
		paint.setStrokeWidth(2);
		paint.setColor(Color.parseColor(color));
		canvas.drawLine(w, h - moveY, w, moveY, paint);
		paint.setTextAlign(Paint.Align.RIGHT);
		//绘制内部的步阶 
		hiveHight = ((h - moveY * 2) / (maxY - minY));
		// Example: bounds 0 to 100 give step 25 and labels 0, 25, 50, 75 and 100. A range of 3
		// gives step 0, which is raised to 1 so the loop advances.
		long step = (maxY - minY)/4;
		if(step<1){
			step=1;
		}
		for(long i = minY; i <= maxY;i+=step)
		{
			paint.setColor(Color.parseColor(textColor));
			// Right-aligned text ending retlefe pixels left of the axis, at height moveY +
			// hiveHight*(maxY - i).
			canvas.drawText( i+"",w - retlefe, moveY + hiveHight * (maxY - i),  
					paint);
			paint.setColor(Color.parseColor(color));
		}
		 
		paint.setColor(Color.parseColor(textColor));
		
	}



}

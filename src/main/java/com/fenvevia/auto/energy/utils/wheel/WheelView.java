/*
 * Vertical picker that draws the items around currentItem, each a fifth of the view's height. As a
 * drag accumulates offset, it moves currentItem by whole items. Every real change of index is
 * reported to the registered listeners.
 */
package com.fenvevia.auto.energy.utils.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：一列选项，当前项居中显示，上下拖动切换，切换时通知OnWheelChangedListener
 */
public class WheelView extends View {

	/** 可见的项数 */
	private static final int VISIBLE_ITEMS = 5;
	private WheelAdapter adapter;
	private int currentItem;
	/** 拖动中未满一项的偏移 */
	private float offset;
	private float lastY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Re-clamps the current index to the new count, which may fire the listeners.
		setCurrentItem(currentItem);
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// With no items, min gives -1 and max turns it into 0.
		index = Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private float itemHeight() {
		return getHeight() / (float) VISIBLE_ITEMS;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		float h = itemHeight();
		float center = getHeight() / 2f;
		paint.setColor(Color.parseColor("#296c10"));
		canvas.drawRect(0, center - h / 2, getWidth(), center + h / 2, paint);
		paint.setTextSize(h * 0.6f);
		// Runs from -3 to 3, one row beyond the five visible rows on each side, so rows sliding in
		// during a drag are drawn.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			paint.setColor(i == 0 ? Color.WHITE : Color.parseColor("#a1a1a1"));
			// The baseline sits 0.2 of a row below the row's centre, roughly centring text that is
			// 0.6 of a row tall.
			float y = center + i * h + offset + h * 0.2f;
			canvas.drawText(adapter.getItem(index), getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps the parent from taking the vertical drag away.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// With a 500 px view (100 px items), a 250 px drag down gives two steps, moves back
			// two items and leaves 50 px of offset.
			int steps = (int) (offset / itemHeight());
			if (steps != 0) {
				// 向下拖动显示前面的项
				setCurrentItem(currentItem - steps);
				offset -= steps * itemHeight();
			}
			invalidate();
			break;
		default:
			// Release or cancel drops the partial offset, so the current item snaps back to the
			// centre.
			offset = 0;
			invalidate();
			break;
		}
		return true;
	}
}

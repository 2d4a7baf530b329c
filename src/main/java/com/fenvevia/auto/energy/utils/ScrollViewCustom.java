/*
 * Detects when horizontal scrolling has come to rest by polling: startScrollerTask records the
 * position and checks it 100 ms later, repeating until it stops changing, then reports the left
 * edge, the right edge or the middle, followed by onScrollStoped.
 */
package com.fenvevia.auto.energy.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 可监听滑动停止位置的HorizontalScrollView：手指抬起后滑动停止时，告知停在左端、右端还是中间
 */
public class ScrollViewCustom extends HorizontalScrollView {

	public interface OnScrollStopListner {
		void onScrollToLeftEdge();

		void onScrollToMiddle();

		void onScrollToRightEdge();

		void onScrollStoped();
	}

	/** 检查滑动是否停止的间隔(毫秒) */
	private static final int CHECK_DELAY = 100;
	private OnScrollStopListner listener;
	private int lastScrollX;

	private final Runnable scrollerTask = new Runnable() {
		@Override
		public void run() {
			int x = getScrollX();
			// Still moving, so record the new position and check again later.
			if (x != lastScrollX) {
				startScrollerTask();
				return;
			}
			if (listener == null) {
				return;
			}
			// The right edge is the child's width beyond the viewport: a 1000 px child in a 400 px
			// view gives 600. With no child it is 0.
			int right = getChildCount() == 0 ? 0 : getChildAt(0).getWidth() - getWidth();
			if (x <= 0) {
				listener.onScrollToLeftEdge();
			} else if (x >= right) {
				listener.onScrollToRightEdge();
			} else {
				listener.onScrollToMiddle();
			}
			listener.onScrollStoped();
		}
	};

	public ScrollViewCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 开始检查滑动是否停止 */
	public void startScrollerTask() {
		lastScrollX = getScrollX();
		// Removing first keeps a single pending check, however often this is called.
		removeCallbacks(scrollerTask);
		postDelayed(scrollerTask, CHECK_DELAY);
	}

	public void setOnScrollStopListner(OnScrollStopListner listener) {
		this.listener = listener;
	}
}

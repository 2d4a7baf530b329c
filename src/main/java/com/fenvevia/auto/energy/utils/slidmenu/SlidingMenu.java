/*
 * Left side menu. A menu frame and a content frame share this layout, with the content added
 * second so it draws on top. Opening shifts the content right through its translationX, up to the
 * view width minus behindOffset. attachToActivity moves the activity's content view into the
 * content frame and puts this view in its place. onInterceptTouchEvent decides whether a
 * horizontal drag belongs to the menu, and onTouchEvent drags the content and settles it open or
 * closed on release. The fields open, downX, downTranslation and dragState carry one gesture from
 * the first method to the second.
 */
package com.fenvevia.auto.energy.utils.slidmenu;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 左侧滑菜单：Activity的内容位于菜单之上，打开时内容向右滑出，只留下behindOffset宽的一部分
 */
public class SlidingMenu extends ViewGroup {

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_NONE = 2;
	/** 边缘触摸模式下左边缘的宽度(dp) */
	private static final int MARGIN_DP = 48;
	private static final int DURATION = 250;

	private final FrameLayout menuFrame;
	private final FrameLayout contentFrame;
	private final List<View> ignoredViews = new ArrayList<View>();
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int shadowWidth;
	private Drawable shadow;
	private int behindOffset;
	private float fadeDegree;
	private boolean open;
	private final int touchSlop;
	private float downX, downY, downTranslation;
	/** 0 未决定, 1 拖动, -1 不处理 */
	private int dragState;

	public SlidingMenu(Activity activity) {
		super(activity);
		menuFrame = new FrameLayout(activity);
		contentFrame = new FrameLayout(activity);
		addView(menuFrame);
		addView(contentFrame);
		// Distance a finger must move before a gesture counts as a drag.
		touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
		setWillNotDraw(false);
	}

	/** 菜单只在左侧(0)，无需另行设置 */
	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId, null);
		invalidate();
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
		updateFade();
	}

	/** SLIDING_CONTENT(1)：把Activity的内容移到菜单之上 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		// Takes the first child of the content root, detaches it so it can get a new parent, and
		// puts this menu in its place.
		View content = contentParent.getChildAt(0);
		contentParent.removeView(content);
		contentFrame.addView(content);
		contentParent.addView(this);
	}

	public void setMenu(View menu) {
		menuFrame.removeAllViews();
		menuFrame.addView(menu);
	}

	/** 打开或关闭菜单 */
	public void toggle() {
		slideTo(!open);
	}

	/** 从此控件开始的拖动交给它自己处理 */
	public void addIgnoredView(View view) {
		ignoredViews.add(view);
	}

	/**
	 * Content offset when fully open: width 1080 and behindOffset 200 give 880. It is never
	 * negative.
	 */
	private int openX() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private void slideTo(boolean open) {
		// The flag changes at once, before the animation ends, so touches during the slide already
		// see the new state.
		this.open = open;
		contentFrame.animate().translationX(open ? openX() : 0).setDuration(DURATION)
				.setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						updateFade();
					}
				}).start();
	}

	private void moveContent(float x) {
		// Clamps a drag between closed (0) and fully open.
		contentFrame.setTranslationX(Math.max(0, Math.min(openX(), x)));
		updateFade();
	}

	/** 菜单随关闭程度变暗，完全关闭时隐藏，不再接收触摸 */
	private void updateFade() {
		// Fraction open from the content offset: 440 of 880 is 0.5, and when openX is zero the
		// flag decides. With fadeDegree 0.35 that half-open menu gets alpha 1 - 0.35 * 0.5 =
		// 0.825.
		float percentOpen = openX() == 0 ? (open ? 1 : 0) : contentFrame.getTranslationX() / openX();
		menuFrame.setAlpha(1 - fadeDegree * (1 - percentOpen));
		menuFrame.setVisibility(percentOpen > 0 ? View.VISIBLE : View.INVISIBLE);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		// The menu is only as wide as the part that the open content leaves uncovered.
		menuFrame.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset),
				MeasureSpec.EXACTLY), h);
		contentFrame.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		menuFrame.layout(0, 0, menuFrame.getMeasuredWidth(), b - t);
		contentFrame.layout(0, 0, r - l, b - t);
		// Layout may change the width and so openX, so an open menu is moved to the new open
		// offset.
		if (open) {
			contentFrame.setTranslationX(openX());
		}
		updateFade();
	}

	/** 沿内容左边缘画阴影 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow != null && shadowWidth > 0) {
			int left = (int) contentFrame.getTranslationX();
			// The shadow sits just left of the content's edge; when the menu is closed it lies off
			// screen.
			shadow.setBounds(left - shadowWidth, 0, left, getHeight());
			shadow.draw(canvas);
		}
	}

	private boolean inIgnoredView(MotionEvent ev) {
		Rect rect = new Rect();
		for (View view : ignoredViews) {
			if (view.isShown() && view.getGlobalVisibleRect(rect)) {
				int[] location = new int[2];
				getLocationOnScreen(location);
				// Event coordinates are local, so they are shifted by this view's screen position
				// before the test against each shown view's visible rectangle.
				if (rect.contains((int) ev.getX() + location[0], (int) ev.getY() + location[1])) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downTranslation = contentFrame.getTranslationX();
			dragState = 0;
			if (open) {
				// 打开时点击或拖动露出的内容都由菜单处理
				return ev.getX() >= downTranslation;
			}
			// A closed menu refuses the gesture in NONE mode, from an ignored view, or in margin
			// mode beyond 48 dp from the left (96 px at density 2). dragState -1 then keeps later
			// moves from taking it.
			if (touchModeAbove == TOUCHMODE_NONE || inIgnoredView(ev)
					|| (touchModeAbove == TOUCHMODE_MARGIN && ev.getX() > MARGIN_DP
							* getResources().getDisplayMetrics().density)) {
				dragState = -1;
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (dragState == 0) {
				float dx = ev.getX() - downX;
				// Only a mainly horizontal move past the slop becomes a drag; from then on,
				// intercepting takes the rest of the gesture from the child.
				if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
					dragState = 1;
				}
			}
			return dragState == 1;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// dx is measured from the down point, so a drag moves the content relative to where it was
		// then.
		float dx = ev.getX() - downX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			// A gesture this view gets directly, such as one on the exposed content, can still
			// turn into a drag here, without the vertical check.
			if (dragState == 0 && Math.abs(dx) > touchSlop) {
				dragState = 1;
			}
			if (dragState == 1) {
				moveContent(downTranslation + dx);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragState == 1) {
				// Settles on the nearer state: with openX 880, a release at 500 opens because it
				// passes 440.
				slideTo(contentFrame.getTranslationX() > openX() / 2f);
			} else if (open) {
				// 点击露出的内容关闭菜单
				slideTo(false);
			}
			dragState = 0;
			return true;
		default:
			// Other actions, such as a cancel, return the content to the current state.
			slideTo(open);
			dragState = 0;
			return true;
		}
	}
}

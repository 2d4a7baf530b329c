package com.fenvevia.auto.energy.utils.wheel;

/**
 * Started and finished calls bracket one scroll gesture or animation.
 */
public abstract interface OnWheelScrollListener {
  public abstract void onScrollingFinished(WheelView paramWheelView);

  public abstract void onScrollingStarted(WheelView paramWheelView);
}

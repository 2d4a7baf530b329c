/*
 * Callback told when a wheel's scrolling starts and when it finishes.
 */
package com.fenvevia.auto.energy.utils.wheel;

public interface OnWheelScrollListener {
  void onScrollingFinished(WheelView wheel);

  void onScrollingStarted(WheelView wheel);
}

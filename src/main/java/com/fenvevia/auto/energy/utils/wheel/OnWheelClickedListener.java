package com.fenvevia.auto.energy.utils.wheel;

/**
 * Receives the index of the item the user tapped on the wheel.
 */
public abstract interface OnWheelClickedListener {
  public abstract void onItemClicked(WheelView paramWheelView, int paramInt);
}

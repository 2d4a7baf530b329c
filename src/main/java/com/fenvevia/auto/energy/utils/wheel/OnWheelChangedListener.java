package com.fenvevia.auto.energy.utils.wheel;

/**
 * Receives the old and new item index whenever the wheel's current item changes.
 */
public abstract interface OnWheelChangedListener {
  public abstract void onChanged(WheelView paramWheelView, int paramInt1, int paramInt2);
}

/*
 * Callback that receives a wheel's old and new values when they change.
 */
package com.fenvevia.auto.energy.utils.wheel;

public interface OnWheelChangedListener {
  void onChanged(WheelView wheel, int oldValue, int newValue);
}

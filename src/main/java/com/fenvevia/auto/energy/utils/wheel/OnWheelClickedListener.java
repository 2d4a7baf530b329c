/*
 * Callback that receives the wheel and the index of a clicked item.
 */
package com.fenvevia.auto.energy.utils.wheel;

public interface OnWheelClickedListener {
  void onItemClicked(WheelView wheel, int itemIndex);
}

/*
 * Gives a wheel its item text by index, the item count and the maximum length.
 */
package com.fenvevia.auto.energy.utils.wheel;

public interface WheelAdapter {
  String getItem(int index);

  int getItemsCount();

  int getMaximumLength();
}

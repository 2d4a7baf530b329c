package com.fenvevia.auto.energy.utils.wheel;

/**
 * Text-only item source; getMaximumLength gives the longest item's length.
 */
public abstract interface WheelAdapter {
  public abstract String getItem(int paramInt);

  public abstract int getItemsCount();

  public abstract int getMaximumLength();
}

package com.fenvevia.auto.energy.utils.wheel.adpter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * View-based item source; observers are notified when the item data changes.
 */
public abstract interface WheelViewAdapter {
  /**
   * Supplies a view for positions with no item, reusing the given view when not null.
   */
  public abstract View getEmptyItem(View paramView, ViewGroup paramViewGroup);

  public abstract View getItem(int paramInt, View paramView, ViewGroup paramViewGroup);

  public abstract int getItemsCount();

  public abstract void registerDataSetObserver(DataSetObserver paramDataSetObserver);

  public abstract void unregisterDataSetObserver(DataSetObserver paramDataSetObserver);
}

/*
 * Gives a wheel an item view by index, an empty filler view and the item count, each passed a
 * convertView to reuse, and registers data-change observers.
 */
package com.fenvevia.auto.energy.utils.wheel.adpter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
  View getEmptyItem(View convertView, ViewGroup parent);

  View getItem(int index, View convertView, ViewGroup parent);

  int getItemsCount();

  void registerDataSetObserver(DataSetObserver observer);

  void unregisterDataSetObserver(DataSetObserver observer);
}

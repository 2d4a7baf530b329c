/*
 * Finds the largest and smallest y across eight point lists, pads that range, and scales it into
 * W, kW or MW. maxY and minY start at 0, so the range always includes zero, and each list must be
 * non-null.
 */
package com.fenvevia.auto.energy.utils;

import java.util.List;

/**
 * 计算多条折线的最大值、最小值及显示单位
 * 
 */
public class GetMaxMin4List {

	private long maxY, minY, unit = 0;
	private int unitChange = 1;

	/**
	 * @param list1
	 * @param list2
	 * @param list3
	 * @param list4
	 * @param list5
	 * @param list6
	 * @param list7
	 * @param list8
	 */
	public GetMaxMin4List(List<Point> list1, List<Point> list2,
						  List<Point> list3, List<Point> list4, List<Point> list5,
						  List<Point> list6, List<Point> list7, List<Point> list8
						  ) {

		maxY(list1);
		maxY(list2);
		maxY(list3);
		maxY(list4);
		maxY(list5);
		maxY(list6);
		maxY(list7);
		maxY(list8);

		// 上下各留出余量
		if (maxY + 1 > 0) {
			maxY = (maxY + 1) * 6 / 5;
		} else {
			maxY = (maxY + 1) * 4 / 5;
		}

		if (minY - 1 < 0) {
			minY = (minY - 1) * 6 / 5;
		} else {
			minY = (minY - 1) * 4 / 5;
		}

		// unit stops at 2, so values are scaled down by at most one million.
		while ((maxY > 10000 || minY < -10000) && unit != 2) {
			unit++;
			unitChange *= 1000;
			maxY = maxY / 1000;
			minY = minY / 1000;
		}
	}

	private void maxY(List<Point> list) {

		for (Point point : list) {
			if ((long) point.y > maxY) {
				maxY = (long) point.y;
			}

		}

		for (Point point : list) {
			if ((long) point.y < minY) {
				minY = (long) point.y;
			}

		}

	}

	public long getMinY() {
		return minY;
	}

	public long getMaxY() {
		return maxY;
	}

	public String getUnit() {
		return unit == 0 ? "(W)" : ((unit == 1) ? "(kW)" : "(MW)");
	}

	public int getUnitChange() {
		return unitChange;
	}

}

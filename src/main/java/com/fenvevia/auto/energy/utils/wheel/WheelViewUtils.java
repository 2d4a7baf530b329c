/*
 * Wires three wheels into a date chooser: years from nine years ago to this year, months 1 to 12,
 * and days rebuilt for the chosen year and month whenever either of those wheels changes. The
 * getters turn wheel indexes back into calendar numbers, and show and dimiss toggle the panel.
 */
package com.fenvevia.auto.energy.utils.wheel;

import android.app.Activity;
import android.view.View;

import com.fenvevia.auto.energy.R;

import java.util.Calendar;

/**
 * 曲线页面的日期选择：年、月、日三个滚轮，日只提供所选月份的天数
 */
public class WheelViewUtils {

	/** 可选的年数(含今年) */
	private static final int YEARS = 10;
	private final View layout;
	private final WheelView year, month, day;
	private final int firstYear;

	public WheelViewUtils(Activity activity, View view) {
		layout = view.findViewById(R.id.ll_wheel);
		year = (WheelView) view.findViewById(R.id.year);
		month = (WheelView) view.findViewById(R.id.month);
		day = (WheelView) view.findViewById(R.id.day);
		// If this year is Y, the wheel holds Y-9 to Y, so index 9 is this year.
		firstYear = Calendar.getInstance().get(Calendar.YEAR) - YEARS + 1;
		year.setAdapter(new NumberAdapter(firstYear, YEARS));
		month.setAdapter(new NumberAdapter(1, 12));
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		year.addChangingListener(listener);
		month.addChangingListener(listener);
		initDate();
	}

	/** 日滚轮只提供所选年月的天数 */
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		// Clearing drops the current time, so the calendar is exactly the first of the chosen
		// month, and getActualMaximum gives that month's length, such as 29 for February of a leap
		// year.
		calendar.clear();
		calendar.set(getYear(), getMonth() - 1, 1);
		day.setAdapter(new NumberAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
	}

	/** 回到今天 */
	public void initDate() {
		Calendar today = Calendar.getInstance();
		year.setCurrentItem(today.get(Calendar.YEAR) - firstYear);
		month.setCurrentItem(today.get(Calendar.MONTH));
		// This call is needed because an unchanged index (January at index 0) fires no listener.
		// The day is set after it so that it is clamped to this month's days.
		updateDays();
		day.setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1);
	}

	public void show() {
		layout.setVisibility(View.VISIBLE);
	}

	public void dimiss() {
		layout.setVisibility(View.GONE);
	}

	public int getYear() {
		return firstYear + year.getCurrentItem();
	}

	public int getMonth() {
		return month.getCurrentItem() + 1;
	}

	public int getDay() {
		return day.getCurrentItem() + 1;
	}

	/** 从first开始的count个连续数字 */
	private static class NumberAdapter implements WheelAdapter {
		private final int first, count;

		NumberAdapter(int first, int count) {
			this.first = first;
			this.count = count;
		}

		@Override
		public String getItem(int index) {
			return String.valueOf(first + index);
		}

		@Override
		public int getItemsCount() {
			return count;
		}

		@Override
		public int getMaximumLength() {
			// Digits of the last number: 2 for days 1 to 31.
			return String.valueOf(first + count - 1).length();
		}
	}
}

/*
 * Tests the curve and statistics screens for one user with one device against the local backend.
 * It covers the day shown and moving between days with the arrows, the date wheels and edge
 * scrolls, and the UTC offset sent while no usable answer arrives. It also draws a chart with a
 * missing point and checks the five statistics totals.
 */
package com.fenvevia.auto.energy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.fenvevia.auto.energy.fragment.CurveFragment;
import com.fenvevia.auto.energy.fragment.StatisticalData;
import com.fenvevia.auto.energy.utils.ChartView2;
import com.fenvevia.auto.energy.utils.ChartView4;
import com.fenvevia.auto.energy.utils.Point;
import com.fenvevia.auto.energy.utils.ScrollViewCustom;
import com.fenvevia.auto.energy.utils.wheel.WheelView;

import java.io.IOException;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;

public class CurveTest extends AppTest {

	@Override
	protected Path data() throws IOException {
		// Replaces the shared data with a single user, one device and its readings, so the totals
		// below come from these lines alone.
		return dataWith("user|olga|olga1234|Olga|o@example.com|||0|0",
				"device|SN1|11|Olga Home|Germany|Bonn|1|RTU1|1|3|olga",
				"reading|SN1|-2|10:00|-500|0|0|500|0|40|0|2", "reading|SN1|-2|12:00|-500|0|0|500|0|40|0|2",
				"reading|SN1|-1|10:00|-1000|3000|-500|3500|2500|50|0|2",
				"reading|SN1|-1|12:00|-1000|3000|-500|3500|2500|60|0|2",
				"reading|SN1|0|00:00|0|0|0|0|0|60|0|2");
	}

	/**
	 * Formats a day relative to today without zero padding, so month 3 and day 5 end in -3-5, as
	 * the date field shows them.
	 */
	private static String date(int days) {
		LocalDate day = LocalDate.now().plusDays(days);
		return day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth();
	}

	private static int bar(MainActivity main, int id) {
		return ((ProgressBar) main.findViewById(id)).getProgress();
	}

	@Test
	public void curveShowsTheDayAndMovesBetweenDays() {
		MainActivity main = login("olga", "olga1234");
		open(main, R.id.main_left_ll3, CurveFragment.class);
		LinearLayout axis = (LinearLayout) main.findViewById(R.id.ll1);
		LinearLayout chart = (LinearLayout) main.findViewById(R.id.ll2);
		// Waits until the chart view has been added to its container.
		waitFor(() -> chart.getChildCount() == 1);
		assertTrue(axis.getChildAt(0) instanceof ChartView2);
		assertTrue(chart.getChildAt(0) instanceof ChartView4);
		assertEquals(date(0), text(main, R.id.et_time));
		assertEquals("0.00 kWh", text(main, R.id.tv_first));
		assertEquals("(W)", text(main, R.id.cur_unit));

		// Today is the latest day, so moving right only shows a toast and the date stays.
		assertEquals("不能选择今天以后的日期", nextToast(() -> click(main, R.id.convert_right)));
		assertEquals(date(0), text(main, R.id.et_time));

		click(main, R.id.convert_left);
		waitFor(() -> text(main, R.id.tv_first).equals("2.00 kWh"));
		assertEquals(date(-1), text(main, R.id.et_time));
		assertEquals("6.00 kWh", text(main, R.id.tv_three));
		assertEquals("1.00 kWh", text(main, R.id.tv_four));
		assertEquals(26, bar(main, R.id.data_pb1));
		assertEquals(80, bar(main, R.id.data_pb3));

		click(main, R.id.et_time);
		View wheel = main.findViewById(R.id.ll_wheel);
		assertEquals(View.VISIBLE, wheel.getVisibility());
		WheelView day = (WheelView) main.findViewById(R.id.day);
		// the day wheel offers only the days of the chosen month
		((WheelView) main.findViewById(R.id.month)).setCurrentItem(1);
		// Day 40 is clamped to the last day of February, which is index 27 in a 28-day year.
		day.setCurrentItem(40);
		assertEquals(YearMonth.of(LocalDate.now().getYear(), 2).lengthOfMonth() - 1, day.getCurrentItem());
		// The year wheel ends at this year at index 9, so the year index is 9 minus the years
		// back: 8 when two days ago fell in the previous year.
		LocalDate picked = LocalDate.now().minusDays(2);
		((WheelView) main.findViewById(R.id.year)).setCurrentItem(9 - (LocalDate.now().getYear() - picked.getYear()));
		((WheelView) main.findViewById(R.id.month)).setCurrentItem(picked.getMonthValue() - 1);
		day.setCurrentItem(picked.getDayOfMonth() - 1);
		// Done applies the wheel date, loads that day and hides the wheel.
		click(main, R.id.btn_done);
		waitFor(() -> text(main, R.id.tv_first).equals("1.00 kWh"));
		assertEquals(date(-2), text(main, R.id.et_time));
		assertEquals(View.GONE, wheel.getVisibility());

		// a scroll that comes to rest at the left edge shows the day before, at the right edge the day again
		ScrollViewCustom scroll = (ScrollViewCustom) main.findViewById(R.id.sc);
		// Lets any pending scroll check run out before the scroll view is moved.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		scroll.scrollTo(0, 0);
		scroll.startScrollerTask();
		// 200 ms covers the 100 ms check that finds the position unchanged and reports the edge.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(date(-3), text(main, R.id.et_time));
		assertEquals("0.00 kWh", text(main, R.id.tv_first));
		// scrollTo clamps to the furthest position, which reaches the right edge.
		scroll.scrollTo(10000, 0);
		scroll.startScrollerTask();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(date(-2), text(main, R.id.et_time));
		assertEquals("1.00 kWh", text(main, R.id.tv_first));

		click(main, R.id.curve_chat1);
		// The toggle flips a static flag in ChartView4, and a second click restores it.
		assertFalse(ChartView4.isShow1);
		click(main, R.id.curve_chat1);
		assertTrue(ChartView4.isShow1);

		click(main, R.id.curve_statistical);
		waitFor(() -> shown(main) instanceof StatisticalData);
		assertEquals("统计数据", text(main, R.id.title_tv));
	}

	@Test
	public void beforeAnyAnswerTheButtonsAndTheLeftEdgeHoldAndTheZoneCountsSummerTime() throws IOException {
		MainActivity main = login("olga", "olga1234");
		// From here the recorder answers every request with this status-500 error.
		List<String> queries = recordRequests();
		answer = "{\"status\":500,\"msg\":\"down\",\"data\":null}";
		TimeZone before = TimeZone.getDefault();
		// one of the two keeps summer time on any day
		TimeZone zone = TimeZone.getTimeZone("Australia/Sydney");
		if (!zone.inDaylightTime(new Date())) {
			zone = TimeZone.getTimeZone("Europe/Berlin");
		}
		// The zone is switched before the screen opens, so the request is built in it; finally
		// restores it for other tests.
		TimeZone.setDefault(zone);
		try {
			open(main, R.id.main_left_ll3, CurveFragment.class);
			waitFor(() -> queries.stream().anyMatch(q -> q.contains("a=item_curve")));
			String query = queries.stream().filter(q -> q.contains("a=item_curve")).findFirst().get();
			// Sign and two hour digits, then 00: a two-hour summer offset gives &utc=+0200, so an
			// offset without summer time would fail the check.
			String utc = String.format("&utc=%+03d00", zone.getOffset(System.currentTimeMillis()) / 3600000);
			assertTrue(query, query.contains(utc));

			click(main, R.id.curve_chat1);
			// While no data has loaded, the click leaves the flag true.
			assertTrue(ChartView4.isShow1);
			ScrollViewCustom scroll = (ScrollViewCustom) main.findViewById(R.id.sc);
			scroll.scrollTo(0, 0);
			scroll.startScrollerTask();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			// Even without data, resting at the left edge still moves to the day before.
			assertEquals(date(-1), text(main, R.id.et_time));
			assertEquals("0.00 kWh", text(main, R.id.tv_first));
		} finally {
			TimeZone.setDefault(before);
		}
	}

	@Test
	public void aChartWhoseFirstPointIsMissingIsStillDrawn() {
		Point one = new Point();
		one.x = 1;
		one.y = 5;
		Point two = new Point();
		two.x = 3;
		two.y = 6;
		// The first point is null; the test passes if layout and drawing throw nothing.
		List<Point> points = Arrays.asList(null, one, two);
		ChartView4 chart = new ChartView4(login("olga", "olga1234"), points, points, points, points, 10, -10, 1);
		chart.layout(0, 0, 400, 300);
		chart.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void statisticsShowTheFiveTotalsAndTheirBars() {
		MainActivity main = login("olga", "olga1234");
		open(main, R.id.main_left_ll4, StatisticalData.class);
		waitFor(() -> text(main, R.id.tv_first).length() > 0);
		String[] totals = {"3.00 kWh", "0.00 kWh", "6.00 kWh", "1.00 kWh", "0.00 kWh"};
		int[] texts = {R.id.tv_first, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five};
		int[] bars = {R.id.data_pb1, R.id.data_pb2, R.id.data_pb3, R.id.data_pb4, R.id.data_pb5};
		// Expected progress of each total's bar, in the same order as the texts.
		int[] percent = {40, 0, 80, 13, 0};
		for (int i = 0; i < 5; i++) {
			assertEquals(totals[i], text(main, texts[i]));
			assertEquals(percent[i], bar(main, bars[i]));
		}
	}
}

package com.fenvevia.auto.energy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenvevia.auto.energy.fragment.AddEquipmentFragment;
import com.fenvevia.auto.energy.fragment.CurveFragment;
import com.fenvevia.auto.energy.fragment.EquipListFragment;
import com.fenvevia.auto.energy.fragment.OverviewFragment;
import com.fenvevia.auto.energy.fragment.StatisticalData;
import com.fenvevia.auto.energy.fragment.UserInfoFragment;

import java.time.Duration;

import org.junit.Test;

public class MenuTest extends AppTest {

	private float contentOffset() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return MainActivity.menu.getChildAt(1).getTranslationX();
	}

	@Test
	public void titleButtonOpensAndClosesTheMenuAndEachRowOpensItsScreen() {
		MainActivity main = login("ben", "ben12345");
		View content = main.findViewById(R.id.menu);
		click(main, R.id.title_back);
		assertEquals(MainActivity.menu.getWidth() - 60, contentOffset(), 0.5f);
		click(main, R.id.title_back);
		assertEquals(0, contentOffset(), 0.5f);

		Object[][] rows = {{R.id.main_left_ll0, UserInfoFragment.class, "用户信息"},
				{R.id.main_left_ll1, EquipListFragment.class, "设备列表"}, {R.id.main_left_ll2, OverviewFragment.class, "概览"},
				{R.id.main_left_ll3, CurveFragment.class, "曲线"}, {R.id.main_left_ll4, StatisticalData.class, "统计数据"},
				{R.id.main_left_ll6, AddEquipmentFragment.class, "添加设备"}};
		for (Object[] row : rows) {
			@SuppressWarnings("unchecked")
			Class<? extends Fragment> screen = (Class<? extends Fragment>) row[1];
			open(main, (Integer) row[0], screen);
			assertEquals(row[2], text(main, R.id.title_tv));
		}
		assertEquals(content, main.findViewById(R.id.menu));
	}

	private static void drag(float fromX, float toX, float y) {
		long t = SystemClock.uptimeMillis();
		MainActivity.menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int i = 1; i <= 5; i++) {
			float x = fromX + (toX - fromX) * i / 5;
			MainActivity.menu.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		MainActivity.menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
	}

	@Test
	public void draggingTheContentOpensTheMenuATapClosesItAndTouchModeNoneStopsIt() {
		login("anna", "anna123");
		contentOffset();
		drag(100, 250, 120);
		assertEquals(MainActivity.menu.getWidth() - 60, contentOffset(), 0.5f);
		drag(290, 290, 120);
		assertEquals(0, contentOffset(), 0.5f);
		drag(100, 140, 120);
		assertEquals(0, contentOffset(), 0.5f);

		MainActivity.menu.setTouchModeAbove(2);
		drag(20, 250, 120);
		assertEquals(0, contentOffset(), 0.5f);
	}
}

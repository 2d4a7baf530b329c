package com.fenvevia.auto.energy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.fenvevia.auto.energy.fragment.CurveFragment;
import com.fenvevia.auto.energy.fragment.OverviewFragment;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OverviewTest extends AppTest {

	@Override
	protected Path data() throws IOException {
		// bought from the grid, charging the battery, the load above the solar power
		return dataWith("user|olga|olga1234|Olga|o@example.com|||0|0",
				"device|SN1|11|Olga Home|Germany|Bonn|1|RTU1|1|3|olga",
				"reading|SN1|-1|12:00|-1500|3200|-800|3900|2400|57|10|0");
	}

	@Test
	public void showsTheLatestReadingItsFlowsAndOpensTheHistory() {
		MainActivity main = login("olga", "olga1234");
		waitFor(() -> text(main, R.id.overview_tv4).length() > 0);
		assertEquals("1.50 kW", text(main, R.id.overview_tv3));
		assertEquals("3.20 kW", text(main, R.id.overview_tv1));
		assertEquals("-800.00 W", text(main, R.id.overview_tv2));
		assertEquals("3.90 kW", text(main, R.id.overview_tv4));
		assertEquals("紧急模式", text(main, R.id.mode));
		assertEquals("电池电量", text(main, R.id.tv_zigelv));
		assertEquals(57, ((ProgressBar) main.findViewById(R.id.overview_pb)).getProgress());
		assertEquals(R.drawable.battery_65,
				shadowOf(main.findViewById(R.id.overview3).getBackground()).getCreatedFromResId());
		// grid to battery, solar to load and grid to load carry power
		int[] flows = {R.id.overview_ll1, R.id.overview_ll2, R.id.overview_ll3, R.id.overview_ll4, R.id.overview_ll5,
				R.id.overview_ll6, R.id.overview_ll1_1, R.id.overview_ll2_1, R.id.overview_ll3_1, R.id.overview_ll4_1,
				R.id.overview_ll5_1, R.id.overview_ll6_1};
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < flows.length; i++) {
			shown.append(main.findViewById(flows[i]).getVisibility() == View.VISIBLE ? i : "");
		}
		assertEquals("148", shown.toString());

		click(main, R.id.overview_history);
		waitFor(() -> shown(main) instanceof CurveFragment);
		assertEquals("曲线", text(main, R.id.title_tv));
	}

	@Test
	public void theOverviewIsBuiltAgainFromASavedState() {
		MainActivity main = login("olga", "olga1234");
		waitFor(() -> shown(main) instanceof OverviewFragment);
		Bundle state = new Bundle();
		new Instrumentation().callActivityOnSaveInstanceState(main, state);
		MainActivity again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup(state).get();
		waitFor(() -> text(again, R.id.overview_tv4).length() > 0);
		assertEquals("3.90 kW", text(again, R.id.overview_tv4));
	}
}

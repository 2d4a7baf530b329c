package com.fenvevia.auto.energy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvevia.auto.energy.constant.Constant;
import com.fenvevia.auto.energy.fragment.OverviewFragment;

import org.junit.Test;

public class StationListTest extends AppTest {

	@Test
	public void listShowsTheUsersStationsAndATapOpensItsOverview() {
		MainActivity main = login("ben", "ben12345");
		ListView list = (ListView) main.findViewById(R.id.eqiup_lv);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		String[][] expected = {{"Chen Roof", "China-Shanghai"}, {"Chen Workshop", "China-Suzhou"}};
		int[] icons = {R.drawable.s1, R.drawable.s3};
		for (int i = 0; i < 2; i++) {
			View item = list.getAdapter().getView(i, null, list);
			assertEquals(expected[i][0], ((TextView) item.findViewById(R.id.list_item_tv)).getText().toString());
			assertEquals(expected[i][1], ((TextView) item.findViewById(R.id.list_item_tv1)).getText().toString());
			assertEquals(icons[i], shadowOf(item.findViewById(R.id.list_item_iv).getBackground()).getCreatedFromResId());
		}
		shadowOf(list).performItemClick(1);
		waitFor(() -> shown(main) instanceof OverviewFragment);
		assertEquals("202", Constant.getSelectStationId());
		assertEquals("概览", text(main, R.id.title_tv));
	}

	@Test
	public void userWithoutStationsSeesTheNoDataText() {
		MainActivity main = login("carl", "carl1234");
		View none = main.findViewById(R.id.equipment_none_data);
		waitFor(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.eqiup_lv).getVisibility());
		assertEquals("暂无数据", text(main, R.id.equipment_none_data));
	}
}

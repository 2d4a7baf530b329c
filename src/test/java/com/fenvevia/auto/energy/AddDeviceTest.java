/*
 * Tests adding devices through the add-equipment screen. It checks an account without the menu
 * row, an account with it, the alert each serial list produces, and then the device list and the
 * back key.
 */
package com.fenvevia.auto.energy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.fenvevia.auto.energy.fragment.AddEquipmentFragment;
import com.fenvevia.auto.energy.fragment.EquipListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AddDeviceTest extends AppTest {

	private static String alert(MainActivity main, String serials) {
		// Clearing the record makes the wait below see only the dialog that this call opens.
		ShadowAlertDialog.reset();
		type(main, R.id.et_addserial, serials);
		click(main, R.id.btn_add);
		waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		return shadowOf(alert).getTitle() + ": " + shadowOf(alert).getMessage();
	}

	@Test
	public void onlyHigherLevelsAddSerialsOneALineAndLearnWhichFailed() {
		MainActivity anna = login("anna", "anna123");
		assertEquals(View.GONE, anna.findViewById(R.id.main_left_ll6).getVisibility());

		MainActivity main = login("ben", "ben12345");
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_left_ll6).getVisibility());
		open(main, R.id.main_left_ll6, AddEquipmentFragment.class);
		// Only SN1001 is reported. The next call fails on SN9001, so this call bound it.
		assertEquals("device binding: 序列号 SN1001 不存在或已被绑定", alert(main, "SN9001\n\nSN1001"));
		assertEquals("device binding: 序列号 SN9001 不存在或已被绑定", alert(main, "SN9001"));
		assertEquals("device binding: 设备全部添加成功", alert(main, "SN9002\nSN9003"));

		click(main, R.id.btn_return);
		waitFor(() -> shown(main) instanceof EquipListFragment);
		assertEquals("设备列表", text(main, R.id.title_tv));
		android.widget.ListView list = (android.widget.ListView) main.findViewById(R.id.eqiup_lv);
		waitFor(() -> list.getAdapter() != null);
		// Five devices are expected after the additions above.
		assertEquals(5, list.getAdapter().getCount());

		open(main, R.id.main_left_ll6, AddEquipmentFragment.class);
		// Back from the add screen also returns to the device list.
		main.onBackPressed();
		waitFor(() -> shown(main) instanceof EquipListFragment);
	}
}

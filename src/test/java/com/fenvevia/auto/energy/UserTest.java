package com.fenvevia.auto.energy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvevia.auto.energy.fragment.ChangePwdFragment;
import com.fenvevia.auto.energy.fragment.UserInfoFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class UserTest extends AppTest {

	private static ListView rows(MainActivity main) {
		open(main, R.id.main_left_ll0, UserInfoFragment.class);
		ListView list = (ListView) main.findViewById(R.id.user_listview);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void profileRowsOpenThePasswordChangeAndLogOut() {
		MainActivity main = login("anna", "anna123");
		ListView list = rows(main);
		String[] names = {"用户名", "真实姓名", "电子邮箱", "公司", "部门", "电话", "修改密码", "注销登录"};
		String[] values = {"anna", "Anna Berg", "anna@example.com", "Berg GmbH", "Office", "+49 30 1234567", "", ""};
		for (int i = 0; i < names.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.item_name)).getText().toString());
			assertEquals(values[i], ((TextView) row.findViewById(R.id.item_value)).getText().toString());
		}
		shadowOf(list).performItemClick(6);
		waitFor(() -> shown(main) instanceof ChangePwdFragment);
		assertEquals("修改密码", text(main, R.id.title_tv));

		list = rows(main);
		shadowOf(list).performItemClick(7);
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确定要注销登录吗？", shadowOf(alert).getTitle().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(main::isFinishing);
		assertEquals(LoginActivity.class.getName(), nextActivity(main).getComponent().getClassName());
	}

	@Test
	public void passwordChangeChecksItsFieldsAndStoresTheNewCredentials() {
		MainActivity main = login("anna", "anna123");
		shadowOf(rows(main)).performItemClick(6);
		waitFor(() -> shown(main) instanceof ChangePwdFragment);
		Runnable change = () -> click(main, R.id.btn_change);
		// the characters that join a query's parameters
		String newPassword = "new&pw=1+%";
		assertEquals("原密码不能为空", nextToast(change));
		type(main, R.id.et_oldpassword, "wrong1");
		assertEquals("新密码不能为空", nextToast(change));
		type(main, R.id.et_newpassword, "short");
		assertEquals("密码长度须为6到16位", nextToast(change));
		type(main, R.id.et_newpassword, newPassword);
		assertEquals("请再次输入密码", nextToast(change));
		type(main, R.id.et_newpassword2, "newpass2");
		assertEquals("两次输入的密码不一致", nextToast(change));
		type(main, R.id.et_newpassword2, newPassword);
		assertEquals("the old password is wrong", nextToast(change));
		type(main, R.id.et_oldpassword, "anna123");
		assertEquals("密码修改成功", nextToast(change));
		SharedPreferences sp = main.getSharedPreferences("sp", Context.MODE_PRIVATE);
		assertEquals("anna", sp.getString("username", null));
		assertEquals(newPassword, sp.getString("password", null));
		assertEquals("", text(main, R.id.et_oldpassword));

		click(main, R.id.btn_return);
		waitFor(() -> shown(main) instanceof UserInfoFragment);
		assertEquals("用户信息", text(main, R.id.title_tv));
		login("anna", newPassword);
	}
}

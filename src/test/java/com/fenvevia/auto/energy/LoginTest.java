package com.fenvevia.auto.energy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.CheckBox;

import org.robolectric.RuntimeEnvironment;

import com.fenvevia.auto.energy.fragment.EquipListFragment;
import com.fenvevia.auto.energy.fragment.OverviewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTest {

	private LoginActivity open() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@Test
	public void rememberedCredentialsAreShownAtStart() {
		RuntimeEnvironment.getApplication().getSharedPreferences("sp", Context.MODE_PRIVATE).edit()
				.putString("isCheck", "1").putString("username", "anna").putString("password", "anna123").commit();
		LoginActivity login = open();
		assertEquals("anna", text(login, R.id.login_username));
		assertEquals("anna123", text(login, R.id.login_pwd));
		assertTrue(((CheckBox) login.findViewById(R.id.login_rb)).isChecked());
		assertEquals("登录", text(login, R.id.title_tv));
	}

	@Test
	public void userLogsInToOverviewForOneStationAndToListForSeveral() {
		MainActivity anna = login("anna", "anna123");
		assertEquals("anna", text(anna, R.id.main_left_username));
		waitFor(() -> anna.getFragmentManager().findFragmentById(R.id.menu) != null);
		assertTrue(anna.getFragmentManager().findFragmentById(R.id.menu) instanceof OverviewFragment);
		assertEquals("概览", text(anna, R.id.title_tv));

		MainActivity ben = login("ben", "ben12345");
		waitFor(() -> ben.getFragmentManager().findFragmentById(R.id.menu) != null);
		assertTrue(ben.getFragmentManager().findFragmentById(R.id.menu) instanceof EquipListFragment);
	}

	@Test
	public void loginStopsOnEmptyFieldsWrongPasswordAndNoNetwork() {
		LoginActivity login = open();
		assertEquals("用户名不能为空", nextToast(() -> click(login, R.id.login_btn)));
		type(login, R.id.login_username, "anna");
		assertEquals("密码不能为空", nextToast(() -> click(login, R.id.login_btn)));
		type(login, R.id.login_pwd, "wrong");
		assertEquals("wrong user name or password", nextToast(() -> click(login, R.id.login_btn)));
		ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("网络不可用，请检查网络连接", nextToast(() -> click(login, R.id.login_btn)));
	}
}

package com.fenvevia.auto.energy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterTest extends AppTest {

	@Test
	public void eachRuleStopsTheFormAndAValidFormRegistersAUserWhoCanLogIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.register_btn);
		RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class, nextActivity(login)).setup().get();
		type(form, R.id.et_username, "do");
		type(form, R.id.et_truename, "Dora Eck");
		type(form, R.id.et_email, "dora@example");
		type(form, R.id.et_serial, "SN9001;");
		type(form, R.id.et_company, "Eck AG");
		type(form, R.id.et_password, "12345");
		type(form, R.id.et_passwordagain, "1234567");
		Runnable register = () -> click(form, R.id.btn_register);
		assertEquals(form.getString(R.string.register_user_invalid), nextToast(register));
		type(form, R.id.et_username, "dora");
		assertEquals(form.getString(R.string.register_email_invalid), nextToast(register));
		type(form, R.id.et_email, "dora@example.com");
		assertEquals(form.getString(R.string.register_str_invalid), nextToast(register));
		type(form, R.id.et_serial, "SN9001");
		assertEquals(form.getString(R.string.register_pwd_length), nextToast(register));
		type(form, R.id.et_password, "123456");
		assertEquals(form.getString(R.string.register_pwd2_no_same), nextToast(register));
		type(form, R.id.et_passwordagain, "123456");
		assertEquals("注册成功", nextToast(register));
		assertEquals("", text(form, R.id.et_email));
		assertEquals("", text(form, R.id.et_password));
		assertEquals("dora", text(form, R.id.et_username));
		MainActivity main = login("dora", "123456");
		assertEquals("dora", text(main, R.id.main_left_username));
	}
}

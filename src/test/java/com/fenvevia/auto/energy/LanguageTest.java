package com.fenvevia.auto.energy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.PopupWindow;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LanguageTest extends AppTest {

	private LoginActivity pick(LoginActivity login, int entry) {
		click(login, R.id.select_languge);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(entry).performClick();
		assertTrue(login.isFinishing());
		return Robolectric.buildActivity(LoginActivity.class, nextActivity(login)).setup().get();
	}

	@Test
	public void pickedLanguageRestartsTheScreensInItAndGoesWithTheLogin() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		int[] entries = {R.id.pop_tv2, R.id.pop_tv3, R.id.pop_tv4, R.id.pop_tv1};
		String[][] texts = {{"Login", "English", "User name (required)"}, {"Anmelden", "Deutsch", "Benutzername (Pflicht)"},
				{"ログイン", "日本語", "ユーザー名（必須）"}, {"登录", "中文", "用户名(必填)"}};
		for (int i = 0; i < entries.length; i++) {
			LoginActivity next = pick(login, entries[i]);
			assertEquals(texts[i][0], text(next, R.id.title_tv));
			assertEquals(texts[i][1], text(login, R.id.select_languge));
			RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
			assertEquals(texts[i][2], ((EditText) register.findViewById(R.id.et_username)).getHint().toString());
			login = next;
		}
		login = pick(login, R.id.pop_tv3);
		List<String> queries = recordRequests();
		type(login, R.id.login_username, "anna");
		type(login, R.id.login_pwd, "anna123");
		click(login, R.id.login_btn);
		waitFor(() -> !queries.isEmpty());
		assertTrue(queries.get(0), queries.get(0).endsWith("&lang=3"));
	}
}

package com.fenvevia.auto.energy;

import static org.junit.Assert.assertEquals;

import com.fenvevia.auto.energy.utils.HttpRequestListener;
import com.fenvevia.auto.energy.utils.HttpUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class HttpUtilsTest extends AppTest {

	@Test
	public void failedAnswersGoToOnFailAndUnreadableOnesShowTheDataError() throws Exception {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		List<String> results = new CopyOnWriteArrayList<String>();
		HttpRequestListener listener = new HttpRequestListener() {
			public void onSucess(int requestCode, JSONObject json) {
				results.add(requestCode + " ok " + json.optString("data"));
			}

			public void onFail(int requestCode, String error) {
				results.add(requestCode + " fail " + error);
			}
		};
		recordRequests();
		answer = "<br/>{\"status\":500,\"msg\":\"server down\"}";
		HttpUtils.startRequest(activity, listener, "m=Index&a=index", 7);
		waitFor(() -> !results.isEmpty());
		assertEquals("7 fail server down", results.get(0));

		answer = "Fatal error";
		assertEquals("数据解析失败", nextToast(() -> HttpUtils.startRequest(activity, listener, "m=Index&a=index", 8)));
		assertEquals(1, results.size());
	}
}

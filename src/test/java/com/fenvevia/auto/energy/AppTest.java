package com.fenvevia.auto.energy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fenvevia.auto.energy.constant.Constant;
import com.fenvevia.auto.energy.entity.UserEntity;
import com.fenvevia.auto.energy.utils.HttpUtils;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backend.PostServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Runs the app against the backend stand-in, started afresh for each test on one loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Resolved against the working directory the tests run in.
	 */
	static final Path DATA = Path.of("stubs/server/backend/data.txt");
	protected PostServer server;
	private HttpServer recorder;
	/** What the recorder answers. */
	protected volatile String answer = "";

	static int port() throws IOException {
		// Picks a free port once per JVM and keeps it in backend.url, so every test, the recorder
		// and the app's client share one URL.
		if (System.getProperty("backend.url") == null) {
			try (ServerSocket socket = new ServerSocket(0)) {
				System.setProperty("backend.url", "http://127.0.0.1:" + socket.getLocalPort() + "/post.php?");
			}
		}
		return Integer.parseInt(System.getProperty("backend.url").replaceAll(".*:(\\d+)/.*", "$1"));
	}

	/** The data file the server starts with; a test may give its own lines. */
	protected Path data() throws IOException {
		return DATA;
	}

	static Path dataWith(String... lines) throws IOException {
		Path file = Files.createTempFile("data", ".txt");
		Files.write(file, java.util.Arrays.asList(lines));
		return file;
	}

	@Before
	public void startBackend() throws IOException {
		// Each test starts its own server from data(), so no test sees another's changes.
		server = PostServer.start(port(), data());
		// Resets static app state that would otherwise carry over between tests in one JVM.
		Constant.languge = 0;
		HttpUtils.setSid("");
		UserEntity.isNull = 0;
	}

	@After
	public void stopBackend() {
		if (server != null) {
			server.stop();
		}
		if (recorder != null) {
			recorder.stop(0);
		}
	}

	/** Puts a recorder of the queries sent in the stand-in's place; it answers with {@link #answer}. */
	protected List<String> recordRequests() throws IOException {
		// Frees the shared port for the recorder. Nulling server makes stopBackend skip it.
		server.stop();
		server = null;
		List<String> queries = new CopyOnWriteArrayList<String>();
		recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
		recorder.createContext("/post.php", exchange -> {
			// The raw query stays percent-encoded, so assertions must match the encoded form.
			queries.add(exchange.getRequestURI().getRawQuery());
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			// An empty answer gives length 0, which selects chunked encoding with no body bytes.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		recorder.start();
		return queries;
	}

	/** Runs the main looper until the condition holds, letting the stand-in's answers arrive. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// idle() runs pending main-thread work, including the callbacks that deliver HTTP
			// answers.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Fails the test after 10 s.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
	}

	/** Waits for a new toast and returns its text. */
	static String nextToast(Runnable action) {
		// Reset first, so an earlier toast cannot satisfy the wait.
		ShadowToast.reset();
		action.run();
		waitFor(() -> toast() != null);
		return toast();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Logs in through the login screen and opens the MainActivity it starts. */
	static MainActivity login(String username, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_username, username);
		type(login, R.id.login_pwd, password);
		click(login, R.id.login_btn);
		// After a successful answer the login screen finishes itself. Its next started intent
		// opens MainActivity.
		waitFor(login::isFinishing);
		return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
	}

	static Intent nextActivity(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static Fragment shown(Activity activity) {
		// Idle first, so pending fragment transactions are applied before looking up the R.id.menu
		// container.
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getFragmentManager().findFragmentById(R.id.menu);
	}

	/** Clicks a side menu row and waits until the screen it opens is shown. */
	static Fragment open(MainActivity main, int row, Class<? extends Fragment> screen) {
		click(main, row);
		waitFor(() -> screen.isInstance(shown(main)));
		return shown(main);
	}
}

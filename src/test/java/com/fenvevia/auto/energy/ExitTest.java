package com.fenvevia.auto.energy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.Permission;

import org.junit.Test;

public class ExitTest extends AppTest {

	@Test
	public void firstBackPressWarnsAndTheSecondEndsTheApp() {
		MainActivity main = login("anna", "anna123");
		assertEquals("再按一次退出程序", nextToast(main::onBackPressed));
		SecurityManager before = System.getSecurityManager();
		// keeps System.exit from ending the test run
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.onBackPressed();
			fail("the app did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		assertTrue(main.isFinishing());
	}
}

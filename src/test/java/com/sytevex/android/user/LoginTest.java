package com.sytevex.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import backend.BackendStandIn;

import com.sytevex.android.user.activity.LoginActivity;
import com.sytevex.android.user.activity.OrdersListActivity;
import com.sytevex.android.user.network.UserNetwork;
import com.sytevex.android.user.shared.SharedPreferenceTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logging in with an SMS code, and logging in again when the session has ended. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestCase {

	private final Context app = RuntimeEnvironment.getApplication();

	/** Opens the login screen and has the stand-in send a code to the phone; returns the screen. */
	private LoginActivity codeSentTo(String phone) {
		LoginActivity login = launch(LoginActivity.class, new Intent(app, LoginActivity.class));
		View codeButton = login.findViewById(R.id.loginactivity_getICNumber_button);
		// Nine digits leave the code button unclickable. The full number makes it clickable.
		type(login, R.id.loginactivity_mobile_edit, phone.substring(0, 9));
		assertFalse(codeButton.isClickable());
		type(login, R.id.loginactivity_mobile_edit, phone);
		assertTrue(codeButton.isClickable());
		click(login, R.id.loginactivity_getICNumber_button);
		waitUntil(() -> BackendStandIn.lastCode(phone) != null);
		return login;
	}

	@Test
	public void aLoginWithTheSentCodeStoresTheSessionAndCloses() {
		String phone = "13970000001";
		LoginActivity login = codeSentTo(phone);
		type(login, R.id.loginactivity_icnumber_edit, BackendStandIn.lastCode(phone));
		click(login, R.id.loginactivity_login_button);
		waitUntil(login::isFinishing);

		assertEquals(phone, BackendStandIn.user(SharedPreferenceTools.getUid()).get("username"));
		assertTrue(BackendStandIn.isSidActive(SharedPreferenceTools.getSid()));
		assertTrue(SharedPreferenceTools.getIsSidCanUse());
		assertEquals(phone, SharedPreferenceTools.getUserNumber());
	}

	@Test
	public void aWrongCodeShowsTheBackendsMessageAndStoresNothing() {
		String phone = "13970000002";
		LoginActivity login = codeSentTo(phone);
		// Adds one to the sent code and keeps six zero-padded digits. "012345" becomes "012346",
		// and "999999" wraps to 1000000 % 1000000 = 0, giving "000000". The result never equals
		// the sent code.
		String wrong = String.format("%06d", (Integer.parseInt(BackendStandIn.lastCode(phone)) + 1) % 1000000);
		type(login, R.id.loginactivity_icnumber_edit, wrong);
		click(login, R.id.loginactivity_login_button);
		waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		assertFalse(login.isFinishing());
		// A failed login leaves uid and sid empty and the usable flag false.
		assertEquals("", SharedPreferenceTools.getUid());
		assertEquals("", SharedPreferenceTools.getSid());
		assertFalse(SharedPreferenceTools.getIsSidCanUse());
	}

	@Test
	public void theResendCountdownGoesOnAfterTheUserComesBack() {
		LoginActivity login = codeSentTo("13970000004");
		// 58 seconds left shows the countdown has begun before the pause.
		waitUntil(() -> text(login, R.id.loginactivity_getICNumber_button).equals("58秒后重发"));
		pauseAndResume(login); // to read the SMS
		// The countdown must keep running through the pause and resume and end with the button
		// usable again.
		waitUntil(() -> text(login, R.id.loginactivity_getICNumber_button).equals("获取验证码"));
		assertTrue(login.findViewById(R.id.loginactivity_getICNumber_button).isClickable());
	}

	@Test
	public void anEndedSessionOnTheOrdersListOpensLogin() {
		logIn("13970000003");
		String sid = SharedPreferenceTools.getSid();
		UserNetwork.logOut(sid, null); // the session ends at the backend, the app still holds it
		waitUntil(() -> !BackendStandIn.isSidActive(sid));

		OrdersListActivity orders = launch(OrdersListActivity.class, new Intent(app, OrdersListActivity.class));
		assertEquals(LoginActivity.class.getName(), nextStarted(orders).getComponent().getClassName());
		// When the orders list finds the session ended, it starts login and clears the usable
		// flag.
		assertFalse(SharedPreferenceTools.getIsSidCanUse());
	}
}

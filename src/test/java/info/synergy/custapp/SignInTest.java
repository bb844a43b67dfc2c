/*
 * Checks the sign-in screen. A good sign-in keeps the customer's name and email on the app, and a
 * later launch skips straight to the main screen. A short number, a wrong password and a stopped
 * server are each refused. The register and forgot-password buttons open their screens.
 */
package info.synergy.custapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import info.synergyMycabs.custapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Sign in, from the launcher. */
public class SignInTest extends AppTest {

	@Test
	public void signsInAndStaysSignedInAcrossLaunches() throws Exception {
		customer("9876543210", "secret");
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.editTextmobilenumber, "9876543210");
		type(login, R.id.editText_password, "secret");
		click(login, R.id.button_login);
		waitFor(login::isFinishing);
		next(login, MainActivity.class);
		// The name and email come from the server's login answer.
		assertEquals("Asha Rao", app.getCustomerName());
		assertEquals("asha@mail.in", app.getMailid());

		LoginActivity relaunch = start(LoginActivity.class);
		// While still signed in, the sign-in screen finishes at once and hands over to the main
		// screen.
		assertTrue(relaunch.isFinishing());
		next(relaunch, MainActivity.class);
	}

	@Test
	public void refusesAShortNumberAWrongPasswordAndNoServer() throws Exception {
		customer("9876543210", "secret");
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.editTextmobilenumber, "98765");
		// A 5-digit number is refused on the screen with a field error, with no wait.
		click(login, R.id.button_login);
		assertEquals("Enter mobile number", ((EditText) login.findViewById(R.id.editTextmobilenumber)).getError().toString());

		type(login, R.id.editTextmobilenumber, "9876543210");
		type(login, R.id.editText_password, "guess");
		click(login, R.id.button_login);
		waitFor(() -> "Mobile number or password is wrong".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());

		server.stop();
		click(login, R.id.button_login);
		waitFor(() -> "No internet connection....".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void linksToRegisterAndForgotPassword() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.button_register);
		next(login, Register_Activity.class);
		click(login, R.id.button_forgot);
		next(login, Forgot_PassActivity.class);
	}
}

/*
 * Covers the forgot-password screen. A mobile number asks the server for a one-time code and
 * reveals the hidden reset section, where the new password, its repeat and the code are checked,
 * first on the screen and then by the server. The three tests cover the good path with a mismatch
 * and a wrong code along the way, a number the server does not know, and the server going away
 * partway through.
 */
package info.synergy.custapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import info.synergyMycabs.custapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Forgot password. */
public class ForgotPasswordTest extends AppTest {

	@Test
	public void changesThePasswordWithTheOneTimeCode() throws Exception {
		// The customer must exist before the code is asked for. The reset section stays GONE until
		// the server accepts the number.
		customer("9876543210", "old");
		Forgot_PassActivity f = start(Forgot_PassActivity.class);
		View reset = f.findViewById(R.id.layoutRepassword);
		assertEquals(View.GONE, reset.getVisibility());
		type(f, R.id.editText_pswrd, "9876543210");
		click(f, R.id.button_password);
		waitFor(() -> reset.getVisibility() == View.VISIBLE);

		type(f, R.id.edit_forgotnewPswrd, "new pass");
		// The repeat differs by one letter, so the screen flags it at once; no wait is needed.
		type(f, R.id.edit_forgotREPswrd, "new pas");
		click(f, R.id.button_submitcodepasswrd);
		assertEquals("Password mis-matched", ((EditText) f.findViewById(R.id.edit_forgotREPswrd)).getError().toString());

		String otp = lastSms("9876543210");
		type(f, R.id.edit_forgotREPswrd, "new pass");
		// The wrong code is chosen to differ from the real one whatever that is: 2222 when the SMS
		// code is 1111, else 1111.
		type(f, R.id.edit_paswrdvCode, otp.equals("1111") ? "2222" : "1111");
		click(f, R.id.button_submitcodepasswrd);
		waitFor(() -> "Verification code not matched. Try again.".equals(ShadowToast.getTextOfLatestToast()));

		type(f, R.id.edit_paswrdvCode, otp);
		click(f, R.id.button_submitcodepasswrd);
		waitFor(() -> "Password has been Changed.".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(f.isFinishing());
		// Signing in with the new password, its space URL-encoded, now gets an answer with the *
		// separators of a successful login.
		assertTrue(call("MOBILE_LOGIN.aspx?MOBILENO=9876543210&PASSWORD=new%20pass&IMEINO=NA").contains("*"));
	}

	@Test
	public void refusesAnUnknownNumber() throws Exception {
		Forgot_PassActivity f = start(Forgot_PassActivity.class);
		// 9123456780 was never made a customer, so the error lands on the mobile field and the
		// reset section stays hidden.
		type(f, R.id.editText_pswrd, "9123456780");
		click(f, R.id.button_password);
		EditText mobile = (EditText) f.findViewById(R.id.editText_pswrd);
		waitFor(() -> mobile.getError() != null && mobile.getError().toString().equals("Mobile number not valid"));
		assertEquals(View.GONE, f.findViewById(R.id.layoutRepassword).getVisibility());
	}

	@Test
	public void saysSoWhenTheServerCannotBeReached() throws Exception {
		customer("9876543210", "old");
		Forgot_PassActivity f = start(Forgot_PassActivity.class);
		View reset = f.findViewById(R.id.layoutRepassword);
		type(f, R.id.editText_pswrd, "9876543210");
		click(f, R.id.button_password);
		waitFor(() -> reset.getVisibility() == View.VISIBLE);
		// The code has already been sent, so stopping the server now makes the check fail on the
		// connection rather than on the code, and the screen stays open.
		server.stop();
		type(f, R.id.edit_forgotnewPswrd, "new pass");
		type(f, R.id.edit_forgotREPswrd, "new pass");
		type(f, R.id.edit_paswrdvCode, lastSms("9876543210"));
		click(f, R.id.button_submitcodepasswrd);
		waitFor(() -> "No internet connection....".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(f.isFinishing());

		// Toasts are cleared so the next wait can only be met by a new toast. Cancel hides the
		// reset section, and asking again with no server brings the toast while the section stays
		// hidden.
		ShadowToast.reset();
		click(f, R.id.button_Canclecodepasswrd);
		click(f, R.id.button_password);
		waitFor(() -> "No internet connection....".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, reset.getVisibility());
	}
}

/*
 * Drives the registration form. It covers the checks on the fields, the server's answer that
 * reveals the verification code section and stores a token, and a wrong code, a resend and the
 * right code that end on the main screen. It also covers the server going away before the check, a
 * refused number or referral code, and the camera photo upload. form() starts a fresh
 * Register_Activity with fixed name, email and password and the given mobile, confirmation and
 * referral code; error() reads a field's error text, or null when there is none.
 */
package info.synergy.custapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import info.synergyMycabs.custapp.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register, verify the code (or resend it), and the registration photo. */
public class RegisterTest extends AppTest {

	private Register_Activity form(String mobile, String confirm, String refcode) {
		Register_Activity reg = start(Register_Activity.class);
		type(reg, R.id.editTextfirstname, "Ravi Kumar");
		type(reg, R.id.editTextmobilenumber, mobile);
		type(reg, R.id.editText_email, "ravi@mail.in");
		type(reg, R.id.editText_password, "pass1");
		type(reg, R.id.editText_ID, confirm);
		type(reg, R.id.editText_refralcode, refcode);
		return reg;
	}

	private static String error(Activity a, int id) {
		CharSequence e = ((EditText) a.findViewById(id)).getError();
		return e == null ? null : e.toString();
	}

	@Test
	public void registersThenVerifiesTheCodeAfterAWrongOneAndAResend() throws Exception {
		Register_Activity reg = form("9000000001", "pass2", "");
		click(reg, R.id.btnregtdata);
		// Neither check needs a wait, so both are made on the screen. pass1 against pass2 fails
		// the confirmation, then blanking the name brings the name error.
		assertEquals("Password not matched", error(reg, R.id.editText_ID));
		type(reg, R.id.editTextfirstname, "");
		click(reg, R.id.btnregtdata);
		assertEquals("Enter name", error(reg, R.id.editTextfirstname));

		type(reg, R.id.editTextfirstname, "Ravi Kumar");
		type(reg, R.id.editText_ID, "pass1");
		click(reg, R.id.btnregtdata);
		// The button label turning to Register marks the verification step. The code section is
		// shown, a Send Verification Code dialog is the latest, and a token is already stored.
		waitFor(() -> text(reg, R.id.btnregtdata).equals("Register"));
		assertEquals(View.VISIBLE, reg.findViewById(R.id.relativeLayout9).getVisibility());
		assertEquals("Send Verification Code",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView_confirmation)).getText().toString());
		assertNotNull(app.getSharedPreferences("detail", 0).getString("Token", null));
		String first = lastSms("9000000001");

		// The wrong code is chosen to differ from the sent one: 2222 when it is 1111, else 1111.
		type(reg, R.id.editText_verificationCode_value, first.equals("1111") ? "2222" : "1111");
		click(reg, R.id.btnregtdata);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "Verification code not matched"
				.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

		click(reg, R.id.button_resendCode);
		// The resend is done once a second SMS is logged. Split on "SMS to", two messages give
		// three pieces, counting the empty one before the first.
		waitFor(() -> sms.toString().split("SMS to").length == 3);
		type(reg, R.id.editText_verificationCode_value, lastSms("9000000001"));
		click(reg, R.id.btnregtdata);
		waitFor(reg::isFinishing);
		next(reg, MainActivity.class);
		// The verified account can now sign in, so the login answer is not 0.
		assertNotEquals("0", call("MOBILE_LOGIN.aspx?MOBILENO=9000000001&PASSWORD=pass1&IMEINO=NA"));
	}

	@Test
	public void saysSoWhenTheCodeCannotBeChecked() throws Exception {
		Register_Activity reg = form("9000000005", "pass1", "");
		click(reg, R.id.btnregtdata);
		waitFor(() -> text(reg, R.id.btnregtdata).equals("Register"));
		// The server stops after the code was sent, so the check itself fails. The verifying
		// dialog closes, a toast reports no connection and the form stays open.
		server.stop();
		type(reg, R.id.editText_verificationCode_value, lastSms("9000000005"));
		click(reg, R.id.btnregtdata);
		Dialog verifying = ShadowDialog.getLatestDialog();
		waitFor(() -> "No internet connection....".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(verifying.isShowing());
		assertFalse(reg.isFinishing());
	}

	@Test
	public void refusesARegisteredNumberAndAnUnknownReferralCode() throws Exception {
		customer("9000000002", "x");
		// Both cases must get the same dialog: 9000000002 is already a customer, and 9111111111 is
		// no registered referrer.
		for (String[] mobileAndRef : new String[][] {{"9000000002", ""}, {"9000000003", "9111111111"}}) {
			Register_Activity reg = form(mobileAndRef[0], "pass1", mobileAndRef[1]);
			click(reg, R.id.btnregtdata);
			// The dialog seen before the click is kept, so the wait is for a new one and not the
			// previous loop's.
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
			assertEquals("Referral Code/Mobile Number Already Registered.",
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		}
	}

	@Test
	public void uploadsThePhotoTakenWithTheCamera() throws Exception {
		Register_Activity reg = form("9000000004", "pass1", "");
		click(reg, R.id.imageView_profile);
		// The negative button of the photo choice opens the camera with the image-capture action.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> shadowOf(reg).peekNextStartedActivityForResult() != null);
		Intent camera = shadowOf(reg).getNextStartedActivityForResult().intent;
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		File storage = Environment.getExternalStorageDirectory();
		// The first result comes while storage points to a missing folder, so saving fails with a
		// toast. The second comes after storage is restored, and is saved, uploaded under
		// mobile/CI and shown.
		ShadowEnvironment.setExternalStorageDirectory(new File(storage, "unmounted").toPath());
		shadowOf(reg).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertEquals("Unable to save the photo", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		shadowOf(reg).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		waitFor(() -> server.images.containsKey("9000000004/CI"));
		waitFor(() -> ((ImageView) reg.findViewById(R.id.imageView_profile)).getDrawable() != null);
	}
}

/*
 * Checks the screens reached from the main menu of a signed-in customer who has 250 credit points:
 * fare chart and offers, the profile with its details and photo from the gallery or the camera,
 * redeeming points, and logging out. The @Before method sets up the customer and starts the main
 * screen into the field main, which each test opens its pages from. profile() opens the profile
 * page and waits until the balance reads 250 before handing it back.
 */
package info.synergy.custapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import info.synergyMycabs.custapp.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The fare chart, the profile with its photo, redeeming credits, and logging out. */
public class ProfileTest extends AppTest {
	MainActivity main;

	@Before
	public void signedInCustomer() throws Exception {
		customer("9876543210", "pw");
		// Credit is given after the customer is created, since the server takes credit only for a
		// registered mobile.
		server.command("credit 9876543210 250");
		signedIn("9876543210");
		main = start(MainActivity.class);
	}

	private ProfileFragment profile() throws Exception {
		shadowOf(main).clickMenuItem(R.id.menu_profile);
		ProfileFragment profile = next(main, ProfileFragment.class);
		// The balance is filled from the server, so the wait keeps tests from reading the page
		// before that answer arrives.
		waitFor(() -> text(profile, R.id.textView_Crdbal).equals("250"));
		return profile;
	}

	@Test
	public void opensTheFareChartAndTheOffersFromTheMenu() {
		shadowOf(main).clickMenuItem(R.id.menu_farechart);
		FareChart_Activity fares = next(main, FareChart_Activity.class);
		// The city spinner holds five entries, and the car types list Sedan third, at index 2.
		assertEquals(5, ((Spinner) fares.findViewById(R.id.spinner_city)).getAdapter().getCount());
		assertEquals("Sedan", ((Spinner) fares.findViewById(R.id.spinner_cartype)).getAdapter().getItem(2));

		shadowOf(main).clickMenuItem(R.id.menu_offers);
		OfferBox_activity offers = next(main, OfferBox_activity.class);
		offers.onBackPressed();
		assertTrue(offers.isFinishing());
	}

	@Test
	public void showsTheCustomerAndUploadsAPhotoFromTheGallery() throws Exception {
		ProfileFragment profile = profile();
		assertEquals("Asha Rao", text(profile, R.id.textView_name));
		assertEquals("9876543210", text(profile, R.id.textView_mobileNUM));
		assertEquals("asha@mail.in", text(profile, R.id.editText_mailID));

		// A small JPEG is written to the cache, so the path that the gallery cursor returns points
		// to a real file that can be decoded.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Uri chosen = Uri.parse("content://gallery.app/picture/7");
		// The content resolver answers the chosen URI with a cursor whose DATA column, at index 0,
		// is that file's path. The saved image_data equalling that path below shows the profile
		// resolves the URI this way.
		shadowOf(app.getContentResolver()).setCursor(chosen, new BaseCursor() {
			public boolean moveToFirst() { return true; }
			public int getColumnIndex(String column) { return column.equals(MediaStore.Images.Media.DATA) ? 0 : -1; }
			public String getString(int column) { return column == 0 ? picture.getPath() : null; }
			public void close() { }
		});
		click(profile, R.id.imageView_profile);
		// The positive button of the photo dialog picks the gallery; the negative one, used in the
		// next test, picks the camera.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(profile).peekNextStartedActivityForResult() != null);
		Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
		shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(chosen));
		// The upload is stored under mobile/UserProfile. The picture is then shown and its path
		// kept in the MyPrefs preferences.
		waitFor(() -> server.images.containsKey("9876543210/UserProfile"));
		waitFor(() -> ((ImageView) profile.findViewById(R.id.imageView_profile)).getDrawable() != null);
		assertEquals(picture.getPath(), app.getSharedPreferences("MyPrefs", 0).getString("image_data", null));
	}

	@Test
	public void saysSoWhenTheCameraPhotoCannotBeStored() throws Exception {
		ProfileFragment profile = profile();
		// Pointing external storage at a folder that does not exist makes saving the camera photo
		// fail, so the screen toasts and keeps no path.
		ShadowEnvironment.setExternalStorageDirectory(new File(Environment.getExternalStorageDirectory(), "unmounted").toPath());
		click(profile, R.id.imageView_profile);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> shadowOf(profile).peekNextStartedActivityForResult() != null);
		Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertEquals("Unable to save the photo", ShadowToast.getTextOfLatestToast());
		assertNull(app.getSharedPreferences("MyPrefs", 0).getString("image_data", null));
	}

	@Test
	public void redeemsCreditsWithinTheBalance() throws Exception {
		ProfileFragment profile = profile();
		// Each try gives an amount, a description and the expected toast. 50 is below the 100
		// minimum, and Fuel is refused with the description prompt. 150 out of 250 succeeds and
		// leaves 100, so a second 150 is more than the balance.
		String[][] tries = {{"50", "Fuel bill", "Enter minimum 100 points"}, {"150", "Fuel", "Enter Description"},
				{"150", "Fuel bill", "Success"}, {"150", "Fuel bill", "Insufficient balance"}};
		for (String[] t : tries) {
			click(profile, R.id.layoutredeem);
			Dialog redeem = ShadowDialog.getLatestDialog();
			((TextView) redeem.findViewById(R.id.editTextdialog)).setText(t[0]);
			((TextView) redeem.findViewById(R.id.editText_description)).setText(t[1]);
			redeem.findViewById(R.id.declineButton).performClick();
			waitFor(() -> t[2].equals(ShadowToast.getTextOfLatestToast()));
			// Clearing the toast keeps a later wait from being met by the toast of an earlier try.
			ShadowToast.reset();
		}
		// Only the successful try spent points: 250 − 150 = 100.
		assertEquals("100", call("MOBILE_MYCREDITS.aspx?IMEINO=NA&MOBILENO=9876543210"));
	}

	@Test
	public void logsOutToTheSignInForm() throws Exception {
		ProfileFragment profile = profile();
		// Logging out finishes both the profile and the main screen, drops Token from the detail
		// preferences and opens the sign-in form.
		click(profile, R.id.button_logout);
		waitFor(main::isFinishing);
		assertTrue(profile.isFinishing());
		assertFalse(app.getSharedPreferences("detail", 0).contains("Token"));
		LoginActivity login = next(profile, LoginActivity.class);
		assertFalse(login.isFinishing());
	}
}

/*
 * Robolectric tests that drive the booking screens against the local CabServer that AppTest starts
 * for each test. Before each test a customer is signed in and two coupons are added. book() fakes
 * the GPS fix, fills the main screen, presses a booking button and opens the
 * CompleteBooking_activity that was started. What the server stored is read back through
 * MOBILE_LASTBOOKING. The Looper is idled so that results posted by worker threads run inside the
 * test.
 */
package info.synergy.custapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import info.synergyMycabs.custapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Book a cab now or later from the main screen, with a coupon picked from the offers. */
public class BookingTest extends AppTest {

	/**
	 * Two coupons, so the offer grid is expected to hold exactly 2 cells.
	 */
	@Before
	public void customerAndCoupons() {
		signedIn("9876543210");
		server.command("coupon FIRST50 50 31-Dec-2027");
		server.command("coupon RIDE20 20 31-Jan-2028");
	}

	/**
	 * The last known GPS location is set before MainActivity starts, so the booking button finds a
	 * location.
	 */
	private CompleteBooking_activity book(int button, double latitude, double longitude) {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		MainActivity main = start(MainActivity.class);
		type(main, R.id.editText_pickaddress, "Station Road");
		type(main, R.id.editText_dropaddress, "Airport");
		click(main, R.id.radio_sedan);
		click(main, button);
		// next() checks that the started Intent targets CompleteBooking_activity, then builds that
		// screen from the same Intent and its extras.
		return next(main, CompleteBooking_activity.class);
	}

	private static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	/**
	 * The view check is needed because the latest dialog may be an earlier one that lacks this id.
	 */
	private static void waitForDialogText(int id, String text) throws Exception {
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(id) != null && dialogText(id).equals(text));
	}

	@Test
	public void booksNowWithACouponFromTheOffers() throws Exception {
		// A location that the booking rules accept, unlike the three tried in
		// refusesWhatTheBookingRulesForbid.
		CompleteBooking_activity b = book(R.id.btnbookNow, 21.2514, 81.6296);
		assertEquals("Asha Rao", text(b, R.id.editText_namedrop));
		assertEquals("9876543210", text(b, R.id.editText_mobiledrop));
		assertEquals("Station Road", text(b, R.id.textView_pickupvalue));
		assertEquals("SEDAN", text(b, R.id.textView_cartypedrop));
		click(b, R.id.textView_datedrop);
		// A ride-now booking refuses a date change.
		assertEquals("Do not permit in ridenow.", ShadowToast.getTextOfLatestToast());

		click(b, R.id.editText_promocodedrop);
		IntentForResult offers = shadowOf(b).getNextStartedActivityForResult();
		OfferBox_activity box = start(OfferBox_activity.class, offers.intent);
		GridView grid = (GridView) box.findViewById(R.id.gridView_offer);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		// Position 1 is the second coupon, which the assertion below expects to be RIDE20.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		assertTrue(box.isFinishing());
		// Robolectric does not carry results between separately built activities, so the offer
		// screen's result Intent is handed to b by hand.
		shadowOf(b).receiveResult(offers.intent, Activity.RESULT_OK, shadowOf(box).getResultIntent());
		assertEquals("RIDE20", text(b, R.id.editText_promocodedrop));

		click(b, R.id.button_jobsubmit);
		Dialog number = ShadowDialog.getLatestDialog();
		((TextView) number.findViewById(R.id.editTextdialog)).setText("98765");
		number.findViewById(R.id.declineButton).performClick();
		assertEquals("Please Enter mobile number", ShadowToast.getTextOfLatestToast());
		((TextView) number.findViewById(R.id.editTextdialog)).setText("9123456789");
		number.findViewById(R.id.declineButton).performClick();
		waitForDialogText(R.id.textView_jobsubmit, "Thanks! Your Booking has been Accepted.");
		String booked = call("MOBILE_LASTBOOKING.aspx?CALLERID=9876543210");
		// 1001 is the first job number on a fresh server, and the date has the form day-month-year
		// followed by the time.
		assertTrue(booked, booked.matches("1001\\*Asha Rao\\*Station Road\\*Airport\\*\\d+-\\w+-\\d{4} .*"));
		ShadowDialog.getLatestDialog().findViewById(R.id.button_completejob).performClick();
		assertTrue(b.isFinishing());
	}

	private static void pickDate(CompleteBooking_activity b, Calendar date) {
		click(b, R.id.textView_datedrop);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pickTime(CompleteBooking_activity b, int hour, int minute) {
		click(b, R.id.textView_timedrop);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(hour, minute);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void booksLaterOnTheDateAndTimePickedButNeverBeforeNow() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// a zone where it is now 3 PM, whenever the test runs: hours before now's are PM, and AM is the next day
		int offset = Math.floorMod(15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 12, 24) - 12;
		// Changes the default zone for the app and every Calendar in this test; the finally block
		// restores it so other tests keep the usual zone.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (offset < 0 ? "" : "+") + offset));
		try {
			CompleteBooking_activity b = book(R.id.btnbooklater, 22.0797, 82.1409);
			String back = "Back Date and Time not Allowed. Please Select Correct Time or Date";
			// 14:00 today is an hour before 15:00, so submitting is refused.
			pickTime(b, 14, 0);
			click(b, R.id.button_jobsubmit);
			assertEquals(back, dialogText(R.id.textView_toastmessage));

			// as text, one of these two at least sorts on the wrong side of today
			Calendar past = Calendar.getInstance();
			past.add(Calendar.YEAR, -1);
			// A date a year back; the booking must be refused whichever way its date text sorts
			// against today's.
			past.set(Calendar.DAY_OF_MONTH, 9);
			pickDate(b, past);
			click(b, R.id.button_jobsubmit);
			assertEquals(back, dialogText(R.id.textView_toastmessage));

			Calendar later = Calendar.getInstance();
			// The day is set to 1 before adding the month, so 31 January becomes 1 February rather
			// than rolling into March.
			later.set(Calendar.DAY_OF_MONTH, 1);
			later.add(Calendar.MONTH, 1);
			pickDate(b, later);
			// The date text has no leading zeros and ends with a space; 1 February 2027 shows as
			// "1-2-2027 ".
			String shown = "1-" + (later.get(Calendar.MONTH) + 1) + "-" + later.get(Calendar.YEAR) + " ";
			assertEquals(shown, text(b, R.id.textView_datedrop));
			// Picking a time on a later date leaves the date text as it was.
			pickTime(b, 11, 30);
			assertEquals(shown, text(b, R.id.textView_datedrop));
			pickTime(b, 13, 0);
			assertEquals("01:00 PM", text(b, R.id.textView_timedrop));
			click(b, R.id.button_jobsubmit);
			ShadowDialog.getLatestDialog().findViewById(R.id.button_notsubmit).performClick();
			waitForDialogText(R.id.textView_jobsubmit, "Thanks! Your Booking has been Accepted.");
			String booked = call("MOBILE_LASTBOOKING.aspx?CALLERID=9876543210");
			// The server stores the date as dd-MMM-yyyy in the default locale followed by the
			// time, e.g. "01-Feb-2027 01:00 PM".
			assertTrue(booked, booked.endsWith("*" + new SimpleDateFormat("dd-MMM-yyyy").format(later.getTime()) + " 01:00 PM"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void refusesWhatTheBookingRulesForbid() throws Exception {
		// No GPS fix was set on this path, so booking is refused at once.
		MainActivity main = start(MainActivity.class);
		click(main, R.id.btnbookNow);
		assertEquals("Your location is not available yet.", ShadowToast.getTextOfLatestToast());

		// Each location is refused at submit time with the same message.
		for (double[] outside : new double[][] {{28.6139, 77.2090}, {21.6, 81.64}, {22.3, 82.14}}) {
			CompleteBooking_activity b = book(R.id.btnbookNow, outside[0], outside[1]);
			click(b, R.id.button_jobsubmit);
			assertEquals("Cab service not avilable for this location", dialogText(R.id.textView_toastmessage));
		}

		CompleteBooking_activity b = book(R.id.btnbookNow, 21.2514, 81.6296);
		click(b, R.id.textView_timedrop);
		// Cancelling the time picker must leave the form usable.
		ShadowDialog.getLatestDialog().cancel();
		type(b, R.id.editText_namedrop, "");
		click(b, R.id.button_jobsubmit);
		assertEquals("Please Enter name and number", ShadowToast.getTextOfLatestToast());

		type(b, R.id.editText_namedrop, "Asha Rao");
		click(b, R.id.editText_promocodedrop);
		IntentForResult offers = shadowOf(b).getNextStartedActivityForResult();
		OfferBox_activity box = start(OfferBox_activity.class, offers.intent);
		// Backing out of the offers without a pick returns "NA"; the test then substitutes a code
		// the server does not know.
		box.onBackPressed();
		Intent back = shadowOf(box).getResultIntent();
		assertEquals("NA", back.getStringExtra("valueInfo"));
		shadowOf(b).receiveResult(offers.intent, Activity.RESULT_OK, back.putExtra("valueInfo", "GONE10"));
		click(b, R.id.button_jobsubmit);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_notsubmit).performClick();
		waitForDialogText(R.id.textView_toastmessage, "Referral code not valid. Please Try Again");
		// A refused coupon leaves no booking stored on the server.
		assertEquals("", call("MOBILE_LASTBOOKING.aspx?CALLERID=9876543210"));

		// With the server stopped, the offer screen's loading dialog closes with the connection
		// toast, and a submit shows the same message in its dialog.
		server.stop();
		click(b, R.id.editText_promocodedrop);
		start(OfferBox_activity.class, shadowOf(b).getNextStartedActivityForResult().intent);
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		assertEquals("No internet connection....", ShadowToast.getTextOfLatestToast());
		click(b, R.id.button_jobsubmit);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_notsubmit).performClick();
		waitForDialogText(R.id.textView_toastmessage, "No internet connection....");
	}
}

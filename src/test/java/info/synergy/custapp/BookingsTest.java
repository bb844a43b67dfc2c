/*
 * Drives the customer's ride screens through the app menu against the booking server: the open
 * bookings list and cancelling from it, the history list with each ride's status and rating, the
 * rating dialog for a completed ride, and the last-ride rating screen. The @Before method books
 * the rides that all three tests start from. Two helpers are shared. page() opens a menu page and
 * waits for its list. row() renders one row and clicks it, so the test can follow the activity or
 * dialog the click opens.
 */
package info.synergy.custapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import info.synergyMycabs.custapp.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My bookings, cancelling one, the history with its rating, and rating the last ride. */
public class BookingsTest extends AppTest {

	/**
	 * Job numbers are expected to follow booking order from 1001. The signed-in mobile gets 1001
	 * Station Road, 1002 Civil Lines and 1003 Telibandha; the fourth ride belongs to another
	 * mobile, so every list must filter by caller. Completing 1002 leaves this mobile two Booked
	 * rides and one Completed.
	 */
	@Before
	public void rides() throws Exception {
		signedIn("9876543210");
		ride("9876543210", "Station%20Road");
		ride("9876543210", "Civil%20Lines");
		ride("9876543210", "Telibandha");
		ride("9000000009", "Elsewhere");
		server.command("complete 1002");
	}

	/**
	 * The menu click on a started main screen leads to a new MainActivity that hosts the page. The
	 * list's adapter may be set after the activity starts, hence the wait before the list is
	 * handed back.
	 */
	private ListView page(int menuItem, int list) throws Exception {
		MainActivity main = start(MainActivity.class);
		shadowOf(main).clickMenuItem(menuItem);
		MainActivity page = next(main, MainActivity.class);
		ListView rows = (ListView) page.findViewById(list);
		waitFor(() -> rows.getAdapter() != null);
		return rows;
	}

	/**
	 * The row view is built straight from the adapter, so it does not depend on the list having
	 * laid out its children. It is then passed to the item click listener, with the position also
	 * standing as the id.
	 */
	private static View row(ListView rows, int position) {
		View row = rows.getAdapter().getView(position, null, rows);
		rows.performItemClick(row, position, position);
		return row;
	}

	@Test
	public void listsBookedRidesAndCancelsOne() throws Exception {
		ListView rows = page(R.id.menu_bookings, R.id.list_data);
		// Only the two Booked rides of this mobile are listed; the completed 1002 and the other
		// mobile's 1004 are left out.
		assertEquals(2, rows.getAdapter().getCount());
		// Position 1 is the second Booked ride, Telibandha (job 1003), and clicking it opens the
		// cancel screen.
		View row = row(rows, 1);
		assertEquals("Telibandha", ((TextView) row.findViewById(R.id.pikadd)).getText().toString());
		// The cancel screen is started by the page's activity, reached through the list's context.
		Canceljob_activity cancel = next((android.app.Activity) rows.getContext(), Canceljob_activity.class);
		assertEquals("1003", text(cancel, R.id.textView_jobid));
		assertEquals("Telibandha", text(cancel, R.id.textView_pickupvalue));
		assertEquals("20-Dec-2026 09:30 AM", text(cancel, R.id.textView_timedrop));
		click(cancel, R.id.button_cancel);
		waitFor(cancel::isFinishing);
		assertEquals("Your booking has been cancelled.", ShadowToast.getTextOfLatestToast());
		// With 1003 cancelled, 1001 is the only Booked ride left, so the last-booking answer
		// starts with it.
		assertTrue(call("MOBILE_LASTBOOKING.aspx?CALLERID=9876543210").startsWith("1001*"));

		// The cancel screen is started again by hand for 1003, which is no longer Booked, so the
		// server refuses and the failure toast appears.
		Canceljob_activity again = start(Canceljob_activity.class, new Intent(app, Canceljob_activity.class)
				.putExtra("Jobnumber", "1003").putExtra("Ptime", "").putExtra("JObPickadd", ""));
		click(again, R.id.button_cancel);
		waitFor(() -> "The booking could not be cancelled.".equals(ShadowToast.getTextOfLatestToast()));

		// With the server stopped, opening bookings must close the loading dialog and show the
		// no-connection toast instead of a list.
		server.stop();
		MainActivity main = start(MainActivity.class);
		shadowOf(main).clickMenuItem(R.id.menu_bookings);
		next(main, MainActivity.class);
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		assertEquals("No internet connection....", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showsTheHistoryAndRatesACompletedRide() throws Exception {
		// Cancelling 1003 first gives the history one ride of each status in booking order: 1001
		// Booked, 1002 Completed, 1003 Cancelled. None is rated yet, so every bar shows 0.
		call("MOBILE_CANCELBOOKING.aspx?JOBNO=1003");
		ListView rows = page(R.id.menu_history, R.id.list_data_history);
		assertEquals(3, rows.getAdapter().getCount());
		String[] status = {"Booked", "Completed", "Cancelled"};
		for (int i = 0; i < 3; i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			assertEquals(status[i], ((TextView) row.findViewById(R.id.textViewbookingstatus)).getText().toString());
			assertEquals(0, ((RatingBar) row.findViewById(R.id.ratingBar_job)).getRating(), 0);
		}
		// Clicking the Booked row opens no dialog; only the completed ride offers rating.
		row(rows, 0);
		assertNull(ShadowDialog.getLatestDialog());

		row(rows, 1);
		Dialog rate = ShadowDialog.getLatestDialog();
		// Submitting with no stars is refused by a toast and leaves the dialog open. Only after 4
		// stars and a comment are set does the submit go through and the page finish.
		rate.findViewById(R.id.declineButton_rate).performClick();
		assertEquals("Please rate your ride", ShadowToast.getTextOfLatestToast());
		((RatingBar) rate.findViewById(R.id.ratingBar_completejob)).setRating(4);
		((TextView) rate.findViewById(R.id.editText_suggestionrate)).setText("Polite driver");
		rate.findViewById(R.id.declineButton_rate).performClick();
		android.app.Activity page = (android.app.Activity) rows.getContext();
		waitFor(page::isFinishing);
		// The history row for 1002 now ends in the rating 4.0. Civil Lines comes back decoded from
		// the %20 sent when booking.
		assertTrue(call("MOBILE_BOOKINGHISTORY.aspx?CALLERID=9876543210").contains("1002*Asha Rao*9876543210*Civil Lines*Airport*20-Dec-2026 09:30 AM*Completed*4.0"));

		rows = page(R.id.menu_history, R.id.list_data_history);
		assertEquals(4, ((RatingBar) rows.getAdapter().getView(1, null, rows).findViewById(R.id.ratingBar_job)).getRating(), 0);
		row(rows, 1);
		// Once rated, the row opens no new dialog, so the latest dialog is still the one from
		// before.
		assertTrue(ShadowDialog.getLatestDialog() == rate);
	}

	@Test
	public void ratesTheLastRide() throws Exception {
		// The screen takes job number, fare and distance as extras, and shows the distance with a
		// Km suffix.
		Ratinglastjop last = start(Ratinglastjop.class, new Intent(app, Ratinglastjop.class)
				.putExtra("jobnumber", "1002").putExtra("jobfare", "180").putExtra("jobdist", "12.5"));
		assertEquals("12.5Km", text(last, R.id.textViewdist));
		assertEquals("180", text(last, R.id.textbill));
		// With no stars the refusal toast is there at once, with no wait.
		click(last, R.id.submitbutton);
		assertEquals("Please rate your ride", ShadowToast.getTextOfLatestToast());
		((RatingBar) last.findViewById(R.id.ratingBar1)).setRating(5);
		click(last, R.id.submitbutton);
		waitFor(last::isFinishing);
		assertTrue(call("MOBILE_BOOKINGHISTORY.aspx?CALLERID=9876543210").contains("*Completed*5.0"));

		// Job 999 is not known to the server, so the feedback is refused and the screen shows the
		// not-sent toast.
		Ratinglastjop unknown = start(Ratinglastjop.class, new Intent(app, Ratinglastjop.class)
				.putExtra("jobnumber", "999").putExtra("jobfare", "0").putExtra("jobdist", "0"));
		((RatingBar) unknown.findViewById(R.id.ratingBar1)).setRating(3);
		click(unknown, R.id.submitbutton);
		waitFor(() -> "FeedBack not Send".equals(ShadowToast.getTextOfLatestToast()));
	}
}

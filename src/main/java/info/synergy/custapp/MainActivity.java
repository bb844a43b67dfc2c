/*
 * Hosts the booking screen or one of two booking lists, chosen by the "page" extra. The menu
 * restarts this same activity with a page, so each page is its own instance and finishing one
 * leaves the others open. Every instance registers logoutReceiver, so one
 * "com.package.ACTION_LOGOUT" broadcast finishes all open instances. Only the instance with no
 * page schedules the repeating alarm.
 */
package info.synergy.custapp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import info.synergyMycabs.custapp.R;

/**
 * The main screen: books a cab, or shows My Bookings or the Booking History when started with
 * the extra "page", so that a page that finishes its activity closes only itself.
 */
public class MainActivity extends FragmentActivity {
	/**
	 * Each instance holds its own receiver; registration in onCreate and removal in onDestroy have
	 * to stay paired.
	 */
	private final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Registered before the page is chosen, so even a page screen closes on logout.
		registerReceiver(logoutReceiver, new IntentFilter("com.package.ACTION_LOGOUT"));
		String page = getIntent().getStringExtra("page");
		// After a restore the fragment manager puts back the earlier fragment itself; adding one
		// here would stack a second on top.
		if (savedInstanceState == null) {
			// Any other value, such as "X" or no extra, falls back to BookNowFragment.
			Fragment fragment = "MyBookings".equals(page) ? new MyBookings()
					: "MyBookingHistory".equals(page) ? new MyBookingHistory() : new BookNowFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commit();
		}
		// Only page screens show the Up arrow; its home item just finishes that page.
		if (page != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		} else {
			// the offer notification: AlarmReceiver starts MyService every fifteen minutes
			PendingIntent alarm = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), 0);
			((AlarmManager) getSystemService(ALARM_SERVICE)).setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
					SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
					AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarm);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy(), which pairs with the registration in onCreate.
		unregisterReceiver(logoutReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.menu_bookings:
			startActivity(new Intent(this, MainActivity.class).putExtra("page", "MyBookings"));
			return true;
		case R.id.menu_history:
			startActivity(new Intent(this, MainActivity.class).putExtra("page", "MyBookingHistory"));
			return true;
		case R.id.menu_offers:
			startActivity(new Intent(this, OfferBox_activity.class).putExtra("valueId", "b"));
			return true;
		case R.id.menu_farechart:
			startActivity(new Intent(this, FareChart_Activity.class));
			return true;
		case R.id.menu_profile:
			startActivity(new Intent(this, ProfileFragment.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}

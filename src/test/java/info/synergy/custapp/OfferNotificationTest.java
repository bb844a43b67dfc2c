/*
 * Sets an offer on the server, opens the main screen as a signed-in customer, and follows the
 * repeating alarm it schedules. Firing the alarm's PendingIntent starts MyService, and running
 * that service posts notification 1. The notification's content intent opens the offer screen,
 * which shows the offer's title and text split at the |.
 */
package info.synergy.custapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import info.synergyMycabs.custapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The alarm that the main screen sets brings the server's offer as a notification. */
public class OfferNotificationTest extends AppTest {

	@Test
	public void notifiesTheOfferEveryFifteenMinutes() throws Exception {
		server.command("offer Diwali|20% off all rides this week");
		signedIn("9876543210");
		start(MainActivity.class);
		ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarm.interval);
		// Sending the PendingIntent by hand plays the alarm going off. The started service is only
		// recorded, so it is built and started explicitly below.
		alarm.operation.send();
		waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(MyService.class.getName(), service.getComponent().getClassName());

		Robolectric.buildService(MyService.class, service).create().startCommand(0, 1);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(notifications).getNotification(1) != null);
		Notification n = shadowOf(notifications).getNotification(1);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		Notification_offer offer = start(Notification_offer.class, open);
		assertEquals("Diwali", text(offer, R.id.textView_offername));
		assertEquals("20% off all rides this week", text(offer, R.id.textView_offer_text));
	}
}

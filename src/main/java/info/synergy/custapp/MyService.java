/*
 * A started service that asks the server for a push offer on each start, but only while the device
 * has a connected network, and shows a notification for it. The reply is split on a background
 * thread and stored in ApplicationController as offer type and text. The notification is then
 * built on the main thread through the Handler. Tapping the notification opens Notification_offer,
 * which reads the offer back from ApplicationController.
 */
package info.synergy.custapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import info.synergy.custapp.adapter.ApplicationController;
import info.synergyMycabs.custapp.R;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MyService extends Service {
	boolean isNetworkEnabled = false;
	private ApplicationController appController;
	private int notificationIdOne = 111;
	private int numMessagesOne = 0;
	private static final int NOTIFY_ME_ID = 1337;
	private static final int MY_NOTIFICATION_ID=1;
	String Address = "NA";
	double latitudenet, longitudenet;
	int cid, lac;
	String offerURL,mImeiNumber,offer,offervalue;
	final Handler h = new Handler();
	NotificationManager notificationManager;
	Notification myNotification;
	
	@Override
	public void onCreate() {

	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service is only started.
		return null;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Assigned on every start, before the worker thread that uses it begins.
		appController = (ApplicationController) getApplicationContext();
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	    // With no active network, or one that is not connected, nothing is requested and no
	    // notification appears.
	    if (activeNetwork != null && activeNetwork.isConnected()){
	    	offerURL = "http://" + appController.getServerUrl() + "/MOBILE_PUSHNOTIFICATION.aspx";
			getofferdata();
	    }
		
	}
	private void getofferdata() {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {		    	   				
				try{
				    HttpClient httpclient = new DefaultHttpClient();
				    HttpGet httpget = new HttpGet(offerURL);
				    HttpResponse responseGet = httpclient.execute(httpget);  
				    HttpEntity resEntityGet = responseGet.getEntity();
				    String res = EntityUtils.toString(resEntityGet);
				    // The body is already read into res, so the connection manager can be shut
				    // down here.
				    httpclient.getConnectionManager().shutdown();
				    if (resEntityGet != null) {
				    	// The reply must be longer than two characters: "A|B" passes, "AB" does
				    	// not. A reply without '|' throws at fields[1], which is caught and
				    	// printed, so no notification is shown.
				    	if(res.length() > 2){
				    		// response is "offer|offer text"
				    		String[] fields = res.split("\\|");
				    		offer= fields[0];
				    		offervalue = fields[1];
				    		// Stored before the notify runnable is posted, so the activity opened
				    		// from the notification finds both values.
				    		appController.setoffertype(offer);
				    		appController.setoffertypevalue(offervalue);
				    		h.post(myRunnablenotify);
				    	}
				    }
				}catch(Exception e){
					System.out.println(e);
				}
		   	}
	   	});t.start();
	}
		final Runnable myRunnablenotify = new Runnable() {
			public void run() {
				Intent myIntent = new Intent(getApplicationContext(),Notification_offer.class);
				// The activity shown reads the offer from ApplicationController, not from this
				// extra.
				myIntent.putExtra("valueId", offer);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Request code 0 with FLAG_UPDATE_CURRENT updates the extras of an existing
				// matching pending intent, so the latest offer name is carried.
				PendingIntent pendingIntent = PendingIntent.getActivity(MyService.this, 0, myIntent,PendingIntent.FLAG_UPDATE_CURRENT);
				
				myNotification = new NotificationCompat.Builder(MyService.this)
				    .setContentTitle("My Cabs Coupons")
				    .setContentText("Touch to show coupon details.")
				    .setTicker("My Cabs Offer")
				    .setWhen(System.currentTimeMillis())
				    .setContentIntent(pendingIntent)
				    .setDefaults(Notification.DEFAULT_SOUND)
				    .setAutoCancel(true)
				    .setSmallIcon(R.drawable.appicon)
				    .build();
				     
				notificationManager = 
				  (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

				// The fixed id means a new offer replaces the earlier notification instead of
				// adding another.
				notificationManager.notify(MY_NOTIFICATION_ID, myNotification);
			}
		};
		
}

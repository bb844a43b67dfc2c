/*
 * Shows a finished job's number, fare and distance, lets the user pick a star rating, and sends
 * that rating to the server as an HTTP GET. onCreate reads the job details from the launching
 * intent and wires two listeners. A rating change records the value and unlocks submit. Submit
 * builds the feedback URL in sendFeedback, checks connectivity, then hands off to workerThread.
 * Any failure toast from the background thread is routed through the Handler h so it shows on the
 * UI thread.
 */
package info.synergy.custapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import info.synergy.custapp.adapter.ApplicationController;
import info.synergyMycabs.custapp.R;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Ratinglastjop extends Activity {
	TextView tFare;
	TextView tDist;
	TextView txtbookingID;
	Button btnsubmit;
	String jobnumber,fare,tdistance;
	String feedbackURL;
	private ApplicationController appController;
	
	/**
	 * Created with the activity on the main thread, so runnables posted here run on the UI thread.
	 */
	final Handler h = new Handler();
	/**
	 * Replaced by the listener before any send, because submit only proceeds after a rating change
	 * has also set this value.
	 */
	String RatingValue =  "3.5";
	
	// true until the user has picked a rating
	boolean clickratin = true;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rating_activity);
		
		overridePendingTransition(R.anim.right_move,
				R.anim.left_move);

		Intent i = getIntent();

		// The three extras are read only when a job number is present; otherwise the fields stay
		// null.
		if (i.hasExtra("jobnumber")) {
			jobnumber = i.getStringExtra("jobnumber");
			fare = i.getStringExtra("jobfare");
			tdistance = i.getStringExtra("jobdist");
		}

		appController = (ApplicationController) getApplication();
		Typeface type = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaNeueLTStd-Lt_5.otf");
		
		tDist = (TextView) findViewById(R.id.textViewdist);
		
		tDist.setText(tdistance+"Km");
		tFare = (TextView) findViewById(R.id.textbill);
		txtbookingID = (TextView) findViewById(R.id.textView_jobid);
		tFare.setText(fare);
		txtbookingID.setText(jobnumber);
		
		TextView tvmaintitle = (TextView) findViewById(R.id.textView_title);
		TextView tvmaindist = (TextView) findViewById(R.id.textView_titleDist);
		TextView tvmainrate = (TextView) findViewById(R.id.textView_titlerate);
		TextView tvjobnumber = (TextView) findViewById(R.id.textView_txtjob);

		tvmaintitle.setTypeface(type);
		tvmaindist.setTypeface(type);
		tvmainrate.setTypeface(type);
		tvjobnumber.setTypeface(type);
		txtbookingID.setTypeface(type);
		tFare.setTypeface(type);
		tDist.setTypeface(type);

		btnsubmit = (Button) findViewById(R.id.submitbutton);
		btnsubmit.setTypeface(type);

		btnsubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// clickratin turns false only in the rating listener, so the request never goes
				// out before the user has rated.
				if(clickratin == false)
				{
					sendFeedback();  
				}
				else
				{
					Toast.makeText(getApplicationContext(),
							"Please rate your ride", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		RatingBar rating = (RatingBar) findViewById(R.id.ratingBar1);

		rating.setClickable(false); // disable clicks
		rating.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				clickratin=false;
				// A float rating becomes text such as "4.0", which is sent as the TICK value.
				RatingValue = String.valueOf(rating);
			}

		});


	}

	private void sendFeedback() {

		feedbackURL = "http://" + appController.getServerUrl().toString()
				+ "/MOBILE_FEEDBACK.aspx?JOBNO=@JOBNO&COMP=@COMP&TICK=@TICK";

		feedbackURL = feedbackURL.replace("@JOBNO", jobnumber);
		feedbackURL = feedbackURL.replace("@COMP", "NA");
		feedbackURL = feedbackURL.replace("@TICK", RatingValue);

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, so the null test
		// must come first.
		boolean isConnected = activeNetwork != null
				&& activeNetwork.isConnected();
		if (isConnected) {
			workerThread();
		} else {

			Toast.makeText(getApplicationContext(),
					"Internet Connection Not Available", Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	/**
	 * Toasts need a looper thread, so the worker posts this through h instead of showing the toast
	 * itself.
	 */
	final Runnable myRunnablenotsent = new Runnable() {

		@Override
		public void run() {
			
			Toast.makeText(getApplicationContext(),
					"FeedBack not Send", Toast.LENGTH_LONG).show();
		}
	};

	// Sends the feedback request off the UI thread; closes the screen on a
	// response of two or more characters, otherwise shows a failure toast.
	private void workerThread() {
		final Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					// Only spaces are escaped, and this happens on the worker thread just before
					// the request.
					feedbackURL = feedbackURL.replace(" ", "%20");

					HttpClient httpclient = new DefaultHttpClient();
					HttpGet httpget = new HttpGet(feedbackURL);

					HttpResponse responseGet = httpclient.execute(httpget);
					HttpEntity resEntityGet = responseGet.getEntity();

					// Reading the body consumes the entity. Shutting the connection manager
					// afterwards releases the client's connections.
					String res = EntityUtils.toString(resEntityGet);
					httpclient.getConnectionManager().shutdown();
					if (resEntityGet != null) {
						// Any body of two or more characters counts as success. A body of "OK"
						// closes the screen, while "" or "0" shows the failure toast.
						if (res.length() >= 2) {
							finish();
						
						} else {
							h.post(myRunnablenotsent);
						}
					}

				} catch (Exception e) {
					// A failed or thrown request keeps the screen open, with the failure toast.
					System.out.println(e);
					h.post(myRunnablenotsent);
				}
			}
		});
		// onClick returns at once. Each tap while connected starts another request thread.
		t.start();
	}
}

/*
 * Shows one booking's job number, pickup time and pickup address, all taken from Intent extras,
 * and asks the booking server to cancel that job. A click builds the cancel URL from
 * ApplicationController's server host and the job number. workerThread then sends the GET off the
 * main thread and posts one of the two Runnables to h. A body that contains "1" toasts success and
 * closes the screen; any other body or any exception toasts failure and leaves the screen open.
 */
package info.synergy.custapp;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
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

public class Canceljob_activity extends Activity {
	TextView txtjob, txttime, txtpickadd;
	Button btncancel;
	String jobnumber, cancelURL;
	/**
	 * Created during field initialisation on the main thread, so it is bound to the main Looper
	 * and the Runnables posted from the worker thread run where Toast and finish() may be called.
	 */
	final Handler h = new Handler();
	private ApplicationController appController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, or Android throws; it is what gives getActionBar()
		// below an action bar to return.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.canceljob_activity);
		appController = (ApplicationController) getApplication();
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		Typeface type = Typeface.createFromAsset(getAssets(), "fonts/helveticaneuelight.ttf");

		Intent i = getIntent();
		// The caller must pass "Jobnumber": on click it is put into the URL by String.replace,
		// which throws on a null replacement.
		jobnumber = i.getStringExtra("Jobnumber");
		txtjob = (TextView) findViewById(R.id.textView_jobid);
		txttime = (TextView) findViewById(R.id.textView_timedrop);
		txtpickadd = (TextView) findViewById(R.id.textView_pickupvalue);
		btncancel = (Button) findViewById(R.id.button_cancel);
		txtjob.setText(jobnumber);
		txttime.setText(i.getStringExtra("Ptime"));
		txtpickadd.setText(i.getStringExtra("JObPickadd"));
		txtjob.setTypeface(type);
		txttime.setTypeface(type);
		txtpickadd.setTypeface(type);
		btncancel.setTypeface(type);

		btncancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Rebuilt on every click, so a ServerUrl changed in the prefs "detail" is picked
				// up by the next cancel.
				cancelURL = "http://" + appController.getServerUrl()
						+ "/MOBILE_CANCELBOOKING.aspx?JOBNO=@JOBNO";
				// The job number goes in as given, with no encoding; "1001" gives
				// ".../MOBILE_CANCELBOOKING.aspx?JOBNO=1001".
				cancelURL = cancelURL.replace("@JOBNO", jobnumber);
				workerThread();
			}
		});
	}

	/**
	 * Each call starts its own thread, so two clicks send two cancel requests; the network call
	 * must stay off the main thread.
	 */
	private void workerThread() {
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpClient client = new DefaultHttpClient();
					HttpResponse responseGet = client.execute(new HttpGet(cancelURL));
					HttpEntity resEntityGet = responseGet.getEntity();
					// A substring test: bodies "1", "10" or "ok 1" all count as cancelled, while
					// "0" or an empty body counts as refused.
					h.post(EntityUtils.toString(resEntityGet).contains("1") ? myRunnablecancelled : myRunnablenotcancelled);
				} catch (Exception e) {
					// Network errors and server errors get the same refusal toast as a refused
					// cancel.
					h.post(myRunnablenotcancelled);
					System.out.println(e);
				}
			}
		}).start();
	}

	final Runnable myRunnablecancelled = new Runnable() {
		public void run() {
			Toast.makeText(getApplicationContext(), "Your booking has been cancelled.", Toast.LENGTH_LONG).show();
			// Closes the screen only after a confirmed cancel, which returns the user to the
			// screen that started this one.
			finish();
		}
	};

	final Runnable myRunnablenotcancelled = new Runnable() {
		public void run() {
			Toast.makeText(getApplicationContext(), "The booking could not be cancelled.", Toast.LENGTH_LONG).show();
		}
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up arrow enabled in onCreate reports android.R.id.home; it closes this screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

/*
 * Lists the customer's current bookings and opens the cancel screen for the one that is tapped. On
 * view creation it shows a modal progress dialog, builds the last-booking request from the server
 * address and phone number, and fetches it on a background thread. Parsed rows go into rowItems
 * through instance fields, and then the main thread attaches the adapter and dismisses the dialog.
 * Empty replies and errors also dismiss the dialog through the Handler. Tapping a row passes its
 * item text, pickup time and pickup address to Canceljob_activity as extras.
 */
package info.synergy.custapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import info.synergy.custapp.adapter.ApplicationController;
import info.synergy.custapp.adapter.CustomListViewAdapter;
import info.synergyMycabs.custapp.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MyBookings extends Fragment implements AdapterView.OnItemClickListener {
	ListView listView;
	List<RowItem> rowItems;
	CustomListViewAdapter adapter;
	RowItem item;
	String[] bookings,fields;
	String Booking,JobNo,Cname,Padd,Dapp,Dtime,LastdutyURL,cancelURL;
	private ApplicationController appController;
	final Handler h = new Handler();
	ProgressDialog progressdialog;
	ProgressBar progressBar;
	String pickadd,picktime;
	Dialog dialog;
	
	public MyBookings() {}
	    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.mybooking_fragment, container, false);
		appController = (ApplicationController)this.getActivity().getApplicationContext();
		rowItems = new ArrayList<RowItem>();
		// The worker starts before listView is looked up. getview still sees it because getview is
		// posted to the main thread, which is busy in this method until it returns.
		getdetails();
		listView = (ListView) rootView.findViewById(R.id.list_data);
				return rootView;
	}
	private void getdetails(){
		// dialog and progressBar must exist before the worker can post the close or list
		// runnables, which use both.
		downloadpopup();
	    LastdutyURL = "http://"+appController.getServerUrl().toString()+"/MOBILE_LASTBOOKING.aspx?CALLERID=@CALLERID";
		LastdutyURL = LastdutyURL.replace("@CALLERID", appController.getCustomerPhoneNo().toString());
	    workerThread();
	}
	private void workerThread(){
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {		    	   				
				try{
				    HttpClient httpclient = new DefaultHttpClient();
				    HttpGet httpget = new HttpGet(LastdutyURL);
				    HttpResponse responseGet = httpclient.execute(httpget);  
				    HttpEntity resEntityGet = responseGet.getEntity();
				    String res = EntityUtils.toString(resEntityGet);
				    if (resEntityGet != null) {
				    	// Replies of five characters or fewer only close the progress dialog and
				    	// leave the list empty.
				    	if(res.length() > 5){
				    		// bookings are separated by '|', their fields by '*'
				    		bookings = res.split("\\|");
				    		for(int i=0;i < bookings.length;i++){
				    			Booking = bookings[i];
				    			fields = Booking.split("\\*");
				    			// For example, "J7*Name*Addr*Date*Time" fills all five values. A
				    			// booking with fewer than five fields throws and leads to the
				    			// error runnable.
				    			for (int j = 0;j<1;j++) {
				    				JobNo = fields[j];
				    				Cname = fields[j+1];
				    				Padd = fields[j+2];
				    				Dapp = fields[j+3];
				    				Dtime = fields[j+4];
				    			
				    			}
				    			myRunnableadd.run();
				                // Waits 300 ms per booking, so five bookings delay the list by at
				                // least 1.5 seconds.
				                Thread.sleep(300);
				    		}
				    		h.post(myRunnablelist);
				    	}else{
				    	h.post(myRunnableclose);
			         }
				   }
				}catch(Exception e){
					h.post(myRunnableerror);
					System.out.println(e);
				}
		   	}
	   	});t.start();

	}
		final Runnable myRunnableadd = new Runnable() {
			public void run() {
				
				item = new RowItem(JobNo,Padd,Dapp,Dtime);
				rowItems.add(item);
			}
		};
		
		final Runnable myRunnablelist = new Runnable() {
			public void run() {
				getview();
			}
		};
		
		/**
		 * Shared by the empty path and the error path. It hides the bar and cancels the dialog.
		 */
		final Runnable myRunnableclose = new Runnable() {
			public void run() {
				progressBar.setVisibility(View.INVISIBLE);
				dialog.cancel();
			}
		};
		
		final Runnable myRunnableerror = new Runnable() {
			public void run() {
				// Closes the progress dialog first, so the toast is not left behind a modal
				// dialog.
				myRunnableclose.run();
				Toast.makeText(appController, "No internet connection....", Toast.LENGTH_LONG).show();
			}
		};
		
		
	private void getview() {
		adapter = new CustomListViewAdapter(getActivity() ,
					R.layout.bookingstatus, rowItems);
		listView.setAdapter(adapter);
		// Taps are handled only after the adapter is in place.
		listView.setOnItemClickListener(this);
		progressBar.setVisibility(View.INVISIBLE);
		dialog.cancel();
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
		 // Sent as the "Jobnumber" extra. Its text comes from RowItem's string form.
		 String num = listView.getItemAtPosition(position).toString();
		 // Time and address are read back from the tapped row's views rather than from rowItems.
		 TextView timeText = (TextView) view.findViewById(R.id.datetime2);
		 picktime = timeText.getText().toString();
		 TextView addressText = (TextView ) view.findViewById(R.id.pikadd);
		 pickadd = addressText.getText().toString();
		 Intent intents = new Intent(getActivity(),Canceljob_activity.class);
			intents.putExtra("Ptime", picktime);
			intents.putExtra("Jobnumber", num);
			intents.putExtra("JObPickadd", pickadd);
			startActivity(intents);
		
		 
	}
	private void downloadpopup() {
		
	     // Each call replaces the dialog field, which the close runnables later cancel.
	     dialog = new Dialog(this.getActivity());
	    
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.progressdialog);
		progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar2);
		progressBar.setVisibility(View.VISIBLE);
		dialog.show();
		
	}    
}

/*
 * Shows the customer's past bookings in a list and lets them rate a completed ride. On view
 * creation the fragment builds a history request from the server address and the customer phone
 * number, fetches it on a background thread, splits the reply into rows, and posts back through
 * the shared Handler so the adapter is attached on the main thread. Tapping a row whose status
 * contains "Completed" and whose rating bar is at zero opens a rating dialog. Its button sends the
 * row's item text, the comment and the rating on another background thread. The parsing loop hands
 * values to the add runnable through instance fields, so each row is added before the next booking
 * overwrites them.
 */
package info.synergy.custapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import info.synergy.custapp.adapter.ApplicationController;
import info.synergy.custapp.adapter.CustomListViewAdapterhistory;
import info.synergyMycabs.custapp.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MyBookingHistory extends Fragment implements AdapterView.OnItemClickListener  {
	ListView listViewhist;
	List<RowItemhist> rowItems;
	CustomListViewAdapterhistory adapter;
	RowItemhist item;
	String[] bookings,fields;
	String Booking,JobNo,Cname,Padd,Dapp,Dtime,bokingstatus,bokingrate,jobstatus;
	String histURL,rateURL;
	private ApplicationController appController;
	final Handler h = new Handler();
	ProgressDialog progressdialog;
	Typeface type;
	String RatingValue,boknum,comment,number;
	SparseBooleanArray CheCked;
	boolean[] checkboxStatusArray = {true, false};
	
	public MyBookingHistory() {}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.booking_history, container, false);
		// ApplicationController supplies the server address and phone number used in both request
		// URLs.
		appController = (ApplicationController)this.getActivity().getApplicationContext();
		type = Typeface.createFromAsset(this.getActivity().getAssets(),"fonts/HelveticaNeueLTStd-Lt_5.otf");
		listViewhist = (ListView) rootView.findViewById(R.id.list_data_history);
		listViewhist.setOnItemClickListener(this);
		// The list must exist before getlistdata starts the worker, which appends to it.
		rowItems = new ArrayList<RowItemhist>();
		getlistdata();
		return rootView;
	}

	private void getlistdata(){

		histURL = "http://"+appController.getServerUrl().toString()+"/MOBILE_BOOKINGHISTORY.aspx?CALLERID=@CALLERID";
		histURL = histURL.replace("@CALLERID", appController.getCustomerPhoneNo().toString());
		workerThread();
	}
	private void workerThread(){
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {		    	   				
				try{
				    HttpClient httpclient = new DefaultHttpClient();
				    HttpGet httpget = new HttpGet(histURL);
				    HttpResponse responseGet = httpclient.execute(httpget);  
				    HttpEntity resEntityGet = responseGet.getEntity();
				    String res = EntityUtils.toString(resEntityGet);
				    if (resEntityGet != null) {
				    	// Replies of five characters or fewer post only the empty runnable, so no
				    	// adapter is set and the list stays blank.
				    	if(res.length() > 5){
				    		// bookings are separated by '|', their fields by '*'
				    		bookings = res.split("\\|");
				    		// For example, a reply of two '|'-separated bookings with eight
				    		// '*'-separated fields each gives two rows, read from indexes 0, 1 and
				    		// 3 through 7. A booking with fewer than eight fields throws inside
				    		// this loop and ends in the error toast.
				    		for(int i=0;i < bookings.length;i++){
				    			Booking = bookings[i];
				    			fields = Booking.split("\\*");
				    			// Runs exactly once with j = 0, so the indexes are fixed offsets.
				    			for (int j = 0;j<1;j++) {
				    				JobNo = fields[j];
				    				Cname = fields[j+1];
				    				Padd = fields[j+3];
				    				Dapp = fields[j+4];
				    				Dtime = fields[j+5];
				    				bokingstatus = fields[j + 6];
				    				bokingrate = fields[j + 7];
				    			}
				    			// Called directly on the worker thread rather than posted, so the
				    			// row is built from the fields just parsed, before the next
				    			// iteration replaces them.
				    			myRunnableadd.run();
				                // Waits 300 ms per booking, so ten bookings take at least three
				                // seconds before the list appears.
				                Thread.sleep(300);
				    		}
				    		// Posted because creating and setting the adapter touches views on the
				    		// main thread.
				    		h.post(myRunnablelist);
				    	}else{
				    	h.post(myRunnableempty);
			         }
				   }
				}catch(Exception e){
				   System.out.println(e);
				   h.post(myRunnableerror);
				}
		   	}
	   	});t.start();

	}
		final Runnable myRunnableerror = new Runnable() {
			public void run() {
				Toast.makeText(appController, "No internet connection....", Toast.LENGTH_LONG).show();
			}
		};
		
		final Runnable myRunnableadd = new Runnable() {
			public void run() {
				
				item = new RowItemhist(JobNo,Padd,Dapp,Dtime,bokingstatus,bokingrate);
				rowItems.add(item);
			}
		};
		
		final Runnable myRunnablelist = new Runnable() {
			public void run() {
				getview();
			}
		};
		
		final Runnable myRunnableempty = new Runnable() {
			public void run() {
			}
		};
		
		
	/**
	 * Builds a fresh adapter over the whole rowItems list each time it is called.
	 */
	private void getview() {
		adapter = new CustomListViewAdapterhistory(getActivity() ,
				R.layout.list_item, rowItems);
		listViewhist.setAdapter(adapter);
		
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
		 // The item's string form is later substituted as JOBNO in the feedback URL.
		 boknum = listViewhist.getItemAtPosition(position).toString();
		 TextView statusText = (TextView ) view.findViewById(R.id.textViewbookingstatus);
		 jobstatus = statusText.getText().toString();
		 RatingBar lastrate = (RatingBar) view.findViewById(R.id.ratingBar_job);
		 float lastvalue = lastrate.getRating();
		 // Only completed rides that the row still shows as unrated (zero stars) open the dialog.
		 // Other taps do nothing.
		 if(jobstatus.contains("Completed")&& lastvalue == 0){
			ratepopup();
		}
	}
	private void ratepopup() {
		final Dialog dialog = new Dialog(this.getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.rateride_activity);
		TextView text = (TextView) dialog.findViewById(R.id.textDialog_rate);
		text.setTypeface(type);
		TextView textsugg = (TextView) dialog.findViewById(R.id.textView_sugtext);
		textsugg.setTypeface(type);
		
		RatingBar ratebar = (RatingBar) dialog.findViewById(R.id.ratingBar_completejob);
		ratebar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating,
                boolean fromUser) {
            // For example, 3.5 stars is stored as "3.5" and becomes the TICK value. The field
            // stays null until the bar is first changed.
            RatingValue = String.valueOf(rating);  
            }
        });
		final EditText edtdescp = (EditText) dialog.findViewById(R.id.editText_suggestionrate);
		edtdescp.setTypeface(type);
		dialog.show();
		Button rateButton = (Button) dialog
				.findViewById(R.id.declineButton_rate);
		
		rateButton.setTypeface(type);
		rateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // Without a rating no request is sent and the dialog stays open.
				 if(RatingValue == null){
					 Toast.makeText(getActivity(), "Please rate your ride", Toast.LENGTH_LONG).show();
					 return;
				 }
				 comment  = edtdescp.getText().toString();
				 // Comments of zero or one character are sent as "No Suggestion".
				 if(comment.length() <= 1){
					 comment = "No Suggestion";
				 }
				 rateURL = "http://"+appController.getServerUrl().toString()+"/MOBILE_FEEDBACK.aspx?JOBNO=@JobNo&COMP=@ANYComment&TICK=@Rating";
				 rateURL = rateURL.replace("@JobNo", boknum);
				 // Only the comment is Uri-encoded. The job number and the rating are inserted as
				 // they are.
				 rateURL = rateURL.replace("@ANYComment", Uri.encode(comment));
				 rateURL = rateURL.replace("@Rating", RatingValue);
				 workerThreadRate();
			}
		});
	}
	private void workerThreadRate(){
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {		    	   				
				try{
					// Turns any spaces left in the URL, for example in the job number, into %20.
					// The encoded comment already contains none.
					rateURL = rateURL.replace(" ", "%20");
				    HttpClient httpclient = new DefaultHttpClient();
				    HttpGet httpget = new HttpGet(rateURL);
				    HttpResponse responseGet = httpclient.execute(httpget);  
				    HttpEntity resEntityGet = responseGet.getEntity();
				    String res = EntityUtils.toString(resEntityGet);
				    if (resEntityGet != null) {
				    	// A reply of two or more characters closes the host activity. A shorter
				    	// reply leaves everything as it was.
				    	if(res.length() >= 2){
				    		getActivity().finish();
				    	}
				   }
				}catch(Exception e){
				   System.out.println(e);
				   h.post(myRunnableerror);
				}
		   	}
	   	});t.start();

	}
	
}

/*
 * Downloads the current customer's coupon list from the configured server, shows it in a grid, and
 * hands a chosen promo code back to the starting activity. onCreate sets up the views and calls
 * getcoupan, which opens a progress dialog, builds the request URL and starts a background thread.
 * That thread splits the reply into Rowitemoffer rows through the shared fields coupancode, value
 * and validdate, then posts to handler h either to bind the grid adapter or to close the dialog.
 * Taps, Back and the home button set a result that depends on the "valueId" extra.
 */
package info.synergy.custapp;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import info.synergy.custapp.adapter.ApplicationController;
import info.synergy.custapp.adapter.CoustomGridAdapter;
import info.synergy.custapp.adapter.Rowitemoffer;
import info.synergyMycabs.custapp.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class OfferBox_activity extends Activity implements  AdapterView.OnItemClickListener{


	GridView gridView ;
	List<Rowitemoffer> rowItems;

	TextView txthead,txtheadtwo,tvmain_coupons;
	private ApplicationController appController;
	Rowitemoffer item;
	ProgressBar progressBar;
	Dialog dialog;
	String urlcoupan;
	String value;
	String validdate;
	String coupancode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_offeractivity);
		// On Honeycomb and later, the action bar title is replaced with an empty styled string.
		if(Integer.valueOf(Build.VERSION.SDK)>=Build.VERSION_CODES.HONEYCOMB)
		{
			SpannableString s = new SpannableString("");
			s.setSpan(new TypefaceSpan("HelveticaNeueLTStd-Lt_5.otf"), 0, s.length(),
			        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ActionBar actionBar = getActionBar();
			actionBar.setTitle(s);
		}
		appController = (ApplicationController) this.getApplication();		

		Typeface type = Typeface.createFromAsset(getAssets(),"fonts/HelveticaNeueLTStd-Lt_5.otf"); 
		
		
	
		txthead = (TextView)findViewById(R.id.textView_offertexttop);
		txtheadtwo = (TextView)findViewById(R.id.textView_offertexttoptwo);

		
		tvmain_coupons = (TextView)findViewById(R.id.textView_offercupon);
		
		txthead.setTypeface(type);
		txtheadtwo.setTypeface(type);
	
		tvmain_coupons.setTypeface(type);


		rowItems = new ArrayList<Rowitemoffer>();
		gridView = (GridView) findViewById(R.id.gridView_offer);
		
		gridView.setOnItemClickListener(this);
		   
		getcoupan();
	}
	
	private void getcoupan(){

		downloadpopup();

		urlcoupan="http://"+appController.getServerUrl().toString()+"/MOBILE_COUPONLIST.aspx?CID=@CID";

		urlcoupan=urlcoupan.replace("@CID",appController.getCustomerPhoneNo().toString());
		
		workerThread();
		
	}
	
	/**
	 * The request runs off the main thread, and every UI change is posted through h.
	 */
	private void workerThread(){
		 Thread t = new Thread(new Runnable(){  

			 public void run() { 
				 try{

					 HttpClient httpclientget = new DefaultHttpClient();
					 HttpGet httpgetget = new HttpGet(urlcoupan);
					 HttpResponse responseGet = httpclientget.execute(httpgetget);  
					 HttpEntity resEntityGet = responseGet.getEntity();
					 String res = EntityUtils.toString(resEntityGet);
					 httpclientget.getConnectionManager().shutdown();

					 if (resEntityGet != null) {  
						 // A reply of five characters or fewer counts as having no coupons, so
						 // only the dialog is closed and the grid stays empty.
						 if(res.length()>5){

							 // coupons are separated by '|', their fields (code, value, valid date) by '*'
							 String coupons[] = res.split("\\|");    
							 for(int i=0;i<coupons.length;i++){

								 String coupon[] = coupons[i].split("\\*");

								 // This loop runs only once, with j = 0, and reads fields 0, 1 and
								 // 2. A coupon with fewer than three '*' fields throws, which
								 // sends control to the error path.
								 for(int j=0;j<1;j++){

									   coupancode = coupon[j];
									   String coupanvalue = coupon[j+1];
									   // The first three characters of the value field are
									   // dropped, so "ABC50" becomes "50".
									   value = coupanvalue.substring(3);
									   validdate = coupon[j+2]; 
									  
								 } 
								 // This runs on the worker thread rather than through h, so the
								 // shared fields are copied into rowItems before the next coupon
								 // overwrites them.
								 myRunnableadd.run(); 
								 Thread.sleep(300);
							 } 
							 
							 h.post(myRunnablelist); 
							
						 } 
						 else{
							 h.post(myRunnableclose); 
						 }


					 } 	
				 }catch(Exception e) {
					 System.out.println(e);
					 h.post(myRunnableerror);
				 }
			 }
		 });
		 t.start();
	}
	
	/**
	 * Created as a field while the activity is constructed on the main thread, so posted runnables
	 * run on the UI thread.
	 */
	final Handler h = new Handler();
	final Runnable myRunnableadd = new Runnable() {
		public void run() {
			
			item = new Rowitemoffer(value, coupancode, "OFF", "Promo Code-", validdate);
			rowItems.add(item);
		}
	};
	final Runnable myRunnablelist = new Runnable() {
		public void run() {
			
			getview();
		}
	};
	final Runnable myRunnableclose = new Runnable() {
		public void run() {
			progressBar.setVisibility(View.INVISIBLE);
			dialog.cancel();
		}
	};
	final Runnable myRunnableerror = new Runnable() {
		public void run() {
			myRunnableclose.run();
			Toast.makeText(getApplicationContext(), "No internet connection....", Toast.LENGTH_LONG).show();
		}
	};
	
	/**
	 * Binds every parsed coupon to the grid through the offerbox cell layout, then hides the
	 * progress dialog.
	 */
	private void getview(){

			
		gridView.setAdapter(new CoustomGridAdapter(this,R.layout.offerbox,rowItems));
		
		
		progressBar.setVisibility(View.INVISIBLE);
		dialog.cancel();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home returns "NA" under valueInfo only when valueId is "a", and it finishes the activity
		// in every case.
		boolean flag = true;
		switch(item.getItemId())
		{
		case android.R.id.home:
			Intent intent = getIntent();
			String msg = intent.getStringExtra("valueId");
			{
				if(msg.contentEquals("a"))
				{
					intent.putExtra("valueInfo","NA");
					setResult(RESULT_OK,intent);
				}
			}
			finish();
			break;

		default:
			flag =  super.onOptionsItemSelected(item);
		}
		return flag;
	}
	
	/**
	 * This must run before workerThread, because the close and list runnables use the dialog and
	 * progressBar assigned here.
	 */
	private void downloadpopup(){
		// custom dialog with progress bar
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.progressdialog);
		progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar2);
		progressBar.setVisibility(View.VISIBLE); 

		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The code is read from the tapped cell's TextView, not from rowItems.
		TextView promo = (TextView) view.findViewById(R.id.textView_promovalue);
		
		String code = promo.getText().toString();

		Intent intent = getIntent();
		String msg = intent.getStringExtra("valueId");
		{
			// Only callers that pass valueId "a" get a result; for any other value the tap does
			// nothing.
			if(msg.contentEquals("a"))
			{
				intent.putExtra("valueInfo",code);
				setResult(RESULT_OK,intent);
				finish();	
			}
		}
		
	}

	@Override
	public void onBackPressed() {

		Intent intent = getIntent();
		String msg = intent.getStringExtra("valueId");

		// Back closes the activity only for "a" (valueInfo "NA") or "b" (dropInfo "NA"), and any
		// other valueId leaves it open.
		if(msg.contentEquals("a"))
		{
			intent.putExtra("valueInfo","NA");
			setResult(RESULT_OK,intent);
			finish();
		}
		if(msg.contentEquals("b"))
		{
			intent.putExtra("dropInfo","NA");
			setResult(RESULT_OK,intent);
			finish();
		}

	}
}

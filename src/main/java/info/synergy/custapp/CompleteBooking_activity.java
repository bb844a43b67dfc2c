/*
 * Collects the final details of a cab booking, checks them and sends the booking to the server.
 * onCreate fills the screen from the shared ApplicationController, works out the pickup's distance
 * from a reference point, and wires the date, time, offer and submit controls. The picker
 * listeners write the date and time fields, and the submit handler reads them. If the time,
 * details, connection and distance checks pass, the handler opens a tracking-number popup, and
 * that popup calls sendnewjobdata. sendnewjobdata builds the request URL and runs it on a
 * background thread, which posts one of three Runnables back to the UI thread.
 */
package info.synergy.custapp;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import info.synergy.custapp.adapter.ApplicationController;
import info.synergyMycabs.custapp.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class CompleteBooking_activity extends Activity implements OnItemSelectedListener{
	TextView txtdate,txttime,txtvech_name,txtpick_add,txtpick_addvalue,txtdrop_add,txtdrop_addvalue,editpromocode,tvmessage;
	EditText editmobile,editemail,editname;
	private ApplicationController appController;
	Button btnsubmit;
	Typeface type;
	/**
	 * newcouponcode starts as "NA" and is sent as the promo code unless a code longer than one
	 * character was chosen; intentvaluemode comes from the "valuemode" extra.
	 */
	String fulltxtdate,mailID,number,name,newcouponcode="NA",intentvaluemode;
	/**
	 * msg is the shared text that showtoast displays. currentDate and currentTime are snapshots
	 * taken in onCreate, and the submit checks compare against them.
	 */
	String confirmURL,cartype,msg,ampm="",currentDate,currentTime,trackingnumber;
	ImageView imagevehicle;
	private Date dateCompareTwo;
	SimpleDateFormat inputParser = new SimpleDateFormat("HH:mm", Locale.US);
	static final int TIME_DIALOG_ID = 999;
	static final int DATE_PICKER_ID = 1111;
	public static final String inputFormat = "HH:mm";
	/**
	 * pickedhour holds the chosen hour in 24-hour form, as written by updateTime.
	 */
	String pickedhour,ID="0",comtime,stringtxttime,newtime,hRtime;
	int  Hr,ctime;
	Dialog dialogprogress,dialog;
	ProgressBar progressBar;
	/**
	 * Stays true until the time dialog is used, so submit knows whether pickedhour was set.
	 */
	boolean settime=true;
	/**
	 * Created along with the activity on the main thread, so the Runnables posted from the worker
	 * thread run on the UI thread.
	 */
	final Handler h = new Handler ();
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	/**
	 * dialoghour seeds the time dialog and is overwritten by each chosen hour.
	 */
	private int am_pm,dialoghour;	
	/**
	 * latcity and longcity are the reference point chosen by distance(); distance is computed once
	 * in onCreate and read by the submit handler.
	 */
	double latcity,longcity,distance=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.completebooking_activity);
		appController = (ApplicationController) getApplication();
		// Only above Honeycomb does it lift the StrictMode thread checks and set up the action bar
		// with an empty title and an Up button.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			SpannableString s = new SpannableString("");
			s.setSpan(new TypefaceSpan("helveticaneuelight.ttf"), 0, s.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ActionBar actionBar = getActionBar();
			actionBar.setTitle(s);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		Intent i = getIntent();
		if (i.hasExtra("valuemode")) {
			intentvaluemode = i.getStringExtra("valuemode");
		}
		distance();
		type = Typeface.createFromAsset(getApplication().getAssets(),
				"fonts/helveticaneuelight.ttf");

		getuiview();



		txtdate.setTypeface(type);
		txttime.setTypeface(type);
		txtvech_name.setTypeface(type);
		txtdrop_add.setTypeface(type);
		txtpick_add.setTypeface(type);
		txtpick_addvalue.setTypeface(type);
		txtdrop_addvalue.setTypeface(type);


		editmobile.setTypeface(type);
		editemail.setTypeface(type);
		editname.setTypeface(type);
		btnsubmit.setTypeface(type);
		editpromocode.setTypeface(type);
		// The contact fields are prefilled from the controller; submit writes any edits back
		// there.
		editmobile.setText(appController.getCustomerPhoneNo().toString());
		editemail.setText(appController.getMailid().toString());
		editname.setText(appController.getCustomerName().toString());

		txtvech_name.setText(appController.getRunningDistance().toString());
		txtpick_addvalue.setText(appController.getPickAddress().toString());
		txtdrop_addvalue.setText(appController.getDropAddress().toString());
		if(appController.getvechile().toString().equals("SEDAN"))
		{
			imagevehicle.setImageResource(R.drawable.sedanwhite);

		}else if(appController.getvechile().toString().equals("MINI"))
		{
			imagevehicle.setImageResource(R.drawable.sedanwhite);

		}else 
			imagevehicle.setImageResource(R.drawable.sedanwhite);
		// Earliest selectable pickup is 25 minutes from now
		Calendar mcurrentTime = Calendar.getInstance();
		mcurrentTime.add(Calendar.MINUTE, 25);
		// Hour, minute and suffix come from the shifted time, so both the first shown time and
		// currentTime are 25 minutes ahead. The hour stays in 24-hour form next to the suffix, so
		// 15:05 shows as "15:05 PM".
		hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
		dialoghour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
		minute = mcurrentTime.get(Calendar.MINUTE);
		am_pm = mcurrentTime.get(Calendar.AM_PM);
		if(am_pm==Calendar.AM){
			ampm="AM";
		}else
			ampm="PM";
		// The date comes from a fresh, unshifted Calendar, so it is today's date even when the
		// 25-minute shift crosses midnight.
		Calendar c = Calendar.getInstance(); 
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// Day and month are not padded and a trailing space is kept, matching the text put in
		// txtdate, so submit can compare the two strings with equals. Day 5 of month 3 gives
		// "5-3-", then the year and a space.
		currentDate = ""+day+"-"+(month+1)+"-"+year+" ";
		txtdate.setText(day+"-"+(month+1)+"-"+year+" ");

		currentTime = ""+ padding_str(hour)+"" + ":"+padding_str(minute)+" "+ampm;
		txttime.setText(""+ padding_str(hour) +"" + ":" +padding_str(minute)+" "+ampm);

		txtdate.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) 
			{
				// The date can only be changed when the mode passed in contains "Later"; otherwise
				// a toast refuses.
				if(intentvaluemode.contains("Later")){
					showDialog(DATE_PICKER_ID);

				}else
					Toast.makeText(getApplicationContext(), "Do not permit in ridenow.", Toast.LENGTH_LONG).show();
			}
		});
		txttime.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				showDialog(TIME_DIALOG_ID);

			}
		});
		editpromocode.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent offers = new Intent(getApplicationContext(),OfferBox_activity.class);
				offers.putExtra("valueId","a");
				// The promo code comes back through onActivityResult as the "valueInfo" extra.
				startActivityForResult(offers, 1);

			}
		});

		btnsubmit.setOnClickListener(new OnClickListener() {

			public void onClick(View v)
			{
				stringtxttime=txttime.getText().toString();
				// Characters 6 to 8 of "hh:mm AM" are the AM/PM suffix, so this relies on the
				// fixed format written by onCreate and updateTime.
				String ampm = stringtxttime.substring(6,8);
				String campm = currentTime.substring(6,8);
				comtime = currentTime.substring(0, 2);

				// When no time was picked, the picked hour equals the current hour, so the
				// same-day hour check passes.
				if(settime == true)
				{
					pickedhour = comtime;	
				}
				String st = txtdate.getText().toString();	
				// The lenient dd-MM-yyyy parse accepts unpadded values and ignores the trailing
				// space.
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
				Date myDate = null;
				try {
					myDate = dateFormat.parse(st);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// The date is reformatted for the server with an abbreviated month name in the
				// default locale, so day 5 of month 3 becomes "05-Mar-" plus the year, and the
				// shown time is appended.
				SimpleDateFormat timeFormat = new SimpleDateFormat("dd-MMM-yyyy");
				String finalDate = timeFormat.format(myDate);
				fulltxtdate = finalDate+" "+txttime.getText().toString();
				mailID = editemail.getText().toString();
				number = editmobile.getText().toString();
				name = editname.getText().toString();
				String couponcode = editpromocode.getText().toString();
				// An empty or one-character entry keeps the previous newcouponcode.
				if(couponcode.length()>1)
				{
					newcouponcode = couponcode;
				}
				int comcrttime = Integer.parseInt(pickedhour);
				ctime = Integer.parseInt(comtime);
				newtime = String.valueOf(ctime);
				hRtime = String.valueOf(comcrttime);
				// The padding only affects the strings; both are parsed back to int before being
				// compared.
				if(comcrttime<10)
				{
					hRtime = String.valueOf(comcrttime);
					hRtime = "0"+hRtime;

				}if(ctime<10)
				{
					newtime = String.valueOf(ctime);
					newtime = "0"+newtime;

				}
				if(ctime==12)
				{
					newtime = String.valueOf(ctime);

				}
				// Whole-day check: any date before today's snapshot is refused.
				if(myDate.before(dateFormat.parse(currentDate, new ParsePosition(0))))
				{
					msg = "Back Date and Time not Allowed. Please Select Correct Time or Date";
					showtoast();
				}
				else if(st.equals(currentDate) && campm.contains(ampm))
				{if(Integer.parseInt(hRtime)<Integer.parseInt(newtime))
				{
					// Same day with the same suffix: only the hours are compared, and minutes are
					// ignored. For example, at 14:40 currentTime is "15:05 PM"; choosing 13:30
					// gives pickedhour 13, which is less than 15, so the booking is refused.
					msg = "Back Date and Time not Allowed. Please Select Correct Time or Date";
					showtoast();
				}else{
					// Name and phone number are required; the email may be empty.
					if(number.length()>0&&name.length()>0)
					{
						ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE); 
						NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
						boolean isConnected = activeNetwork != null && 
								activeNetwork.isConnected();
						if(isConnected)
						{
							// The edited details go into the controller before sending, because
							// sendnewjobdata reads the name and phone from there.
							appController.setCustomerName(name);
							appController.setCustomerPhoneNo(number);
							appController.setMailid(mailID);


							String lati=appController.getPickupLatitute();
							// The first two characters of the pickup latitude pick the area and
							// its limit. Here "21" is refused at a distance of 31 or more and "22"
							// at 21 or more; any other prefix is refused.
							lati = lati.substring(0,2);
							if(lati.contains("21"))
							{
								if(distance>=31){
									msg="Cab service not avilable for this location";
									showtoast();
								}else
									trackingnumberpopup();
							}else if(lati.contains("22"))
							{
								if(distance>=21){
									msg="Cab service not avilable for this location";
									showtoast();
								}else
									trackingnumberpopup();
							}else{
								msg="Cab service not avilable for this location";
								showtoast();
							}
						}else
						{
							msg="No internet connection....";
							showtoast();
						}
					}else
						Toast.makeText(getApplicationContext(),"Please Enter name and number",Toast.LENGTH_LONG).show();
				}
				}
				else
				{
					// Later dates, or a different AM/PM suffix on the same day, skip the hour
					// check. The checks are otherwise the same, except that "21" is refused at 30
					// or more.
					if(number.length()>0&&name.length()>0)
					{
						ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE); 
						NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
						boolean isConnected = activeNetwork != null && 
								activeNetwork.isConnected();
						if(isConnected)
						{
							appController.setCustomerName(name);
							appController.setCustomerPhoneNo(number);
							appController.setMailid(mailID);


							String lati=appController.getPickupLatitute();
							lati = lati.substring(0,2);
							if(lati.contains("21"))
							{
								if(distance>=30){
									msg="Cab service not avilable for this location";
									showtoast();
								}else
									trackingnumberpopup();
							}else if(lati.contains("22"))
							{
								if(distance>=21){
									msg="Cab service not avilable for this location";
									showtoast();
								}else
									trackingnumberpopup();
							}else{
								msg="Cab service not avilable for this location";
								showtoast();
							}
						}else
						{
							msg="No internet connection....";
							showtoast();
						}
					}else
						Toast.makeText(getApplicationContext(),"Please Enter name and number",Toast.LENGTH_LONG).show();
				}


			}
		});
	}
	/**
	 * Must run before onCreate touches any view field, since those fields are null until these
	 * lookups.
	 */
	private void getuiview() {
		imagevehicle=(ImageView)findViewById(R.id.imageView_vehicle);
		txtvech_name = (TextView)findViewById(R.id.textView_cartypedrop);
		txtdate = (TextView)findViewById(R.id.textView_datedrop);
		txttime = (TextView)findViewById(R.id.textView_timedrop);
		editmobile = (EditText)findViewById(R.id.editText_mobiledrop);
		editname = (EditText)findViewById(R.id.editText_namedrop);
		editemail = (EditText)findViewById(R.id.editText_emaildrop);
		editpromocode=(TextView)findViewById(R.id.editText_promocodedrop);
		txtpick_addvalue=(TextView)findViewById(R.id.textView_pickupvalue);
		txtdrop_addvalue=(TextView)findViewById(R.id.textView_dropvalue);
		txtpick_add=(TextView)findViewById(R.id.textView_pickuptext);
		txtdrop_add=(TextView)findViewById(R.id.textView_droptext);
		btnsubmit=(Button)findViewById(R.id.button_jobsubmit);
	}
	/**
	 * showDialog calls this only the first time for each id and reuses that dialog afterwards, so
	 * the field values seed only the first showing. The false argument requests a 12-hour clock.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_PICKER_ID:
			return new DatePickerDialog(this, pickerListener, year,month,day);
		case TIME_DIALOG_ID:
		    return  new TimePickerDialog(this, timePickerListener, dialoghour, minute,false);
			
		}
		return null;
	}
	private TimePickerDialog.OnTimeSetListener timePickerListener =new TimePickerDialog.OnTimeSetListener() 
	{
		public void onTimeSet(TimePicker view, int selectedHour,int selectedMinute)
		{
			// Clearing settime makes submit use the pickedhour written by updateTime instead of
			// the current hour.
			settime=false;
			dialoghour = selectedHour;
			minute = selectedMinute;
			updateTime(dialoghour,minute);
		}
	};
	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			// These fields also feed the next-day shift in updateTime.
			year  = selectedYear;
			month = selectedMonth;
			day   = selectedDay;
			txtdate.setText(""+day+"-"+(month+1)+"-"+year+" ");
		}
	};

	/**
	 * Converts a 24-hour time to the "hh:mm AM" text that submit slices by character position, and
	 * records the 24-hour hour in pickedhour.
	 */
	private void updateTime(int hours,int mins) 
	{
		pickedhour = String.valueOf(hours);
		String timeSet;
		// 15 becomes 03 PM, 0 becomes 12 AM, 12 stays 12 PM, and 9 stays 09 AM.
		if (hours > 12) 
		{
			hours -= 12;
			timeSet = "PM";
		}
		else if (hours == 0)
		{
			hours += 12;
			timeSet = "AM";
		} 
		else if(hours==12){
			timeSet = "PM";
		}
		else 
			timeSet = "AM";


		String minutes = "";
		if (mins < 10)
			minutes = "0" + mins;
		else 
			minutes = String.valueOf(mins);
		String hour;
		if (hours < 10)
			hour = "0" + hours;
		else
			hour = String.valueOf(hours);

		// Append in a StringBuilder
		String aTime = new StringBuilder().append(hour).append(':')
				.append(minutes).append(" ").append(timeSet).toString();

		txttime.setText(aTime);
		String timeam = txttime.getText().toString().substring(6,8);
		// When an AM time is chosen while the current suffix is PM and the date is still today,
		// the date moves to the next day. For example, picking 07:00 at 20:10 shows tomorrow's day
		// number.
		if(!(timeam.contains(ampm) || timeam.contains("PM")) && txtdate.getText().toString().equals(currentDate)){
			txtdate.setText(""+(day+1)+"-"+(month+1)+"-"+year+" ");
		}

	}
	/**
	 * Pads to two digits: 7 gives "07" and 12 gives "12".
	 */
	private static String padding_str(int c) 
	{if (c >= 10)
		return String.valueOf(c);
	else
		return "0" + String.valueOf(c);
	}

	/**
	 * Present only because the class implements OnItemSelectedListener; both callbacks do nothing.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
	/**
	 * Shows the progress dialog, fills each @ placeholder of the booking URL with an encoded
	 * value, then starts the request. trackingnumber and fulltxtdate must already be set.
	 */
	private void sendnewjobdata()
	{
		downloadpopup();
		// No placeholder name is contained in another, so the order of the replace calls below
		// does not matter. Encoded values cannot bring in an "@", because URLEncoder turns it into
		// %40.
		confirmURL = "http://"+appController.getServerUrl().toString()+ "/MCBooking.aspx?PADDR=@PADDR&DADDR=@DADDR&PDT=@PDT&CT=@CT&CID=@CID&CNM=@CNM&PLAT=@PLAT&PLON=@PLON&DLAT=@DLAT&DLON=@DLON&PC=@PC&PKG=@PKG&EM=@EM";
		confirmURL = confirmURL.replace("@PADDR", encodeParam(appController.getPickAddress().toString()));
		confirmURL = confirmURL.replace("@DADDR", encodeParam(appController.getDropAddress().toString()));
		confirmURL = confirmURL.replace("@PDT",encodeParam(fulltxtdate));
		confirmURL = confirmURL.replace("@CT", encodeParam(appController.getvechile().toString()));
		confirmURL = confirmURL.replace("@CID",encodeParam(appController.getCustomerPhoneNo()));
		confirmURL = confirmURL.replace("@CNM", encodeParam(appController.getCustomerName().toString()));
		confirmURL = confirmURL.replace("@PLAT", encodeParam(appController.getPickupLatitute().toString()));
		confirmURL = confirmURL.replace("@PLON", encodeParam(appController.getPickupLongitute().toString()));
		confirmURL = confirmURL.replace("@DLAT", encodeParam(appController.getDropLatitute()));
		confirmURL = confirmURL.replace("@DLON", encodeParam(appController.getDropLongitute()));
		confirmURL = confirmURL.replace("@PC",encodeParam(newcouponcode));
		confirmURL = confirmURL.replace("@PKG", encodeParam(appController.getPackageCode().toString()));
		confirmURL = confirmURL.replace("@EM",encodeParam(trackingnumber));
		workerThread();
	}
	/**
	 * URLEncoder writes spaces as "+", which is then turned into %20. If UTF-8 encoding fails, the
	 * raw value is returned.
	 */
	private static String encodeParam(String value)
	{
		try {
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	/**
	 * Waits one second, then runs the GET off the UI thread and hands the outcome to the Handler.
	 */
	private void workerThread() 
	{
		new Thread(new Runnable() 
		{
			public void run() 
			{
				try
				{
					Thread.sleep(1000);
					// After encodeParam, only the server-address part can still hold spaces.
					confirmURL =confirmURL.replace(" ", "%20");
					HttpClient client = new DefaultHttpClient();  
					HttpGet get = new HttpGet(confirmURL);  
					HttpResponse responseGet = client.execute(get);  
					HttpEntity resEntityGet = responseGet.getEntity();
					String res = EntityUtils.toString(resEntityGet);	
					client.getConnectionManager().shutdown();
					if (resEntityGet != null)
					{
						// A non-empty body is stored as the command id and counts as booked; an
						// empty body takes the not-valid path.
						if(res.length()>0)
						{ 
							appController.setCommandId(res);
							h.post(myRunnablebooked);

						}
						else
						{
							h.post(myRunnablenotvalid);
						}
					}
				}
				catch(Exception e)
				{
					// Any failure, whether network, HTTP or the sleep, ends in the error message.
					h.post(myRunnableerror);

					System.out.println(e);
				}
			}
		}).start();
	}

	/**
	 * Each of the three Runnables hides the progress bar and cancels the dialog that downloadpopup
	 * made, before showing its own result.
	 */
	final Runnable myRunnablebooked = new Runnable() 
	{

		public void run() 
		{
			progressBar.setVisibility(ProgressBar.INVISIBLE);
			dialogprogress.cancel();
			showdialog(); 
		}
	};

	final Runnable myRunnablenotvalid = new Runnable() 
	{
		public void run() 
		{
			progressBar.setVisibility(ProgressBar.INVISIBLE);
			dialogprogress.cancel();
			// An empty server reply is reported with this message.
			msg="Referral code not valid. Please Try Again";
			showtoast();
		}
	};

	final Runnable myRunnableerror = new Runnable() 
	{
		public void run() 
		{
			progressBar.setVisibility(ProgressBar.INVISIBLE);
			dialogprogress.cancel();
			msg="No internet connection....";
			showtoast();
		}
	};

	/**
	 * The dialog cannot be cancelled, so its OK button, which finishes the activity, is the only
	 * way out.
	 */
	private void showdialog(){
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.complete_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		TextView textconfirm = (TextView)dialog.findViewById(R.id.textView_confirmation);
		TextView textcompleteMsg = (TextView)dialog.findViewById(R.id.textView_jobsubmit);
		textcompleteMsg.setText("Thanks! Your Booking has been Accepted.");
		textconfirm.setText("Confirmation");
		textconfirm.setTypeface(type);
		textcompleteMsg.setTypeface(type);

		dialog.show();
		Button okButton = (Button) dialog.findViewById(R.id.button_completejob);
		okButton.setTypeface(type);
		okButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();

			}
		});
	}
	/**
	 * Displays whatever msg holds, so callers set msg first; each call replaces the shared dialog
	 * field.
	 */
	private void showtoast(){
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.errordialog);
		TextView txttoasthead =(TextView)dialog.findViewById(R.id.textView_toasterror);
		tvmessage = (TextView)dialog.findViewById(R.id.textView_toastmessage);
		tvmessage.setText(msg);
		tvmessage.setTypeface(type);
		txttoasthead.setTypeface(type);

		Button btntoast=(Button)dialog.findViewById(R.id.buttonerror);
		btntoast.setTypeface(type);
		btntoast.setOnClickListener(new OnClickListener () 
		{
			public void onClick(View v) 
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Sets dialogprogress and progressBar, which the result Runnables use, so it must run before
	 * workerThread starts.
	 */
	private void downloadpopup()
	{
		dialogprogress = new Dialog(this);
		dialogprogress.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogprogress.setContentView(R.layout.progressdialog);
		progressBar = (ProgressBar)dialogprogress.findViewById(R.id.progressBar2);
		progressBar.setVisibility(ProgressBar.VISIBLE);
		dialogprogress.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result;
		switch (item.getItemId()) {
		// The action bar Up button closes the screen.
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	private Date parseDate(String date) {

		try {
			return inputParser.parse(date);
		} catch (java.text.ParseException e) {
			return new Date(0);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// data is null when the offers screen closes without a result; the request code is not
		// checked.
		if (data == null) {
			return;
		}
		Bundle bundle = data.getExtras();
		if (bundle != null && bundle.containsKey("valueInfo")) {
			editpromocode.setText(data.getStringExtra("valueInfo"));
		}	
	}
	/**
	 * Chooses the reference point from the latitude's first two characters. With any other prefix
	 * the point stays at its previous value, zero on first use, and submit refuses that prefix
	 * anyway.
	 */
	private void distance()
	{
		String lati=appController.getPickupLatitute().substring(0,2);
		System.out.println(lati+".......................");
		if(lati.contains("21"))
		{latcity = 21.244889;	longcity =  81.641887;}
		else if(lati.contains("22"))
		{latcity = 22.087014;	longcity =  82.143165;}

		distance=getDistance(latcity,longcity,Double.parseDouble(appController.getPickupLatitute()),Double.parseDouble(appController.getPickupLongitute()));

	}
	/**
	 * Treats the coordinates as a flat plane and scales the degree difference by fixed factors. A
	 * difference of 0.03 and 0.04 gives 0.05, divided by 0.0002777 that is about 180.05, and times
	 * 30 over 1000 that is about 5.40.
	 */
	public double getDistance(double lat1,double lon1,double lat2,double lon2 ) 
	{
		double dist=0;
		dist = Math.sqrt(Math.pow((lat1-lat2),2)+Math.pow((lon1-lon2),2));
		dist=(dist/0.0002777)*30/1000;
		return dist;
	}
	private void trackingnumberpopup()
	{
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_number);
		TextView text =(TextView)dialog.findViewById(R.id.textDialog);
		text.setTypeface(type);
		EditText edtdescp=(EditText)dialog.findViewById(R.id.editText_description);
		final EditText edtnumber=(EditText)dialog.findViewById(R.id.editTextdialog);
		edtdescp.setTypeface(type);
		edtnumber.setTypeface(type);
		dialog.show();
		Button submitButton = (Button) dialog.findViewById(R.id.declineButton);
		submitButton.setTypeface(type);
		submitButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				
			// Entries shorter than 10 characters are refused and the popup stays open.
			if(edtnumber.getText().length()<10)
				Toast.makeText(getApplicationContext(), "Please Enter mobile number",Toast.LENGTH_LONG).show();
				else
				{
				trackingnumber=edtnumber.getText().toString();
				sendnewjobdata();
				dialog.dismiss();
				}
				
			}	    
		});
		Button skipButton = (Button) dialog.findViewById(R.id.button_notsubmit);
		skipButton.setTypeface(type);
		skipButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Skipping sends "NA" as the tracking number.
				trackingnumber="NA";
				dialog.dismiss();
				sendnewjobdata();
			}	    
		});
	}
}

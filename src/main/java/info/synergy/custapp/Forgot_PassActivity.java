/*
 * Resets a password in two steps against the configured server. First, the mobile number and the
 * device IMEI go to the forgot-password endpoint, and a reply containing "1" reveals the hidden
 * reset panel and disables the first button. Second, the saved number, the verification code and
 * the new password go to the check-OTP endpoint, and a reply containing "1" closes the screen.
 * Each request runs on a new thread that reads a URL field built on the UI thread just before it
 * starts. Results come back to the main thread by posting one of the runnable fields to the
 * handler h.
 */
package info.synergy.custapp;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import info.synergy.custapp.adapter.ApplicationController;
import info.synergyMycabs.custapp.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Forgot_PassActivity extends Activity {
	TextView tvmainheading_forgopswd, tvmainline, tvmainsecond;
	Button btnforgotpw, btnSubmitpswrd, btnCancelpswrd;
	EditText edxtforgotmobile, edtxnewPasswrd, edtxRepasswrd,
			edtxVcodepaswrd;
	ProgressDialog progDialog;
	private View mViewGroup;
	String pswrdURL, sendPswURl;
	/**
	 * Created while the activity is being constructed on the main thread, so anything posted to h
	 * from the worker threads runs on the UI thread.
	 */
	final Handler h = new Handler();
	private ApplicationController appController;

	/**
	 * Runs when the server accepts the number. It disables the request button until Cancel
	 * re-enables it, and shows the reset panel.
	 */
	final Runnable myRunnableview = new Runnable() {
		@SuppressWarnings("deprecation")
		public void run() {
			btnforgotpw.setEnabled(false);
			mViewGroup.setVisibility(View.VISIBLE);
		}
	};
	final Runnable myRunnableretry = new Runnable() {
		public void run() {
			edxtforgotmobile.setError("Mobile number not valid");
			edxtforgotmobile.setHintTextColor(Color.parseColor("#fbac03"));
		}
	};
	/**
	 * Toasts with the application context, so the message is still shown after finish() has closed
	 * this activity.
	 */
	final Runnable myRunnablesave = new Runnable() {
		public void run() {
			finish();
			Toast.makeText(getApplicationContext(),
					"Password has been Changed.", Toast.LENGTH_LONG).show();
		}
	};
	final Runnable myRunnablenotsave = new Runnable() {
		public void run() {
			Toast.makeText(getApplicationContext(),
					"Verification code not matched. Try again.",
					Toast.LENGTH_LONG).show();
		}
	};
	/**
	 * Posted for any exception raised during a request, whatever its cause, so every failure is
	 * reported as a connection problem.
	 */
	final Runnable myRunnableerror = new Runnable() {
		public void run() {
			Toast.makeText(getApplicationContext(), "No internet connection....",
					Toast.LENGTH_LONG).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.forgotpassward);
		appController = (ApplicationController) getApplication();
		// The check is strictly greater than HONEYCOMB, so on API 11 itself both the StrictMode
		// change and the action bar setup are skipped.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
			// The span covers an empty string, so the action bar title is blank.
			SpannableString s = new SpannableString("");
			s.setSpan(new TypefaceSpan("helveticaneuelight.ttf"), 0,
					s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ActionBar actionBar = getActionBar();
			actionBar.setTitle(s);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		Typeface type = Typeface.createFromAsset(getApplication().getAssets(),
				"fonts/helveticaneuelight.ttf");
		tvmainline = (TextView) findViewById(R.id.textView_paswrd);
		tvmainheading_forgopswd = (TextView) findViewById(R.id.textView_forgotpassword);
		tvmainsecond = (TextView) findViewById(R.id.textView_secondline);
		tvmainsecond.setTypeface(type);
		tvmainline.setTypeface(type);
		tvmainheading_forgopswd.setTypeface(type);
		edxtforgotmobile = (EditText) findViewById(R.id.editText_pswrd);
		edtxnewPasswrd = (EditText) findViewById(R.id.edit_forgotnewPswrd);
		edtxRepasswrd = (EditText) findViewById(R.id.edit_forgotREPswrd);
		edtxVcodepaswrd = (EditText) findViewById(R.id.edit_paswrdvCode);
		edxtforgotmobile.setTypeface(type);
		mViewGroup = findViewById(R.id.layoutRepassword);
		// The reset panel starts hidden and is shown only after the first step succeeds.
		mViewGroup.setVisibility(View.GONE);
		btnforgotpw = (Button) findViewById(R.id.button_password);
		btnSubmitpswrd = (Button) findViewById(R.id.button_submitcodepasswrd);
		btnCancelpswrd = (Button) findViewById(R.id.button_Canclecodepasswrd);
		btnCancelpswrd.setTypeface(type);
		btnSubmitpswrd.setTypeface(type);
		btnforgotpw.setTypeface(type);
		edtxnewPasswrd.setTypeface(type);
		edtxRepasswrd.setTypeface(type);
		edtxVcodepaswrd.setTypeface(type);

		btnforgotpw.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Only the character count is checked. Any text of 10 or more characters passes,
				// digits or not.
				if (edxtforgotmobile.getText().toString().length() >= 10) {

					// The URL is built from a template whose placeholders are replaced. For
					// example, a number typed as "98765 43210" is URL-encoded to "98765+43210"
					// before it replaces @CNO.
					pswrdURL = "http://"
							+ appController.getServerUrl().toString()
							+ "/MOBILE_FORGOTPASSWORD.aspx?CNO=@CNO&IMEI=@IMEI";
					pswrdURL = pswrdURL.replace("@CNO", encodeParam(edxtforgotmobile
							.getText().toString()));
					pswrdURL = pswrdURL.replace("@IMEI", appController
							.getImei().toString());
					// The number is saved in the controller so that step two sends the number that
					// was verified, even if the field is edited afterwards.
					appController.setCustomerPhoneNo(edxtforgotmobile
							.getText().toString());
					workerThreadotp();
				} else {
					edxtforgotmobile.setError("Enter mobile number");
					edxtforgotmobile.setHintTextColor(Color.parseColor("#110F10"));
				}

			}
		});
		btnSubmitpswrd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checks run in order: new password not empty, confirmation equal to it, then a
				// code of at least 3 characters. Only the first failing check shows an error.
				if (edtxnewPasswrd.getText().toString().length() >= 1) {
					if (edtxRepasswrd
							.getText()
							.toString()
							.equals(edtxnewPasswrd.getText().toString())) {
						if (edtxVcodepaswrd.getText().toString().length() > 2) {
							sendPswURl = "http://"
									+ appController.getServerUrl().toString()
									+ "/MOBILE_CHECKOTP.aspx?CNO=@CNO&OTP=@OTP&PWD=@PWD";

							// The number comes from the controller value saved in step one, not
							// from the text field.
							sendPswURl = sendPswURl.replace("@CNO", encodeParam(appController.getCustomerPhoneNo()
									.toString()));
							sendPswURl = sendPswURl.replace("@OTP", encodeParam(edtxVcodepaswrd
									.getText().toString()));
							sendPswURl = sendPswURl.replace("@PWD", encodeParam(edtxnewPasswrd
									.getText().toString()));
							workerThreadotpsave();
						} else {
							edtxVcodepaswrd
									.setError("Enter verification code");
							edtxVcodepaswrd.setHintTextColor(Color.parseColor("#110F10"));
						}

					} else {
						edtxRepasswrd.setError("Password mis-matched");
						edtxRepasswrd.setHintTextColor(Color.parseColor("#110F10"));
					}
				} else {
					edtxnewPasswrd.setError("Enter new password");
					edtxnewPasswrd.setHintTextColor(Color.parseColor("#110F10"));
				}
			}
		});
		// Cancel reverses myRunnableview: it hides the panel and lets a new code be requested.
		btnCancelpswrd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mViewGroup.setVisibility(View.GONE);
				btnforgotpw.setEnabled(true);
			}
		});
	}

	// URL-encodes user input placed into a query string
	private static String encodeParam(String value) {
		// UTF-8 is a charset every Java platform must support, so the fallback that returns the
		// raw value is not reached in practice.
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	private void workerThreadotp() {
		// A new client is made for each request, and the thread is started without being kept. Its
		// only output is the runnable it posts to h.
		Thread t = new Thread(new Runnable() {
			public void run() {
				String res=null;
				try {
					HttpClient httpclient = new DefaultHttpClient();
					HttpGet httpGet = new HttpGet(pswrdURL);

					// pswrdURL is read when the thread runs, so it holds whatever the button
					// handler last assigned.
					HttpResponse responseGet = httpclient.execute(httpGet);
					HttpEntity resEntityGet = responseGet.getEntity();
					res = EntityUtils.toString(resEntityGet);
					if (resEntityGet != null) {
						// Success is a substring test: any reply containing the character "1",
						// such as "1" or "10", counts as accepted.
						if (res.contains("1")) {
							h.post(myRunnableview);
						} else {
							h.post(myRunnableretry);
						}

					}

				} catch (Exception e) {
					h.post(myRunnableerror);
				}

			}
		});
		t.start();
	}

	/**
	 * Follows the same pattern as workerThreadotp, but uses sendPswURl and the save/not-saved
	 * runnables.
	 */
	private void workerThreadotpsave() {
		Thread t = new Thread(new Runnable() {
			public void run() {
				String res=null;
				try {
					HttpClient httpclient = new DefaultHttpClient();
					HttpGet httpGet = new HttpGet(sendPswURl);

					HttpResponse responseGet = httpclient.execute(httpGet);
					HttpEntity resEntityGet = responseGet.getEntity();
					res = EntityUtils.toString(resEntityGet);
					if (resEntityGet != null) {
						// The same substring rule as in step one: a reply containing "1" closes
						// the screen, and any other reply asks for a retry.
						if (res.contains("1")) {
							h.post(myRunnablesave);
						} else {
							h.post(myRunnablenotsave);
						}

					}

				} catch (Exception e) {
					h.post(myRunnableerror);
				}

			}
		});
		t.start();
	}

	/**
	 * The home id is the up button enabled in onCreate, and it simply closes the screen without
	 * any request.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}
}

/*
 * Signs a customer in against the booking server, or skips the form when the prefs "detail"
 * already hold a Token. The login click checks the inputs, builds a URL with the encoded mobile
 * number, password and device id, and starts workerThread. That thread stores the reply in res and
 * posts one of three Runnables to h. A reply containing "*" is taken as success: myRunnablelogin
 * splits res into token, name and mail, saves them, and opens MainActivity. res is shared between
 * the two threads and is written before the post that reads it.
 */
package info.synergy.custapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import info.synergy.custapp.adapter.ApplicationController;
import info.synergyMycabs.custapp.R;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class LoginActivity extends Activity {
	EditText edtnumber, edtpaswrd;
	Button btnlogin, btnregister, btnforgot;
	String loginURL, res;
	final Handler h = new Handler();
	private ApplicationController appController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appController = (ApplicationController) getApplication();
		// Checked before setContentView, so a signed-in customer never sees the form; the return
		// matters because none of the views below exist on that path.
		if (getSharedPreferences("detail", MODE_PRIVATE).contains("Token")) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.login_activity);
		Typeface type = Typeface.createFromAsset(getAssets(), "fonts/helveticaneuelight.ttf");
		edtnumber = (EditText) findViewById(R.id.editTextmobilenumber);
		edtpaswrd = (EditText) findViewById(R.id.editText_password);
		btnlogin = (Button) findViewById(R.id.button_login);
		btnregister = (Button) findViewById(R.id.button_register);
		btnforgot = (Button) findViewById(R.id.button_forgot);
		edtnumber.setTypeface(type);
		edtpaswrd.setTypeface(type);
		btnlogin.setTypeface(type);
		btnregister.setTypeface(type);
		btnforgot.setTypeface(type);

		btnlogin.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Checks only the length: "98765" is refused, and any ten or more characters pass.
				if (edtnumber.getText().toString().length() < 10) {
					edtnumber.setError("Enter mobile number");
				} else if (edtpaswrd.getText().toString().length() == 0) {
					edtpaswrd.setError("Enter password");
				} else {
					loginURL = "http://" + appController.getServerUrl()
							+ "/MOBILE_LOGIN.aspx?MOBILENO=@MOBILENO&PASSWORD=@PASSWORD&IMEINO=@IMEINO";
					// Uri.encode keeps a value from splitting the query; a password "a&b" is sent
					// as "a%26b".
					loginURL = loginURL.replace("@MOBILENO", Uri.encode(edtnumber.getText().toString()));
					loginURL = loginURL.replace("@PASSWORD", Uri.encode(edtpaswrd.getText().toString()));
					// getImei gives "NA" when the device has no id or the permission is missing.
					loginURL = loginURL.replace("@IMEINO", Uri.encode(appController.getImei()));
					workerThread();
				}
			}
		});
		// Register and Forgot are opened with no extras and leave this screen on the back stack.
		btnregister.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, Register_Activity.class));
			}
		});
		btnforgot.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, Forgot_PassActivity.class));
			}
		});
	}

	private void workerThread() {
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpClient client = new DefaultHttpClient();
					HttpResponse responseGet = client.execute(new HttpGet(loginURL));
					HttpEntity resEntityGet = responseGet.getEntity();
					// Written on the worker thread before the post, so the Runnable that reads it
					// on the main thread sees this value.
					res = EntityUtils.toString(resEntityGet);
					// a signed-in customer is answered TOKEN*NAME*EMAIL
					h.post(res.contains("*") ? myRunnablelogin : myRunnablewrong);
				} catch (Exception e) {
					// Any failure, an unreachable server included, is reported as a missing
					// internet connection.
					h.post(myRunnableerror);
					System.out.println(e);
				}
			}
		}).start();
	}

	final Runnable myRunnablelogin = new Runnable() {
		public void run() {
			String[] fields = res.split("\\*");
			// commit() writes synchronously, so the Token is stored before MainActivity starts and
			// the next launch skips this form.
			getSharedPreferences("detail", MODE_PRIVATE).edit().putString("Token", fields[0]).commit();
			appController.setCustomerName(fields[1]);
			// The mobile number is taken from the form, not from the reply.
			appController.setCustomerPhoneNo(edtnumber.getText().toString());
			appController.setMailid(fields[2]);
			startActivity(new Intent(LoginActivity.this, MainActivity.class));
			finish();
		}
	};

	final Runnable myRunnablewrong = new Runnable() {
		public void run() {
			Toast.makeText(getApplicationContext(), "Mobile number or password is wrong", Toast.LENGTH_LONG).show();
		}
	};

	final Runnable myRunnableerror = new Runnable() {
		public void run() {
			Toast.makeText(getApplicationContext(), "No internet connection....", Toast.LENGTH_LONG).show();
		}
	};
}

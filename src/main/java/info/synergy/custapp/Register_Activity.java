/*
 * Drives a customer sign-up screen in two phases. First it validates the form, copies the values
 * onto the shared ApplicationController and sends them as a GET query to a registration page. A
 * reply longer than one character is kept as a token in preferences, shows the verification-code
 * area and relabels the main button, so its next press checks the code instead. That check is
 * another GET on a background thread, and a reply containing "1" opens MainActivity and closes
 * this screen. Tapping the profile image picks a gallery or camera picture, turns it into JPEG
 * bytes in Binary and uploads them over SOAP with the mobile number; background threads hand UI
 * work back through the Handler h.
 */
package info.synergy.custapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import info.synergy.custapp.adapter.ApplicationController;
import info.synergyMycabs.custapp.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class Register_Activity extends Activity {
	/**
	 * Request codes passed to startActivityForResult; onActivityResult uses them to tell a camera
	 * result from a gallery result.
	 */
	static final int REQUEST_CAMERA = 1;
	static final int SELECT_FILE = 2;
	EditText edtname, edtmailid, edtconfirmpaswrd, edtpaswrd, edtaddress,
			edtREFCODE, edtnumber, edtVar_code;
	Button but_reg, butoon_verCode;
	/**
	 * Created while the activity is constructed on the main thread, so Runnables posted from
	 * worker threads run on the UI thread.
	 */
	Handler h = new Handler();
	FileOutputStream fo;
	ProgressBar pbprofile;
	ImageView im;
	CheckBox chkbox;
	TextView tvheadnote, tvheadnotetwo, tvmain_txtregister;
	/**
	 * photo holds the picture shown in the image view once the upload thread finishes; bitmap is
	 * only a scratch decode inside convertimage.
	 */
	Bitmap bitmap = null, photo;
	boolean tick = false;
	int count = 1;
	String regURL, refralCODE, userName, userMobile, userMail, userPasswrd,
			userAddress, userNation, pNumber, vCode, codeVer_Url;
	/**
	 * JPEG bytes of the chosen picture, filled by convertimage or decodeFile and read by sendimage
	 * on a worker thread.
	 */
	byte[] Binary;
	String uri;
	ProgressDialog progDialog;
	ProgressDialog progDialogcode;
	SharedPreferences prefs;
	Typeface type;
	private View codeviewgroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard closed when the screen first opens, even if a text field takes
		// focus.
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Window features must be requested before setContentView, or the platform throws; the
		// action bar is requested here and then hidden.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.regist_activity);
		getActionBar().hide();
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			// Lifts the StrictMode thread checks for this thread on anything newer than
			// Gingerbread, so network or disk work on the main thread is not flagged.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		appController = (ApplicationController) getApplication();

		tvheadnote = (TextView) findViewById(R.id.textView_headnote);
		tvheadnotetwo = (TextView) findViewById(R.id.textView_headnotetwo);
		codeviewgroup = findViewById(R.id.relativeLayout9);
		// The verification-code area stays hidden until a registration reply succeeds;
		// myRunnablesaved reveals it.
		codeviewgroup.setVisibility(View.GONE);
		im = (ImageView) findViewById(R.id.imageView_profile);
		pbprofile = (ProgressBar) findViewById(R.id.progressBar_profile);
		im.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showMessageDialog();
			}
		});

		tvmain_txtregister = (TextView) findViewById(R.id.textView_regMainline);
		// One typeface loaded from assets is reused for every label, field and button, including
		// the dialogs built later.
		type = Typeface
				.createFromAsset(getAssets(),
						"fonts/HelveticaNeueLTStd-Lt_5.otf");
		tvheadnote.setTypeface(type);
		tvheadnotetwo.setTypeface(type);
		tvmain_txtregister.setTypeface(type);
		edtname = (EditText) findViewById(R.id.editTextfirstname);
		edtmailid = (EditText) findViewById(R.id.editText_email);
		edtpaswrd = (EditText) findViewById(R.id.editText_password);
		edtVar_code = (EditText) findViewById(R.id.editText_verificationCode_value);
		edtconfirmpaswrd = (EditText) findViewById(R.id.editText_ID);
		edtname.setTypeface(type);
		edtmailid.setTypeface(type);
		edtpaswrd.setTypeface(type);
		edtVar_code.setTypeface(type);
		edtconfirmpaswrd.setTypeface(type);

		but_reg = (Button) findViewById(R.id.btnregtdata);
		butoon_verCode = (Button) findViewById(R.id.button_resendCode);
		edtREFCODE = (EditText) findViewById(R.id.editText_refralcode);
		edtnumber = (EditText) findViewById(R.id.editTextmobilenumber);
		edtREFCODE.setTypeface(type);
		edtnumber.setTypeface(type);
		but_reg.setTypeface(type);
		butoon_verCode.setTypeface(type);
		// ****************** to hide soft keyboard
		// ********************************************//

		ScrollView view = (ScrollView) findViewById(R.id.scrollview);
		// Letting the scroll view take focus before its children means a touch on empty space can
		// pull focus away from the text fields.
		view.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Moves focus onto the scroll view itself; returning false leaves the touch
				// unconsumed so scrolling still works.
				v.requestFocusFromTouch();
				return false;
			}
		});

		butoon_verCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The resend button reruns the whole validation and registration request; the
				// server reply to that request is what triggers a new code.
				getdata();
			}
		});

		// ****************** registration button onclick function
		// **********************//
		but_reg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label decides the phase: "Submit" sends the registration form, while any
				// other label, such as the "Register" set after a successful reply, verifies the
				// code.
				if (but_reg.getText().toString().equals("Submit")) {
					getdata();

					count++;
				} else {
					count = 1;
					// Only a code of exactly four characters is sent; for example "123" or "12345"
					// shows the field error and a toast instead.
					if (edtVar_code.getText().toString().length() == 4) {
						progDialogcode = ProgressDialog.show(
								Register_Activity.this, "", "Verifying ....");
						vCode = edtVar_code.getText().toString();
						// The phone number comes from the controller, where getdata stored it, not
						// from the field, so later edits to the field are not sent.
						codeVer_Url = "http://"
								+ appController.getServerUrl().toString()
								+ "/MOBILE_CHECKVERICIATIONCODE.aspx?VCODE=@VCODE&IMEINO=@IMEINO&MOBILENO=@MOBILENO";
						codeVer_Url = codeVer_Url.replace("@VCODE", Uri.encode(vCode));
						codeVer_Url = codeVer_Url.replace("@IMEINO",
								appController.getImei().toString());
						codeVer_Url = codeVer_Url.replace("@MOBILENO",
								Uri.encode(appController.getCustomerPhoneNo().toString()));
						// The progress dialog shown above is dismissed by the worker thread once
						// the check replies or fails.
						workerThreadvcode();
					} else {
						edtVar_code.setError("Enter Code");
						edtVar_code.setHintTextColor(Color.parseColor("#110F10"));
						Toast.makeText(getApplicationContext(),
								"Please enter the verification code",
								Toast.LENGTH_LONG).show();
					}

				}
			}
		});
	}

	// **************** function to select image from gallery or to open
	// camera*************//

	private void showMessageDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Choose Image");
		builder.setPositiveButton("From Gallery",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent intent = new Intent();
						intent.setType("image/*");
						intent.setAction(Intent.ACTION_GET_CONTENT);
						// The result comes back to onActivityResult with SELECT_FILE; the chooser
						// lets the user pick which gallery app answers.
						startActivityForResult(Intent.createChooser(intent,
								"Select Picture"), SELECT_FILE);

					}

				});
		builder.setNegativeButton("Camera",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						open();
					}

				});

		builder.show();
	}

	public void open() {

		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// Without an output location, the camera app returns a small bitmap in the result extras
		// under "data", which onActivityResult reads.
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	// ************** This is to set selected image into image view
	// ********************//
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed picks are ignored. The mobile number is captured here because
		// sendimage sends it with the image as PhoneNo.
		if (resultCode == Activity.RESULT_OK) {
			pNumber = edtnumber.getText().toString();

			if (requestCode == REQUEST_CAMERA) {

				photo = (Bitmap) data.getExtras().get("data");

				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				// Quality 40 trades detail for a smaller upload; these bytes are written to a file
				// and then read back by convertimage.
				photo.compress(Bitmap.CompressFormat.JPEG, 40, bytes);

				String newimagename = "profile.png";
				File f = new File(Environment.getExternalStorageDirectory()
						+ File.separator + newimagename);
				try {
					f.createNewFile();

				} catch (IOException e) {
					e.printStackTrace();
				}
				// write the bytes in file
				try {
					fo = new FileOutputStream(f.getAbsoluteFile());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(),
							"Unable to save the photo", Toast.LENGTH_LONG).show();
					// Returning here skips both the upload and the image-view update.
					return;
				}
				try {
					fo.write(bytes.toByteArray());
					fo.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// convertimage reads the picture back from this path through the uri field.
				uri = f.getAbsolutePath();
				convertimage();
				// The upload runs off the UI thread after a one-second pause; myRunnablephoto is
				// posted whether or not sendimage succeeded, since sendimage swallows its own
				// errors.
				new Thread() {
					public void run() {
						try {
							sleep(1000);
						} catch (Exception e) {
							Log.e("tag", e.getMessage());
						}
						sendimage();
						h.post(myRunnablephoto);
					}
				}.start();
			} else if (requestCode == SELECT_FILE) {

				Uri selectedImage = data.getData();

				// Asks the media provider for the file path behind the content URI, then decodes
				// that file directly.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				cursor.close();

				decodeFile(picturePath);

				new Thread() {
					public void run() {
						try {
							sleep(1000);
						} catch (Exception e) {
							Log.e("tag", e.getMessage());
						}
						sendimage();
						h.post(myRunnablephoto);
					}
				}.start();

			}
		}

	}

	public String getPath(Uri uri, Activity activity) {
		String[] projection = { MediaColumns.DATA };
		Cursor cursor = activity.managedQuery(uri, projection, null, null,
				null);
		int column_index = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Decodes the saved file, recompresses it as JPEG at quality 40 into Binary and frees the
	 * bitmap; the image view shows photo, not this copy. It also shows the profile progress bar,
	 * which myRunnablephoto hides later.
	 */
	public void convertimage() {
		pbprofile.setVisibility(View.VISIBLE);
		try {
			FileInputStream streamIn = new FileInputStream(uri);
			bitmap = BitmapFactory.decodeStream(streamIn);
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
			Binary = baos.toByteArray();
			baos.flush();
			baos.close();
			streamIn.close();
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;

			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Decodes a gallery file scaled down by a power of two so the stored photo stays small, then
	 * compresses it at full JPEG quality into Binary.
	 */
	public void decodeFile(String filePath) {
		pbprofile.setVisibility(View.VISIBLE);
		// Decode image size
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// Reads only the width and height, without allocating pixels, so the scale can be chosen
		// before the real decode.
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, bounds);

		// The new size we want to scale to
		final int REQUIRED_SIZE = 1024;

		// Find the correct scale value. It should be the power of 2.
		int width_tmp = bounds.outWidth, height_tmp = bounds.outHeight;
		int scale = 1;
		// Halves both sides until both are under 1024. For example, 3000x2000 becomes 1500x1000
		// (scale 2), then 750x500 (scale 4), so the image decodes at about 750x500. If the bounds
		// could not be read they are -1, and the loop exits at once with scale 1.
		while (true) {
			if (width_tmp < REQUIRED_SIZE && height_tmp < REQUIRED_SIZE) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		// Decode with inSampleSize
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		photo = BitmapFactory.decodeFile(filePath, options);
		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		Binary = bos.toByteArray();

	}

	/**
	 * Runs on the UI thread after an upload attempt: hides the spinner and shows the picture the
	 * worker thread just handled.
	 */
	final Runnable myRunnablephoto = new Runnable() {
		public void run() {
			tick = true;
			pbprofile.setVisibility(View.GONE);
			im.setImageBitmap(photo);

		}
	}; // used with image posting

	// ************* This is to send image to the server ************//
	private void sendimage() {
		final String METHOD_NAME = "GetDriverImages";
		final String SOAP_ACTION = "http://tempuri.org/GetDriverImages";
		final String NAMESPACE = "http://tempuri.org/";
		final String URL = "http://" + appController.getServerUrl().toString()
				+ "/Images/Service.asmx";
		// Builds a SOAP 1.1 request with the phone number, a fixed sType value and the image bytes
		// in fileData.
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("PhoneNo", pNumber);
		request.addProperty("sType", "CI");
		request.addProperty("fileData", Binary);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// Registering MarshalBase64 lets the byte array in fileData be serialized as base64 text
		// in the envelope.
		new MarshalBase64().register(envelope);
		envelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
		// dotNet switches ksoap2 to the .NET style of parameter encoding expected by an .asmx
		// service.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		AndroidHttpTransport aht = new AndroidHttpTransport(URL);
		try {
			aht.call(SOAP_ACTION, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			// The reply is only printed; failures are logged and never reported to the user.
			String str = response.toString();
			System.out.println(str);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// **************** get all values from the registration form
	// *****************//

	private void getdata() {
		String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		// Fields are checked in order and only the first empty or mismatched one gets an error, so
		// the user fixes them one at a time.
		if (edtname.getText().toString().length() == 0) {
			edtname.setError("Enter name");
			edtname.setHintTextColor(Color.parseColor("#110F10"));

		} else if (edtnumber.getText().toString().length() == 0) {
			edtnumber.setError("Enter mobile number");
			edtnumber.setHintTextColor(Color.parseColor("#110F10"));
		} else if (edtmailid.getText().toString().length() == 0) {
			edtmailid.setError("Enter mail Id");
			edtmailid.setHintTextColor(Color.parseColor("#110F10"));
		} else if (edtpaswrd.getText().toString().length() == 0) {
			edtpaswrd.setError("Enter password");
			edtpaswrd.setHintTextColor(Color.parseColor("#110F10"));
		} else if (!edtconfirmpaswrd.getText().toString()
				.equals(edtpaswrd.getText().toString())) {
			edtconfirmpaswrd.setError("Password not matched");
			edtconfirmpaswrd.setHintTextColor(Color.parseColor("#110F10"));
		} else {

			// A referral code of zero or one character is replaced by "NA"; for example "A" is
			// sent as "NA".
			if (edtREFCODE.getText().toString().length() <= 1) {
				refralCODE = "NA";
			} else {
				refralCODE = edtREFCODE.getText().toString();
			}
			if ((edtmailid.getText().toString().matches(emailPattern))
					&& (edtmailid.getText().toString().length() >= 5)) {

				userName = edtname.getText().toString();
				userMobile = edtnumber.getText().toString();
				userMail = edtmailid.getText().toString();
				userPasswrd = edtpaswrd.getText().toString();
				userNation = "NA";
				userAddress = "NA";

				// The values are stored on the application controller so other steps, such as the
				// verification request, read them from there.
				appController.setCustomerName(userName);
				appController.setCustomerPhoneNo(userMobile);
				appController.setMailid(userMail);
				appController.setpaswrd(userPasswrd);
				appController.setnational(userNation);
				appController.setJobDate(userAddress);
				appController.setDropLatitute(refralCODE);

				// checking whether network is available or not
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				// The request is only started when an active connected network exists; otherwise
				// nothing is sent and a toast is shown.
				if (activeNetwork != null && activeNetwork.isConnected()) {
					submitdata();
				} else {
					Toast.makeText(
							getApplicationContext(),
							"Please check your network connection and try again",
							Toast.LENGTH_LONG).show();
				}
			} else {
				edtmailid.setError("Please enter Email id");
				edtmailid.setHintTextColor(Color.parseColor("#110F10"));
				Toast.makeText(getApplicationContext(),
						"Please enter Email id", Toast.LENGTH_LONG).show();
			}
		}

	}

	// ********************* to submit data of registration form into server
	// ****************//
	public void submitdata() {

		// The dialog stays up until the worker thread in SendnewRegdatawork dismisses it.
		progDialog = ProgressDialog.show(this, "", "Loading please wait......");
		regURL = "http://"
				+ appController.getServerUrl().toString()
				+ "/MOBILE_REGISTRATION.aspx?IMEINO=@IMEINO&MOBILENO=@MOBILENO&NAME=@NAME&EMAILID=@EMAILID&PASSWORD=@PASSWORD&ADDRRESS=@ADDRESS&NATIONALITY=@NATIONALITY&REFCODE=@REFCODE";
		regURL = regURL
				.replace("@IMEINO", appController.getImei().toString());
		// user-entered values are percent-encoded so they cannot alter the query
		regURL = regURL.replace("@MOBILENO", Uri.encode(userMobile));
		regURL = regURL.replace("@NAME", Uri.encode(userName));
		regURL = regURL.replace("@EMAILID", Uri.encode(userMail));
		regURL = regURL.replace("@PASSWORD", Uri.encode(userPasswrd));
		// Address and nationality are always "NA" here, set in getdata, so they are inserted as
		// they are.
		regURL = regURL.replace("@ADDRESS", userAddress);
		regURL = regURL.replace("@NATIONALITY", userNation);
		regURL = regURL.replace("@REFCODE", Uri.encode(refralCODE));

		SendnewRegdatawork();
	}

	// **************worker thread send data of registration form to server
	// *************//

	private void SendnewRegdatawork() {
		new Thread(new Runnable() {

			public void run() {
				try {
					// Waits one second before the request. The space replacement only affects
					// parts not already encoded, because Uri.encode already turns spaces into %20.
					Thread.sleep(1000);
					regURL = regURL.replace(" ", "%20");
					HttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(regURL);
					HttpResponse responseGet = client.execute(get);
					HttpEntity resEntityGet = responseGet.getEntity();
					String res = EntityUtils.toString(resEntityGet);

					if (resEntityGet != null) {
						// A reply of zero or one character means the number or referral code is
						// already registered; anything longer is treated as the new account's
						// token.
						if (res.length() <= 1) {

							progDialog.dismiss();
							h.post(myRunnableexists);
						} else {

							progDialog.dismiss();
							h.post(myRunnablesaved);

							// The token is kept in the private "detail" preferences under "Token"
							// for later screens.
							prefs = getSharedPreferences("detail", MODE_PRIVATE);
							Editor editor = prefs.edit();
							editor.putString("Token", res);
							editor.commit();

						}

					} else {
						progDialog.dismiss();
					}

				} catch (Exception e) {
					// Any failure, including a refused connection or a bad URL, ends up here and
					// shows the same "No internet connection" toast.
					progDialog.dismiss();
					h.post(myRunnableerror);
					e.printStackTrace();
				}
			}
		}).start();
	}

	// *******************************************************************************************************************/

	// ********************************* Alert dialog for Already Exist

	final Runnable myRunnableexists = new Runnable() {
		public void run() {
			Builder builder = new AlertDialog.Builder(Register_Activity.this);
			// Only tells the user; the form and the button stay as they were, so another submit
			// can be tried.
			builder.setMessage("Referral Code/Mobile Number Already Registered.");

			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

				}

			});

			builder.show();
		}
	};

	final Runnable myRunnablesaved = new Runnable() {
		public void run() {
			// Posting rather than calling shows the code dialog after this update finishes. The
			// relabel sends the next press of but_reg into the verification branch.
			h.post(myRunnablesms);
			codeviewgroup.setVisibility(View.VISIBLE);
			but_reg.setText("Register");
		}
	};

	// ********************************* Dialog for verification code sent

	final Runnable myRunnablesms = new Runnable() {
		public void run() {

			// A custom, untitled dialog built from a layout, reusing the activity's typeface, that
			// tells the user a code was sent.
			final Dialog dialog = new Dialog(Register_Activity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.complete_dialog);
			TextView textconfirm = (TextView) dialog
					.findViewById(R.id.textView_confirmation);
			TextView textcompleteMsg = (TextView) dialog
					.findViewById(R.id.textView_jobsubmit);
			textcompleteMsg
					.setText("We've sent a verification code to your mobile. Please enter the code you received to complete registration.");
			textconfirm.setText("Send Verification Code");
			textconfirm.setTypeface(type);
			textcompleteMsg.setTypeface(type);
			// The OK button is wired after show(), since findViewById on the dialog returns views
			// from the layout set above.
			dialog.show();
			Button okButton = (Button) dialog
					.findViewById(R.id.button_completejob);
			okButton.setTypeface(type);
			okButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					dialog.dismiss();

				}
			});

		}
	};

	// ******************************* Toast for network error

	final Runnable myRunnableerror = new Runnable() {
		public void run() {
			Toast.makeText(getApplicationContext(), "No internet connection....",
					Toast.LENGTH_LONG).show();
		}
	};

	private ApplicationController appController;

	// ************************* to check verification code matched or not//
	// *************************//
	private void workerThreadvcode() {
		new Thread(new Runnable() {

			public void run() {
				try {
					Thread.sleep(1000);
					HttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(codeVer_Url);
					HttpResponse responseGet = client.execute(get);
					HttpEntity resEntityGet = responseGet.getEntity();

					if (resEntityGet != null) {
						String res = EntityUtils.toString(resEntityGet);
						// Any reply containing the character "1" counts as a match; for example
						// "1" or "10" passes, while "0" fails.
						if (res.contains("1")) {

							progDialogcode.dismiss();
							Intent intent = new Intent(getApplicationContext(),
									MainActivity.class);
							startActivity(intent);
							// finish() removes the registration screen, so Back from MainActivity
							// does not return here.
							finish();

						} else {

							progDialogcode.dismiss();
							h.post(myRunnableVcode);

						}

					}

				} catch (Exception e) {
					progDialogcode.dismiss();
					h.post(myRunnableerror);
					System.out.println(e);
				}
			}
		}).start();

	}

	// *************************verification code not matched*************************************//

	final Runnable myRunnableVcode = new Runnable() {
		public void run() {
			Builder builder = new AlertDialog.Builder(Register_Activity.this);
			builder.setMessage("Verification code not matched");
			builder.setIcon(R.drawable.warningicon);
			// Not cancelable, so the user must press OK; the code field keeps its text for editing
			// and resubmission.
			builder.setCancelable(false);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

				}

			});

			builder.show();
		}
	};
}

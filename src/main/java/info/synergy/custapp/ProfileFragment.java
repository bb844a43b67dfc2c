/*
 * Shows the signed-in customer's profile, credit balance and photo, and sends balance, logout,
 * redeem and photo-upload requests to the server named by ApplicationController. Each network call
 * runs on a new thread and hands its result back through the Handler h, whose Runnables update
 * views or show toasts on the main thread. workerThread serves both the balance fetch and logout:
 * it reads the shared fields setUrl and response and picks the logout path from the clickbutton
 * flag. Photos come from the camera or the gallery through onActivityResult, become JPEG bytes in
 * Binary, are saved as a file path in shared preferences and are uploaded by sendimage over SOAP.
 */
package info.synergy.custapp;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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

public class ProfileFragment extends Activity {
	Typeface type;
	ImageView imageuser_profile;
	TextView txtpUserName, txtMnumber;
	EditText edtxtUser_addres, edtxtUser_email, edtxtnation;
	Button btnlogout,btnsave;
	/**
	 * setUrl and response are shared between threads: click handlers write setUrl on the main
	 * thread, and the worker thread reads setUrl and writes response, which myRunnablebalance
	 * later reads.
	 */
	String setUrl,response, urlredeem,creaditUrl,profilesaveUrl,logoutUrl;
	/**
	 * Created during construction on the main thread, so the Handler binds to the main Looper and
	 * every Runnable posted from a worker thread runs where views may be touched.
	 */
	final Handler h = new Handler();
	TextView txtcredit,txtCvalue,txtmainprofile, txtrs,txtredeem;
	FileOutputStream fo;
	private ApplicationController appController;
    /**
     * clickbutton is set only by the logout button and tells workerThread to treat the next
     * response as a logout, not a balance.
     */
    boolean clickbutton=false,saveclick=false;
    ProgressBar pbprofile;
	SharedPreferences prefs;
	Bitmap bitmap = null;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		 // Window features must be requested before setContentView, or the framework throws.
		 getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.fragment_profile);
       // Build.VERSION.SDK is a string, so it is parsed before being compared with API level 11.
       // The title is an empty span, so the action bar shows no title text, and the up arrow it
       // enables is handled in onOptionsItemSelected.
       if (Integer.valueOf(android.os.Build.VERSION.SDK)>=android.os.Build.VERSION_CODES.HONEYCOMB) {
			SpannableString s = new SpannableString("");
			s.setSpan(new TypefaceSpan("HelveticaNeueLTStd-Lt_5.otf"), 0, s.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ActionBar actionBar = getActionBar();
			
			actionBar.setTitle(s);
			actionBar.setDisplayHomeAsUpEnabled(true);
    }
		appController = (ApplicationController) getApplication();
		type = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt_5.otf");
		
		TextView txtvmail = (TextView) findViewById(R.id.textView_email);
		TextView txtvnation = (TextView) findViewById(R.id.textView_national);
		TextView txtvadd = (TextView) findViewById(R.id.textView_pAddress);
	    txtmainprofile=(TextView)findViewById(R.id.textView_profilemain);
		imageuser_profile = (ImageView) findViewById(R.id.imageView_profile);
		pbprofile=(ProgressBar)findViewById(R.id.progressBar_profile);
		pbprofile.setVisibility(View.GONE);
	
		
		txtvmail.setTypeface(type);
		txtvnation.setTypeface(type);
		txtvadd.setTypeface(type);
		txtmainprofile.setTypeface(type);

		txtcredit = (TextView) findViewById(R.id.textView_mycrdt);
		txtCvalue=(TextView) findViewById(R.id.textView_Crdbal);
		txtrs=(TextView) findViewById(R.id.textView_RS);
		txtpUserName = (TextView) findViewById(R.id.textView_name);
		txtMnumber = (TextView) findViewById(R.id.textView_mobileNUM);
		
		
		
		txtcredit.setTypeface(type);
		txtpUserName.setTypeface(type);
		txtMnumber.setTypeface(type);
		txtCvalue.setTypeface(type);
		txtrs.setTypeface(type);
		
		btnlogout = (Button) findViewById(R.id.button_logout);
		btnlogout.setTypeface(type);
		
		edtxtUser_email = (EditText) findViewById(R.id.editText_mailID);
		edtxtUser_email.setTypeface(type);
		
		txtredeem=(TextView)findViewById(R.id.textView_redeem);
		txtredeem.setTypeface(type);
		
		txtpUserName.setText(appController.getCustomerName().toString());
		edtxtUser_email.setText(appController.getMailid().toString());
		txtMnumber.setText(appController.getCustomerPhoneNo().toString());
		// The balance arrives later: workerThread fetches it in the background, and
		// myRunnablebalance writes it into txtCvalue.
		getcreditbal();
		// Restores the photo from the file path saved by onActivityResult. storeimagepath must be
		// set here, because the upload threads write to it later.
		storeimagepath = getSharedPreferences(MyPREFERENCES,MODE_PRIVATE);
		  String img_Path = storeimagepath.getString("image_data", null);
		  if(img_Path!=null) {
		    photo = BitmapFactory.decodeFile(img_Path);
		    h.post(myRunnablephoto);
		  
		  }
		imageuser_profile.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				showMessageDialog();

			}
		});
		
		btnlogout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
                   clickbutton=true;
				// The phone number replaces the @MOBILENO token, so a number 12345 gives
				// ".../MOBILE_LOGOUT.aspx?MOBILENO=12345".
				logoutUrl="http://"+appController.getServerUrl().toString()+"/MOBILE_LOGOUT.aspx?MOBILENO=@MOBILENO";
				logoutUrl=logoutUrl.replace("@MOBILENO", appController.getCustomerPhoneNo().toString());
				// workerThread reads setUrl only when its thread runs, so this assignment must
				// come before the call.
				setUrl=logoutUrl;
				workerThread();
			}
		});
		
	RelativeLayout layredeem=(RelativeLayout) findViewById(R.id.layoutredeem);
	layredeem.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			redeempopup();
		}
	});
		
	}
	
	private void getcreditbal() {
		 creaditUrl="http://"+appController.getServerUrl().toString()+"/MOBILE_MYCREDITS.aspx?IMEINO=@IMEINO&MOBILENO=@MOBILENO";
		creaditUrl=creaditUrl.replace("@IMEINO", appController.getImei().toString());
		creaditUrl=creaditUrl.replace("@MOBILENO", appController.getCustomerPhoneNo().toString());
		
		setUrl=creaditUrl;
		workerThread();
	}

	// Create runnable for posting
	final Runnable myRunnablebalance = new Runnable() {
		public void run() {
			txtCvalue.setText(response);
		}
	};
	
	final Runnable myRunnableredeem = new Runnable() {
		public void run() {
			Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_LONG).show();
		}
	};
	final Runnable myRunnableredeemerror = new Runnable() {
		public void run() {
			Toast.makeText(getApplicationContext(), "Insufficient balance", Toast.LENGTH_LONG).show();
		}
	};
	final Runnable myRunnableerror = new Runnable() {
		public void run() {
			Toast.makeText(getApplicationContext(), "No internet connection....", Toast.LENGTH_LONG).show();
		}
	};
	/**
	 * Hides the progress bar that convertimage or decodeFile made visible, then shows whatever
	 * bitmap photo holds at that moment.
	 */
	final Runnable myRunnablephoto = new Runnable() {
		public void run() {
			pbprofile.setVisibility(View.GONE);
			imageuser_profile.setImageBitmap(photo);
		}
	};
	
	/**
	 * Runs one blocking GET on a new thread for whatever URL setUrl holds. It stores the body in
	 * response and, unless clickbutton is set, leaves the result for myRunnablebalance to display.
	 */
	private void workerThread() {
		// spawn a new thread......
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					// Only spaces are percent-encoded here; every other character of the URL is
					// sent as built.
					setUrl = setUrl.replace(" ", "%20");
					HttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(setUrl);
					HttpResponse responseGet = client.execute(get);
					HttpEntity resEntityGet = responseGet.getEntity();
					if (resEntityGet != null) {
						response = EntityUtils.toString(resEntityGet);
						// Both branches post myRunnablebalance, so even an empty body is written
						// to the balance field. An entity of null skips every update.
						if (response.length() >= 1) {
							
							// Logout path: it opens LoginActivity with CLEAR_TOP, broadcasts the
							// logout action to any registered receivers, drops the stored Token
							// and closes this screen.
							if(clickbutton){
								Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								
								Intent broadcastIntent = new Intent();
								broadcastIntent.setAction("com.package.ACTION_LOGOUT");
								sendBroadcast(broadcastIntent);
								prefs = getSharedPreferences("detail", MODE_PRIVATE);
			                    prefs.edit().remove("Token").commit();
			                    finish();
								
							}
							if(saveclick){
								finish();
								
							}

							h.post(myRunnablebalance);
						} else {
							
							h.post(myRunnablebalance);
						}
						 
					}
				} catch (Exception e) {
					// Any failure (connection, HTTP client or reading the body) is shown to the
					// user as the same no-connection toast.
					System.out.println(e);
					h.post(myRunnableerror);
				}
			}
		});
		t.start();
	}
	
	
	/**
	 * Builds the redeem dialog. Its button checks the amount and the description, then builds
	 * urlredeem and hands it to workerThreadredeem.
	 */
	private void redeempopup() {
		// custom dialog
		final Dialog dialog = new Dialog(this);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.dialog);
		TextView text = (TextView) dialog.findViewById(R.id.textDialog);
		text.setTypeface(type);

	final	EditText edtdescp = (EditText) dialog
				.findViewById(R.id.editText_description);
		final EditText edtamount=(EditText)dialog.findViewById(R.id.editTextdialog);
		edtdescp.setTypeface(type);
		edtamount.setTypeface(type);
		
		dialog.show();
		Button redeemButton = (Button) dialog.findViewById(R.id.declineButton);
		// validate the input, then send the redeem request
		redeemButton.setTypeface(type);
		redeemButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The length check runs first, so an empty field never reaches parseDouble. "150"
				// passes, while "99.5" falls to the minimum-points toast.
				if(edtamount.getText().toString().length()>=1&&Double.parseDouble(edtamount.getText().toString())>=100){
				     // The description needs at least five characters: "taxi" (4) is rejected,
				     // "taxis" (5) is accepted.
				     if(edtdescp.getText().toString().length()>=5){
				    	    
							
							urlredeem ="http://"+ appController.getServerUrl().toString()
									+ "/MOBILE_REDEEMEDCREDITS.aspx?IMEINO=@IMEINO&MOBILENO=@MOBILENO&AMOUNT=@AMOUNT&DESC=@DESC";

							urlredeem = urlredeem.replace("@IMEINO", appController.getImei().toString());
							urlredeem = urlredeem.replace("@MOBILENO", appController.getCustomerPhoneNo().toString());
							urlredeem = urlredeem.replace("@AMOUNT", edtamount.getText().toString());
							// Only the description is passed through Uri.encode; the amount is
							// inserted as typed, and any spaces in it are encoded by
							// workerThreadredeem.
							urlredeem = urlredeem.replace("@DESC", Uri.encode(edtdescp.getText().toString()));
							
							
							dialog.dismiss();
							workerThreadredeem();
						}else {
							Toast.makeText(getApplicationContext(),"Enter Description", Toast.LENGTH_LONG).show();
					       }
				  }else {
						Toast.makeText(getApplicationContext(),"Enter minimum 100 points", Toast.LENGTH_LONG).show();
				       }
			}
		});
	}
	private void workerThreadredeem() {
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					urlredeem = urlredeem.replace(" ", "%20");
					HttpClient client = new DefaultHttpClient();
					
					HttpGet get = new HttpGet(urlredeem);
					HttpResponse responseGet = client.execute(get);
					HttpEntity resEntityGet = responseGet.getEntity();
					if (resEntityGet != null) {
						// Success means the body contains the character "1" anywhere, so "1", "10"
						// or "21" all show Success and any other body shows the
						// insufficient-balance toast.
						if (EntityUtils.toString(resEntityGet).contains("1")) {
							h.post(myRunnableredeem);
						}else {
							h.post(myRunnableredeemerror);
						}
					}
				} catch (Exception e) {
					System.out.println(e);
					h.post(myRunnableerror);
				}
			}
		});
		t.start();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		switch (item.getItemId()) {
		// The action-bar up arrow enabled in onCreate closes this screen.
		case android.R.id.home:
			finish();
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}
		return returnValue;
	}
	 private void showMessageDialog() {
	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
	  builder.setMessage("Choose Image");
	  // Opens a picker for any image type. Its result comes back in onActivityResult under
	  // SELECT_FILE.
	  builder.setPositiveButton("From Gallery", new DialogInterface.OnClickListener() {  
	   public void onClick(DialogInterface dialog, int whichButton)
	   {  
		   		   
	      Intent intent = new Intent();  
          intent.setType("image/*");  
    	  intent.setAction(Intent.ACTION_GET_CONTENT);
          startActivityForResult(Intent.createChooser(intent, "Select Picture"),SELECT_FILE);    
	   }  
	  });  
	  
	 	  
	  builder.setNegativeButton("Camera", new DialogInterface.OnClickListener() {  
	   public void onClick(DialogInterface dialog, int which) { 
		   		   
		    open();

		   
	  }});
	  	  
	  builder.show();  
	 }

	 /**
	  * Starts the camera app. The captured image returns to onActivityResult under REQUEST_CAMERA.
	  */
	 public void open(){  
		  //Takes us to the Camera App
		  
		  Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		    startActivityForResult(intent, REQUEST_CAMERA);   
		 
		  //returns the input in the onActivityResult Method  
		 } 

	 
	 Bitmap photo;
	 String uri,picturePath;
	 SharedPreferences storeimagepath;
	 /**
	  * These request codes tell onActivityResult which branch to take, so the two must stay
	  * distinct.
	  */
	 static final int REQUEST_CAMERA = 1;

	 static final int SELECT_FILE = 2;

	 public static final String MyPREFERENCES = "MyPrefs";

	 
	 protected void onActivityResult(int requestCode, int resultCode, Intent data)
	  { 
		 
		  // Cancelled or failed picks are ignored, and the current photo stays as it is.
		  if(resultCode== RESULT_OK)
		   {      
			   if (requestCode == REQUEST_CAMERA) 
			   { 
			            Bundle extras = data.getExtras();
			            // Without an output URI, the camera returns only a small bitmap in the
			            // "data" extra, and that bitmap is what gets saved and uploaded.
			            photo = (Bitmap) extras.get("data");			 
			             ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			             // The file written below holds JPEG bytes at quality 40, whatever its
			             // file name.
			             photo.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
			             String filename= "profile.png";
			             File f = new File(Environment.getExternalStorageDirectory()+ File.separator + filename );
			          
			             try {
							f.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
			             
			             try {
							fo=new FileOutputStream(f.getAbsoluteFile());
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "Unable to save the photo", Toast.LENGTH_LONG).show();
							// If the file cannot be opened, it returns before the path is saved or
							// anything is uploaded.
							return;
						} 
			             
			             try {
							fo.write(bytes.toByteArray());
							fo.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
			             uri=f.getAbsolutePath();
			             
			             // Reads the file just written back into Binary, which sendimage uploads
			             // on the thread below.
			             convertimage();
			             			           
  	 	            // After a one-second sleep, this thread saves the path, decodes the file into
  	 	            // photo, uploads Binary and only then posts myRunnablephoto. The progress bar
  	 	            // therefore stays visible until the upload attempt ends.
  	 	            final Thread t = new Thread() {
	 	                @Override
	 	                public void run() {
	 	                    try {
	 	                        sleep(1000);
	 	                    } catch (final Exception e) {
	 	                        Log.e("tag", e.getMessage());
	 	                    }
	 	                    final Editor edit = storeimagepath.edit();
	 	  		           edit.putString("image_data", uri);
	 	  		          	edit.commit();	 	  			           
	 	  			      photo = BitmapFactory.decodeFile(uri);
	 	  			      sendimage();
	 	  		
	 	  			   h.post(myRunnablephoto);
	 	                }
	 	            };
	 	          t.start();
  
			   }
			 
			   
			   else if (requestCode == SELECT_FILE) 
			   { 
				 		                    
			     // Resolves the picked content URI to a file path through the MediaStore DATA
			     // column of the first row.
			     Uri selectedImage = data.getData();
			    			                   
			     String[] filePathColumn = { MediaStore.Images.Media.DATA };
			        Cursor cursor = getContentResolver().query(selectedImage, 
			                           filePathColumn, null, null, null);
			     cursor.moveToFirst();
			     int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			        picturePath = cursor.getString(columnIndex);
			     cursor.close();
			   
			    // Runs on the main thread and fills both photo and Binary before the upload thread
			    // starts.
			    decodeFile(picturePath);			    

				           final Thread t = new Thread() {
			 	                @Override
			 	                public void run() {
			 	                    try {
			 	                        sleep(1000);
			 	                    } catch (final Exception e) {
			 	                        Log.e("tag", e.getMessage());
			 	                    }
			 	                    final Editor edit = storeimagepath.edit();
			 	  		           edit.putString("image_data", picturePath);
			 	  		          	edit.commit();	 	  			           
			 	  			      // Replaces the sampled bitmap from decodeFile with a full-size
			 	  			      // decode of the same file. The upload still uses the Binary
			 	  			      // produced by decodeFile.
			 	  			      photo = BitmapFactory.decodeFile(picturePath);
			 	  			      sendimage();
			 	  		
			 	  			   h.post(myRunnablephoto);
			 	                }
			 	            };
			 	          t.start();
		   }	  		
			   
		  }  
	 
	 }   
	 

	 /**
	  * Returns the DATA column of the first row that the query returns for the given content URI.
	  */
	 public String getPath(Uri uri, Activity activity) {
		 String[] projection = { MediaStore.MediaColumns.DATA };
			Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		    	   	    
	    	    
	    	    return cursor.getString(column_index);
	    	}
	    
	 byte[] Binary;
	 /**
	  * Decodes the file at uri, re-compresses it to JPEG at quality 40 into Binary and recycles
	  * the bitmap. If the file cannot be read, the exception is only printed and Binary keeps its
	  * earlier value.
	  */
	 public void convertimage() {
		 pbprofile.setVisibility(View.VISIBLE);
			try {
				FileInputStream streamIn = new FileInputStream(uri);			
				bitmap = BitmapFactory.decodeStream(streamIn);		 
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
				Binary = baos.toByteArray();
				baos.flush();
				baos.close();
				streamIn.close();
				// The bitmap is recycled only after compress has copied its pixels into Binary.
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
		 * The first decode reads only the bounds. The sample size then doubles until both sides
		 * are under 1024: 3000x2000 goes to 1500x1000 and then 750x500, giving scale 4. A 1024x500
		 * image still needs one halving, since 1024 is not below 1024.
		 */
		public void decodeFile(String filePath) {
			pbprofile.setVisibility(View.VISIBLE);
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, bounds);
			final int REQUIRED_SIZE = 1024;
			int width_tmp = bounds.outWidth, height_tmp = bounds.outHeight;
			int scale = 1;
			// halve the sample size until both sides are below REQUIRED_SIZE
			while (true) {
				if (width_tmp < REQUIRED_SIZE && height_tmp < REQUIRED_SIZE)
					break;
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = scale;
			photo = BitmapFactory.decodeFile(filePath, options);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Gallery images are encoded at quality 100, while camera images in convertimage are
			// encoded at quality 40.
			photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			Binary = bos.toByteArray();
		}
		
		/**
		 * Sends the phone number, the type "UserProfile" and the Binary bytes to the server's
		 * image service. It blocks, so it runs only on the background threads started in
		 * onActivityResult, and any failure is printed and otherwise ignored.
		 */
		private void sendimage() {
			
			 String METHOD_NAME = "GetDriverImages";
			  String SOAP_ACTION = "http://tempuri.org/GetDriverImages";
			  String NAMESPACE = "http://tempuri.org/";
			 String URL = "http://" + appController.getServerUrl().toString() + "/Images/Service.asmx";
		
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("PhoneNo",appController.getCustomerPhoneNo().toString());
			request.addProperty("sType","UserProfile");
			request.addProperty("fileData", Binary);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Registering MarshalBase64 lets the byte[] property be sent as base64 text, and
			// dotNet adjusts the envelope for an ASP.NET service.
			new MarshalBase64().register(envelope);
			envelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);
			AndroidHttpTransport aht = new AndroidHttpTransport(URL);
			
			try {
				aht.call(SOAP_ACTION, envelope);
				// The reply is only printed; nothing on screen depends on it.
				SoapObject response = (SoapObject) envelope.bodyIn;
				String str = response.toString();
				System.out.println(str);
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		
		}
}

/*
 * A screen opened from the offer notification that shows the offer name and text most recently
 * stored in ApplicationController. It gives the action bar an empty title and an up button,
 * applies a font loaded from assets to four text views, and closes when home is selected.
 */
package info.synergy.custapp;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import info.synergy.custapp.adapter.ApplicationController;
import info.synergyMycabs.custapp.R;

public class Notification_offer extends Activity {
	private ApplicationController appController;
	String offer,offervalue;
	Typeface type;
	TextView txt_offername,txt_offertext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Android requires window features to be requested before setContentView adds content.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.notification_offer);
		appController = (ApplicationController) getApplication();
		// The action bar is configured only on Honeycomb or later. Build.VERSION.SDK is a string,
		// so it is parsed first.
		if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {

			// The title is empty, so the span covers zero characters.
			SpannableString s = new SpannableString("");

			s.setSpan(new TypefaceSpan(
					"HelveticaNeueLTStd-Lt_5.otf"), 0,
					s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			ActionBar actionBar = getActionBar();

			actionBar.setTitle(s);
			actionBar.setDisplayHomeAsUpEnabled(true);

		}
		type = Typeface.createFromAsset(getApplication().getAssets(),
				"fonts/helveticaneuelight.ttf");
		
		TextView textheadline = (TextView) findViewById(R.id.textView_notification);
        TextView textheadlinetwo = (TextView) findViewById(R.id.textView_nitificationsecond); 
        txt_offername = (TextView) findViewById(R.id.textView_offername); 
        txt_offertext = (TextView) findViewById(R.id.textView_offer_text);
        
		textheadline.setTypeface(type);
		textheadlinetwo.setTypeface(type);
		txt_offername.setTypeface(type);
		txt_offertext.setTypeface(type);
		
		// Both values come from ApplicationController, which MyService fills before posting the
		// notification.
		txt_offername.setText(appController.getoffertype().toString());
		txt_offertext.setText(appController.getoffertypevalue().toString());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		// The home item is the up arrow enabled above, and it simply finishes this screen.
		case android.R.id.home:
			this.finish();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}
}

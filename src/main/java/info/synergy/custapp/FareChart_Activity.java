/*
 * Shows a fare chart screen. It applies one asset font to ten labels and fills a city spinner and
 * a car-type spinner from fixed lists. On Honeycomb and later it shows an action bar with a blank
 * title and an up button that closes the screen. Both spinners get a selection listener whose
 * callbacks are empty, so picking a city or car changes nothing else on screen. onCreate must run
 * in the order shown: the window feature first, then the layout, then view lookups and spinner
 * setup.
 */
package info.synergy.custapp;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import info.synergyMycabs.custapp.R;

import java.util.ArrayList;
import java.util.List;

public class FareChart_Activity extends Activity
{
	TextView txtmini_headtext, txtminimum_text, txtperKM_text, nhtChrg_text,
			waitChrg_text, txtextra_headtext, txtminimum_value,
			txtperKM_value, nhtChrg_value, waitChrg_value;
	Typeface type;
	Spinner spinnercity, spinnercar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestFeature has to come before setContentView, because Android rejects window
		// features once content has been added.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.farecard);

		// Build.VERSION.SDK is the API level held as a string, so it is parsed to an int here. The
		// action bar setup runs only from Honeycomb (API 11) upward, where getActionBar exists.
		if (Integer.valueOf(android.os.Build.VERSION.SDK) >= android.os.Build.VERSION_CODES.HONEYCOMB)
		{
			// The spannable wraps an empty string, so the span covers zero characters and the
			// action bar title is shown blank.
			SpannableString s = new SpannableString("");
			s.setSpan(new TypefaceSpan(
					"HelveticaNeueLTStd-Lt_5.otf"), 0, s.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ActionBar actionBar = getActionBar();
			actionBar.setTitle(s);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// createFromAsset throws a runtime exception if the font file is missing from assets, and
		// onCreate would fail before any label is set up.
		type = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaNeueLTStd-Lt_5.otf");

		// These lookups depend on the farecard layout set above, and an id absent from it yields
		// null and a crash at the setTypeface calls below.
		txtmini_headtext = (TextView) findViewById(R.id.textView_headingminimum);
		txtextra_headtext = (TextView) findViewById(R.id.textView_extratext);
		txtminimum_text = (TextView) findViewById(R.id.textView_minitext);
		txtperKM_text = (TextView) findViewById(R.id.textView_textperkm);
		nhtChrg_text = (TextView) findViewById(R.id.textView_nighttext);
		waitChrg_text = (TextView) findViewById(R.id.textView_waitchrg_text);

		txtminimum_value = (TextView) findViewById(R.id.textView_miniFarevalue);
		txtperKM_value = (TextView) findViewById(R.id.textView_perkilometervalue);
		nhtChrg_value = (TextView) findViewById(R.id.textView_nightValue);
		waitChrg_value = (TextView) findViewById(R.id.textView_waitchrg_value);

		txtmini_headtext.setTypeface(type);
		txtextra_headtext.setTypeface(type);
		txtminimum_text.setTypeface(type);
		txtperKM_text.setTypeface(type);
		nhtChrg_text.setTypeface(type);
		waitChrg_text.setTypeface(type);
		txtminimum_value.setTypeface(type);
		txtperKM_value.setTypeface(type);
		nhtChrg_value.setTypeface(type);
		waitChrg_value.setTypeface(type);
		// Spinners are set up last because their methods look up views in the layout inflated
		// earlier.
		addItemsOnSpinnercity();
		addItemsOnSpinnercar();

	}

	/**
	 * Fills the city spinner in list order, so "Delhi" at position 0 is the initial selection. The
	 * adapter uses the platform's stock spinner item layouts, for the closed spinner and for its
	 * dropdown.
	 */
	public void addItemsOnSpinnercity()
	{

		spinnercity = (Spinner) findViewById(R.id.spinner_city);
		List<String> list = new ArrayList<String>();
		list.add("Delhi");
		list.add("Mumbai");
		list.add("Bangalore");
		list.add("Pune");
		list.add("Jaipur");
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnercity.setAdapter(dataAdapter);
		spinnercity.setOnItemSelectedListener(new CustomOnItemSelectedListener());
	}

	/**
	 * Fills the car-type spinner the same way, so "Auto" at position 0 is the first item shown.
	 */
	public void addItemsOnSpinnercar()
	{
		spinnercar = (Spinner) findViewById(R.id.spinner_cartype);
		List<String> list = new ArrayList<String>();
		list.add("Auto");
		list.add("HatchBack");
		list.add("Sedan");
		list.add("Suv");
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnercar.setAdapter(dataAdapter);
		spinnercar.setOnItemSelectedListener(new CustomOnItemSelectedListener());
	}

	/**
	 * An inner (non-static) class, and each spinner gets its own instance. Since both callbacks
	 * are empty, selection events, including the one Android sends for the initial item, have no
	 * effect.
	 */
	public class CustomOnItemSelectedListener implements
			AdapterView.OnItemSelectedListener
	{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int pos, long id)
		{
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{

		}

	}

	/**
	 * android.R.id.home is the up button enabled in onCreate. Finishing returns to whatever
	 * activity is below this one, and other items go to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		switch (item.getItemId())
		{
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}

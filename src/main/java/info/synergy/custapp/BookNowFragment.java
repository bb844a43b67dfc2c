/*
 * Collects pickup and drop addresses and a vehicle choice, then books through either button. A
 * booking needs a last known device location, tried from GPS and then from the network provider.
 * It writes the whole booking into the shared ApplicationController before opening
 * CompleteBooking_activity, passing the mode "Now" or "Later" as the "valuemode" extra.
 */
package info.synergy.custapp;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import info.synergy.custapp.adapter.ApplicationController;
import info.synergyMycabs.custapp.R;

public class BookNowFragment extends Fragment {
	Button btnbookNow, btnbooklater;
	EditText edtpickadd, edtdropadd;
	RadioGroup vehicle;
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.book_now, container, false);
		edtpickadd = (EditText) rootView.findViewById(R.id.editText_pickaddress);
		edtdropadd = (EditText) rootView.findViewById(R.id.editText_dropaddress);
		vehicle = (RadioGroup) rootView.findViewById(R.id.radioGroup_vehicle);
		btnbookNow = (Button) rootView.findViewById(R.id.btnbookNow);
		btnbooklater = (Button) rootView.findViewById(R.id.btnbooklater);
		// Both buttons share book() and differ only in the mode string passed on to the next
		// screen.
		btnbookNow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				book("Now");
			}
		});
		btnbooklater.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				book("Later");
			}
		});
			return rootView;
	}

	/**
	 * Works in a fixed order: location check, then vehicle choice, then the controller fields,
	 * then navigation. The controller is filled before startActivity, so the next screen can read
	 * a complete booking from it.
	 */
	private void book(String valuemode) {
		LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		// A GPS fix is preferred, and the network provider is asked only when GPS has no cached
		// location.
		if (location == null) {
			location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		// With no fix from either provider, the method shows a toast and stops, so nothing is
		// written to the controller and no screen is opened.
		if (location == null) {
			Toast.makeText(getActivity(), "Your location is not available yet.", Toast.LENGTH_LONG).show();
			return;
		}
		// Any checked id other than radio_sedan gives "MINI", including -1 when no button is
		// checked.
		String car = vehicle.getCheckedRadioButtonId() == R.id.radio_sedan ? "SEDAN" : "MINI";
		ApplicationController appController = (ApplicationController) getActivity().getApplication();
		appController.setPickupLatitute(String.valueOf(location.getLatitude()));
		appController.setPickupLongitute(String.valueOf(location.getLongitude()));
		appController.setPickAddress(edtpickadd.getText().toString());
		appController.setDropAddress(edtdropadd.getText().toString());
		// Drop coordinates are not resolved here, and the literal "NA" is stored for both.
		appController.setDropLatitute("NA");
		appController.setDropLongitute("NA");
		appController.setvechile(car);
		appController.setRunningDistance(car);
		appController.setPackageCode("NA");
		// The mode travels as an intent extra, while every other booking value travels through the
		// application object.
		startActivity(new Intent(getActivity(), CompleteBooking_activity.class).putExtra("valuemode", valuemode));
	}
}

package info.synergy.custapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import info.synergyMycabs.custapp.R;

public class BookNowFragment extends Fragment {
	Button btnbookNow, btnbooklater;
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.book_now, container, false);
			return rootView;
	}
}

/*
 * Binds the four fields that every RowItem has, then calls fill() so a subclass can bind its own
 * extra views. The layout passed in must contain textView_bookingno, pikadd, dropadd and
 * datetime2. Rows are recycled through convertView, so every call sets each text again.
 */
package info.synergy.custapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import info.synergy.custapp.RowItem;
import info.synergyMycabs.custapp.R;

import java.util.List;

/** Fills a bookingstatus row (or the same views of a list_item row) with a booking. */
public class CustomListViewAdapter<T extends RowItem> extends ArrayAdapter<T> {
	private final int resource;

	public CustomListViewAdapter(Context context, int resource, List<T> items) {
		super(context, resource, items);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false);
		T item = getItem(position);
		((TextView) row.findViewById(R.id.textView_bookingno)).setText(item.toString());
		((TextView) row.findViewById(R.id.pikadd)).setText(item.getPickAddress());
		((TextView) row.findViewById(R.id.dropadd)).setText(item.getDropAddress());
		((TextView) row.findViewById(R.id.datetime2)).setText(item.getDateTime());
		// Runs after the shared fields, on new and recycled rows alike, so an override must set
		// every view it owns.
		fill(row, item);
		return row;
	}

	/**
	 * Empty here, so plain bookings show only the four shared fields.
	 */
	protected void fill(View row, T item) {
	}
}

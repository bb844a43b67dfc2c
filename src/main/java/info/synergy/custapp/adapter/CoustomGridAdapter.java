/*
 * Binds one Rowitemoffer to a cell of the offer grid. The cell is inflated from the layout id
 * given to the constructor. A recycled convertView is reused, so each of the four texts is set on
 * every call.
 */
package info.synergy.custapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import info.synergyMycabs.custapp.R;

import java.util.List;

/** Fills an offerbox cell with a coupon; its code goes in textView_promovalue. */
public class CoustomGridAdapter extends ArrayAdapter<Rowitemoffer> {
	private final int resource;

	public CoustomGridAdapter(Context context, int resource, List<Rowitemoffer> items) {
		super(context, resource, items);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating with the parent but false takes layout params from the grid without attaching
		// the cell, since the grid attaches it itself.
		View cell = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false);
		// The first text joins value and offText with one space, so "50" and "% OFF" show as "50 %
		// OFF".
		Rowitemoffer item = getItem(position);
		((TextView) cell.findViewById(R.id.textView_offvalue)).setText(item.getValue() + " " + item.getOffText());
		((TextView) cell.findViewById(R.id.textView_promolabel)).setText(item.getPromoLabel());
		((TextView) cell.findViewById(R.id.textView_promovalue)).setText(item.getCode());
		((TextView) cell.findViewById(R.id.textView_validdate)).setText(item.getValidDate());
		return cell;
	}
}

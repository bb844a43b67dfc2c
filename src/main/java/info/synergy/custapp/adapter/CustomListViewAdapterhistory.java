/*
 * Adds the ride status and the star rating to the rows of the shared booking adapter. The layout
 * needs textViewbookingstatus and ratingBar_job besides the four shared views.
 */
package info.synergy.custapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import info.synergy.custapp.RowItemhist;
import info.synergyMycabs.custapp.R;

import java.util.List;

/** Fills a list_item row with a ride of the history: status, and rating (0 where unrated). */
public class CustomListViewAdapterhistory extends CustomListViewAdapter<RowItemhist> {

	public CustomListViewAdapterhistory(Context context, int resource, List<RowItemhist> items) {
		super(context, resource, items);
	}

	/**
	 * The rating must be numeric text such as "0" or "3.5", which gives 3.5 stars; empty text
	 * makes Float.parseFloat throw.
	 */
	@Override
	protected void fill(View row, RowItemhist item) {
		((TextView) row.findViewById(R.id.textViewbookingstatus)).setText(item.getStatus());
		((RatingBar) row.findViewById(R.id.ratingBar_job)).setRating(Float.parseFloat(item.getRating()));
	}
}

/*
 * Immutable holder for one booking row. CustomListViewAdapter shows toString() in
 * textView_bookingno, so changing toString changes the booking number that the list shows.
 */
package info.synergy.custapp;

/** One booked ride of My Bookings; toString() gives its booking number. */
public class RowItem {
	private final String bookingNo, pickAddress, dropAddress, dateTime;

	public RowItem(String bookingNo, String pickAddress, String dropAddress, String dateTime) {
		this.bookingNo = bookingNo;
		this.pickAddress = pickAddress;
		this.dropAddress = dropAddress;
		this.dateTime = dateTime;
	}

	public String getPickAddress() { return pickAddress; }
	public String getDropAddress() { return dropAddress; }
	public String getDateTime() { return dateTime; }

	@Override
	public String toString() {
		return bookingNo;
	}
}

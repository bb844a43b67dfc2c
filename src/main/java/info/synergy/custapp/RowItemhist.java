package info.synergy.custapp;

/** One ride of the booking history, with its status and rating. */
public class RowItemhist extends RowItem {
	private final String status, rating;

	public RowItemhist(String bookingNo, String pickAddress, String dropAddress, String dateTime,
			String status, String rating) {
		super(bookingNo, pickAddress, dropAddress, dateTime);
		this.status = status;
		this.rating = rating;
	}

	public String getStatus() { return status; }
	public String getRating() { return rating; }
}

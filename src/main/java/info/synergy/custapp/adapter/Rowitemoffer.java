/*
 * Immutable coupon of the offer grid. CoustomGridAdapter shows value joined to offText, then
 * promoLabel, code and validDate, with code in textView_promovalue.
 */
package info.synergy.custapp.adapter;

/** One coupon of the offer grid. */
public class Rowitemoffer {
	private final String value, code, offText, promoLabel, validDate;

	public Rowitemoffer(String value, String code, String offText, String promoLabel, String validDate) {
		this.value = value;
		this.code = code;
		this.offText = offText;
		this.promoLabel = promoLabel;
		this.validDate = validDate;
	}

	public String getValue() { return value; }
	public String getCode() { return code; }
	public String getOffText() { return offText; }
	public String getPromoLabel() { return promoLabel; }
	public String getValidDate() { return validDate; }
}

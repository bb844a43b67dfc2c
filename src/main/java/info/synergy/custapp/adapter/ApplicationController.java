/*
 * Application-wide state that screens reach by casting getApplication(). Customer name, phone and
 * mail go through keep() into the prefs "detail", so they survive a restart next to the Token. The
 * booking fields are plain memory: they start as "" and are lost with the process. getServerUrl
 * reads the prefs on every call, so a changed ServerUrl applies to the next request.
 */
package info.synergy.custapp.adapter;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

/**
 * The state that the screens hand to each other. The customer's name, mobile number and mail
 * are kept in the prefs "detail" beside the Token, so that a signed-in customer stays signed in.
 */
public class ApplicationController extends Application {
	/**
	 * Every field starts as "", so its getter returns "" rather than null until a setter is given
	 * null.
	 */
	private String pickAddress = "", dropAddress = "", pickupLatitute = "", pickupLongitute = "",
			dropLatitute = "", dropLongitute = "", vechile = "", runningDistance = "",
			packageCode = "", offertype = "", offertypevalue = "", commandId = "", paswrd = "",
			national = "", jobDate = "";

	/**
	 * Looked up on each call; Android keeps one SharedPreferences object per name in a process, so
	 * each call shares the same data.
	 */
	private SharedPreferences detail() {
		return getSharedPreferences("detail", MODE_PRIVATE);
	}

	private void keep(String key, String value) {
		// commit() writes before returning, so a value kept here can be read back at once;
		// LoginActivity relies on that just before it starts MainActivity.
		detail().edit().putString(key, value).commit();
	}

	/**
	 * Each of these reads gives "" when the value was never kept.
	 */
	public String getCustomerPhoneNo() { return detail().getString("CustomerPhoneNo", ""); }
	public void setCustomerPhoneNo(String customerPhoneNo) { keep("CustomerPhoneNo", customerPhoneNo); }
	public String getCustomerName() { return detail().getString("CustomerName", ""); }
	public void setCustomerName(String customerName) { keep("CustomerName", customerName); }
	public String getMailid() { return detail().getString("Mailid", ""); }
	public void setMailid(String mailid) { keep("Mailid", mailid); }

	/** Host and path of the booking server; the string "ServerUrl" in the prefs "detail" overrides it. */
	public String getServerUrl() { return detail().getString("ServerUrl", "203.0.113.10/MobileApp"); }

	/** The device id, "NA" where the device gives none. */
	public String getImei() {
		try {
			// getDeviceId needs the phone-state permission; a null id and a refused permission
			// both give "NA", so the server cannot tell them apart.
			String id = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return id == null ? "NA" : id;
		} catch (SecurityException e) {
			return "NA";
		}
	}

	public String getPickAddress() { return pickAddress; }
	public void setPickAddress(String pickAddress) { this.pickAddress = pickAddress; }
	public String getDropAddress() { return dropAddress; }
	public void setDropAddress(String dropAddress) { this.dropAddress = dropAddress; }
	public String getPickupLatitute() { return pickupLatitute; }
	public void setPickupLatitute(String pickupLatitute) { this.pickupLatitute = pickupLatitute; }
	public String getPickupLongitute() { return pickupLongitute; }
	public void setPickupLongitute(String pickupLongitute) { this.pickupLongitute = pickupLongitute; }
	public String getDropLatitute() { return dropLatitute; }
	public void setDropLatitute(String dropLatitute) { this.dropLatitute = dropLatitute; }
	public String getDropLongitute() { return dropLongitute; }
	public void setDropLongitute(String dropLongitute) { this.dropLongitute = dropLongitute; }
	public String getvechile() { return vechile; }
	public void setvechile(String vechile) { this.vechile = vechile; }
	public String getRunningDistance() { return runningDistance; }
	public void setRunningDistance(String runningDistance) { this.runningDistance = runningDistance; }
	public String getPackageCode() { return packageCode; }
	public void setPackageCode(String packageCode) { this.packageCode = packageCode; }
	public String getoffertype() { return offertype; }
	public void setoffertype(String offertype) { this.offertype = offertype; }
	public String getoffertypevalue() { return offertypevalue; }
	public void setoffertypevalue(String offertypevalue) { this.offertypevalue = offertypevalue; }
	public void setCommandId(String commandId) { this.commandId = commandId; }
	public void setpaswrd(String paswrd) { this.paswrd = paswrd; }
	public void setnational(String national) { this.national = national; }
	public void setJobDate(String jobDate) { this.jobDate = jobDate; }
}

package info.synergy.custapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import info.synergy.custapp.adapter.ApplicationController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.CabServer;

/** Each test runs the app against a fresh server stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	CabServer server;
	ByteArrayOutputStream sms = new ByteArrayOutputStream();
	ApplicationController app;

	@Before
	public void startServer() throws Exception {
		server = new CabServer(0, new PrintStream(sms, true));
		app = (ApplicationController) RuntimeEnvironment.getApplication();
		app.getSharedPreferences("detail", 0).edit()
				.putString("ServerUrl", "127.0.0.1:" + server.port() + "/MobileApp").commit();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs what the app's worker threads post, until the condition holds. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
		}
		fail("timed out");
	}

	/** A call to the server, as another customer's phone or the cab office would make it. */
	String call(String nameAndQuery) throws Exception {
		try (InputStream in = new URL("http://127.0.0.1:" + server.port() + "/MobileApp/" + nameAndQuery).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The last code that the server sent to this mobile by SMS. */
	String lastSms(String mobile) {
		Matcher m = Pattern.compile("SMS to " + mobile + ": (\\d{4})").matcher(sms.toString());
		String code = null;
		while (m.find()) code = m.group(1);
		return code;
	}

	/** A verified customer of the server. */
	void customer(String mobile, String password) throws Exception {
		call("MOBILE_REGISTRATION.aspx?IMEINO=NA&MOBILENO=" + mobile + "&NAME=Asha%20Rao&EMAILID=asha@mail.in&PASSWORD="
				+ password + "&ADDRRESS=NA&NATIONALITY=NA&REFCODE=NA");
		assertEquals("1", call("MOBILE_CHECKVERICIATIONCODE.aspx?IMEINO=NA&MOBILENO=" + mobile + "&VCODE=" + lastSms(mobile)));
	}

	/** Signed in on this phone, as after a login. */
	void signedIn(String mobile) {
		app.getSharedPreferences("detail", 0).edit().putString("Token", "t").commit();
		app.setCustomerName("Asha Rao");
		app.setCustomerPhoneNo(mobile);
		app.setMailid("asha@mail.in");
	}

	/** A booking made for this customer, as from another phone; its job number. */
	String ride(String mobile, String pickup) throws Exception {
		return call("MCBooking.aspx?PADDR=" + pickup + "&DADDR=Airport&PDT=20-Dec-2026%2009:30%20AM&CT=MINI&CID=" + mobile
				+ "&CNM=Asha%20Rao&PLAT=21.25&PLON=81.63&DLAT=NA&DLON=NA&PC=NA&PKG=NA&EM=NA");
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/** The screen that this one started, opened as the system would open it. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return start(expected, intent);
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}
}

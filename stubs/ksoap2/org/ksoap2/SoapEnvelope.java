/*
 * Stand-in for the SOAP client library that the app imports (org.ksoap2), which no registry
 * here serves: only the members that the app calls, written from those calls.
 */
package org.ksoap2;

/** A SOAP envelope: what goes out in its body and what came back. */
public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public final int version;
	public String encodingStyle;
	public Object bodyIn;
	public Object bodyOut;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}

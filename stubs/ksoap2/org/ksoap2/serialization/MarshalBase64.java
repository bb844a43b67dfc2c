/*
 * Stand-in for the SOAP client library that the app imports (org.ksoap2), which no registry
 * here serves: only the members that the app calls, written from those calls.
 */
package org.ksoap2.serialization;

/** Lets an envelope send byte[] values, as base64 text. */
public class MarshalBase64 {
	public void register(SoapSerializationEnvelope envelope) {
		envelope.base64 = true;
	}
}

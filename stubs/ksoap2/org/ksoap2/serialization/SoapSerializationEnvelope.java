/*
 * Stand-in for the SOAP client library that the app imports (org.ksoap2), which no registry
 * here serves: only the members that the app calls, written from those calls.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

import java.util.Base64;
import java.util.Map;

/** An envelope that writes a SoapObject as XML; byte[] values once MarshalBase64 is registered. */
public class SoapSerializationEnvelope extends SoapEnvelope {
	/** Properties in the method's namespace, as .NET services expect. */
	public boolean dotNet;
	boolean base64;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The whole envelope, as it goes out. */
	public String toXml() {
		SoapObject request = (SoapObject) bodyOut;
		StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"")
				.append(ENV).append('"');
		if (encodingStyle != null) {
			s.append(" s:encodingStyle=\"").append(escape(encodingStyle)).append('"');
		}
		s.append("><s:Body><n0:").append(request.name).append(" xmlns:n0=\"").append(escape(request.namespace))
				.append('"').append(dotNet ? " xmlns=\"" + escape(request.namespace) + "\">" : ">");
		for (Map.Entry<String, Object> p : request.properties.entrySet()) {
			Object value = p.getValue();
			if (value instanceof byte[]) {
				if (!base64) {
					throw new IllegalStateException("byte[] needs MarshalBase64 registered: " + p.getKey());
				}
				value = Base64.getEncoder().encodeToString((byte[]) value);
			}
			s.append('<').append(p.getKey()).append('>').append(escape(String.valueOf(value)))
					.append("</").append(p.getKey()).append('>');
		}
		return s.append("</n0:").append(request.name).append("></s:Body></s:Envelope>").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

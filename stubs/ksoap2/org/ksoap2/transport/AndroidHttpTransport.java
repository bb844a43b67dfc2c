/*
 * Stand-in for the SOAP client library that the app imports (org.ksoap2), which no registry
 * here serves: only the members that the app calls, written from those calls.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

/** POSTs a SOAP 1.1 envelope to a URL and reads the answer's body into envelope.bodyIn. */
public class AndroidHttpTransport {
	private final String url;

	public AndroidHttpTransport(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		OutputStream out = connection.getOutputStream();
		out.write(envelope.toXml().getBytes("UTF-8"));
		out.close();
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
		}
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		InputStream in = connection.getInputStream();
		Element body = (Element) factory.newDocumentBuilder().parse(in)
				.getElementsByTagNameNS(SoapEnvelope.ENV, "Body").item(0);
		in.close();
		Element answer = firstElement(body.getFirstChild());
		if ("Fault".equals(answer.getLocalName())) {
			throw new IOException("SOAP fault: " + answer.getTextContent().trim());
		}
		SoapObject result = new SoapObject(answer.getNamespaceURI(), answer.getLocalName());
		for (Element e = firstElement(answer.getFirstChild()); e != null; e = firstElement(e.getNextSibling())) {
			// Every child is kept as its plain text content, so nested elements are flattened; the
			// ksoap2 library instead gives SoapPrimitive values for text and SoapObject values for
			// nested elements.
			result.addProperty(e.getLocalName(), e.getTextContent());
		}
		envelope.bodyIn = result;
	}

	private static Element firstElement(Node node) {
		while (node != null && !(node instanceof Element)) {
			node = node.getNextSibling();
		}
		return (Element) node;
	}
}

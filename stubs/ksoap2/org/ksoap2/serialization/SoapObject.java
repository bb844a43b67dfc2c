/*
 * Stand-in for the SOAP client library that the app imports (org.ksoap2), which no registry
 * here serves: only the members that the app calls, written from those calls.
 */
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

/** A SOAP request or answer: a named element in a namespace, with its properties in order. */
public class SoapObject {
	public final String namespace, name;
	public final Map<String, Object> properties = new LinkedHashMap<String, Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		properties.put(name, value);
		return this;
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder(name).append('{');
		for (Map.Entry<String, Object> p : properties.entrySet()) {
			s.append(p.getKey()).append('=').append(p.getValue()).append("; ");
		}
		return s.append('}').toString();
	}
}

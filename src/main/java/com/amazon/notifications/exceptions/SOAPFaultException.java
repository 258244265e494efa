/*
 * Wraps a SOAPFault in a checked exception so it can be thrown, and builds the exception's message
 * from the fault's code and fault string.
 */
package com.amazon.notifications.exceptions;

import javax.xml.soap.SOAPFault;

/**
 * This exception represents a SOAP Fault.
 */
public class SOAPFaultException extends Exception {
	private static final long serialVersionUID = 1L;
	private SOAPFault fault;
	
	public SOAPFaultException(SOAPFault fault) {
		super();
		this.fault = fault;
	}
	
	public SOAPFault getFault() {
		return fault;
	}
	
	@Override
	public String getMessage() {
		StringBuilder sb = new StringBuilder();
		sb.append("SOAP Fault[code=").append(this.fault.getFaultCode())
		.append(", str='").append(this.fault.getFaultString()).append("']");
		
		return sb.toString();
	}
}

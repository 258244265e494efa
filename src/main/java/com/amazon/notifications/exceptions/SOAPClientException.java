/*
 * Defines the checked exception the SOAP client raises, carrying a message and, optionally, the
 * exception that caused it.
 */
package com.amazon.notifications.exceptions;

/**
 * Exceptions raised by the SOAP client.
 */
public class SOAPClientException extends Exception{
	private static final long serialVersionUID = 1L;

	public SOAPClientException(String message) {
        super(message);
    }

    public SOAPClientException(String message, Throwable cause) {
        super(message, cause);
    }
}

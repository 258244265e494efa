/*
 * Typed client for a SOAP notifications service with four operations: checking one event type,
 * listing the supported types, fetching events, and fetching the next page of events with a
 * cookie. The constructor builds a ContextCrypto from in-memory JKS bytes and a SecureSOAPClient
 * bound to the JAXB package of ObjectFactory. Each operation builds its request through
 * ObjectFactory, sends it with its SOAPAction through executeRequest and casts the unmarshalled
 * reply. getMoreEvents carries on a listing from a PagingCookie the caller supplies.
 */
package com.amazon.notifications;

import com.amazon.notifications.doc._2007_01_16.EventTypeDetails;
import com.amazon.notifications.doc._2007_01_16.GetEvents;
import com.amazon.notifications.doc._2007_01_16.GetEventsResponse;
import com.amazon.notifications.doc._2007_01_16.GetMore;
import com.amazon.notifications.doc._2007_01_16.GetMoreResponse;
import com.amazon.notifications.doc._2007_01_16.GetSupportedEventTypes;
import com.amazon.notifications.doc._2007_01_16.GetSupportedEventTypesResponse;
import com.amazon.notifications.doc._2007_01_16.IsEventTypeSupported;
import com.amazon.notifications.doc._2007_01_16.IsEventTypeSupportedResponse;
import com.amazon.notifications.doc._2007_01_16.ObjectFactory;
import com.amazon.notifications.doc._2007_01_16.PagingCookie;
import com.amazon.notifications.exceptions.SOAPClientException;
import com.amazon.notifications.exceptions.SOAPFaultException;

import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.bind.JAXBException;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.ws.security.components.crypto.Crypto;

public class EventNotificationServiceClient
{
    
    private static final String KEYSTORE_TYPE = "jks";
    /**
     * Read once, when the class loads, from the NOTIFICATIONS_URL system property. The property
     * must be set before the class is first used, or the default address applies.
     */
    private static final String SERVICE_URL = System.getProperty("NOTIFICATIONS_URL", "https://notifications.amazon.com");
    
    /**
     * Each action string travels as the SOAPAction header beside its own request type, and the
     * cast after each call expects the matching response element.
     */
    private static final String IS_EVENT_TYPE_SUPPORTED_ACTION = "http://soap.amazonaws.com/IsEventTypeSupported";
    
    private static final String GET_SUPPORTED_EVENT_TYPES_ACTION =
            "http://soap.amazonaws.com/GetSupportedEventTypes";
    
    private static final String GET_EVENTS_ACTION = "http://soap.amazonaws.com/GetEvents";
    
    private static final String GET_MORE_ACTION = "http://soap.amazonaws.com/GetMore";
    
    protected Crypto crypto;
    
    protected ObjectFactory objFactory;
    
    protected SecureSOAPClient client;
    
    public EventNotificationServiceClient(byte[] keystore, String keystorePass, String privKeyAlias, String certAlias)
            throws JAXBException,
            ParserConfigurationException
            {
        // ContextCrypto catches load errors and only prints them. A wrong keystore, password or
        // alias does not fail here; the key or certificate is just left null.
        crypto = new ContextCrypto(keystore, KEYSTORE_TYPE, keystorePass, privKeyAlias, certAlias);
        objFactory = new ObjectFactory();
        // The package of the generated ObjectFactory is the JAXB context path, so the marshaller
        // knows every request and response class in that package.
        client = new SecureSOAPClient(SERVICE_URL, crypto, objFactory.getClass().getPackage().getName());
        
    }
    
    public boolean isEventTypeSupported(String eventType) throws SOAPClientException, SOAPFaultException
    {
        IsEventTypeSupported req = objFactory.createIsEventTypeSupported();
        req.setEventType(eventType);
        
        // The cast is outside executeRequest, so a reply of another element type surfaces as an
        // unchecked ClassCastException.
        IsEventTypeSupportedResponse response =
                (IsEventTypeSupportedResponse) client.executeRequest(req, IS_EVENT_TYPE_SUPPORTED_ACTION);
        return response.isIsSupported();
    }
    
    public List<EventTypeDetails> getSupportedEventTypes(String matchString) throws SOAPClientException,
            SOAPFaultException
    {
        GetSupportedEventTypes req = objFactory.createGetSupportedEventTypes();
        req.setMatchString(matchString);
        
        GetSupportedEventTypesResponse response =
                (GetSupportedEventTypesResponse) client.executeRequest(req, GET_SUPPORTED_EVENT_TYPES_ACTION);
        return response.getSupportedEventTypes();
    }
    
    public GetEventsResponse getEvents(String eventType, GregorianCalendar startDate, long limit, long eventsPerPage)
            throws SOAPClientException,
            SOAPFaultException
    {
        GetEvents req = objFactory.createGetEvents();
        req.setEventType(eventType);
        try {
            // A new DatatypeFactory is made on each call. Its configuration failure is rethrown as
            // SOAPClientException, the same checked type that network errors use.
            req.setStartDate(DatatypeFactory.newInstance().newXMLGregorianCalendar(startDate));
        } catch (DatatypeConfigurationException e) {
            throw new SOAPClientException(e.getMessage(), e);
        }
        // limit and eventsPerPage are sent as given, with no range check in this class.
        req.setLimit(limit);
        req.setEventsPerPage(eventsPerPage);
        GetEventsResponse response = (GetEventsResponse)client.executeRequest(req, GET_EVENTS_ACTION);
        // Unlike the two methods above, the whole response object is returned, not one field of
        // it.
        return response;
    }
    
    public GetMoreResponse getMoreEvents(PagingCookie cookie, long eventsPerPage) throws SOAPClientException, SOAPFaultException
    {
        GetMore req = objFactory.createGetMore();
        // The cookie object is placed into the request unchanged.
        req.setPagingCookie(cookie);
        req.setEventsPerPage(eventsPerPage);
        GetMoreResponse response = (GetMoreResponse)client.executeRequest(req, GET_MORE_ACTION);
        return response;
    }
}

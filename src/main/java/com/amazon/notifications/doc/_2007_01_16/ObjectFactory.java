package com.amazon.notifications.doc._2007_01_16;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.amazon.notifications.doc._2007_01_16 package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.amazon.notifications.doc._2007_01_16
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link GetMoreResponse }
     * 
     */
    public GetMoreResponse createGetMoreResponse() {
        // Each method returns a new instance with fields null or false; list getters create empty
        // lists on first use. JAXB reaches the package's bound classes through this @XmlRegistry,
        // so a new bound class needs a matching method here.
        return new GetMoreResponse();
    }

    /**
     * Create an instance of {@link EventTypeDetails }
     * 
     */
    public EventTypeDetails createEventTypeDetails() {
        return new EventTypeDetails();
    }

    /**
     * Create an instance of {@link GetEvents }
     * 
     */
    public GetEvents createGetEvents() {
        return new GetEvents();
    }

    /**
     * Create an instance of {@link GetSupportedEventTypes }
     * 
     */
    public GetSupportedEventTypes createGetSupportedEventTypes() {
        return new GetSupportedEventTypes();
    }

    /**
     * Create an instance of {@link EventNotificationPage }
     * 
     */
    public EventNotificationPage createEventNotificationPage() {
        // A fresh page has morePagesExist false and no cookie, so a paging loop handed one stops
        // at once.
        return new EventNotificationPage();
    }

    /**
     * Create an instance of {@link GetSupportedEventTypesResponse }
     * 
     */
    public GetSupportedEventTypesResponse createGetSupportedEventTypesResponse() {
        return new GetSupportedEventTypesResponse();
    }

    /**
     * Create an instance of {@link EventNotification }
     * 
     */
    public EventNotification createEventNotification() {
        return new EventNotification();
    }

    /**
     * Create an instance of {@link IsEventTypeSupportedResponse }
     * 
     */
    public IsEventTypeSupportedResponse createIsEventTypeSupportedResponse() {
        return new IsEventTypeSupportedResponse();
    }

    /**
     * Create an instance of {@link GetMore }
     * 
     */
    public GetMore createGetMore() {
        return new GetMore();
    }

    /**
     * Create an instance of {@link EventNotificationPage.EventNotifications }
     * 
     */
    public EventNotificationPage.EventNotifications createEventNotificationPageEventNotifications() {
        // The nested wrapper is created separately; a new EventNotificationPage has none until
        // setEventNotifications is called.
        return new EventNotificationPage.EventNotifications();
    }

    /**
     * Create an instance of {@link GetEventsResponse }
     * 
     */
    public GetEventsResponse createGetEventsResponse() {
        return new GetEventsResponse();
    }

    /**
     * Create an instance of {@link IsEventTypeSupported }
     * 
     */
    public IsEventTypeSupported createIsEventTypeSupported() {
        return new IsEventTypeSupported();
    }

    /**
     * Create an instance of {@link PagingCookie }
     * 
     */
    public PagingCookie createPagingCookie() {
        // A new cookie has all fields null. sleepForCookie reads BackOffTime without a check, so
        // it must be set first.
        return new PagingCookie();
    }

}

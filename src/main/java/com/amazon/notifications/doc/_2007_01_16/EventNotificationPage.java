package com.amazon.notifications.doc._2007_01_16;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for EventNotificationPage complex type.</p>
 *
 * <pre>
 * &lt;complexType name="EventNotificationPage">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="EventNotifications">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="EventNotification" type="{http://notifications.amazon.com/doc/2007-01-16}EventNotification" maxOccurs="unbounded" minOccurs="0"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="MorePagesExist" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="PagingCookie" type="{http://notifications.amazon.com/doc/2007-01-16}PagingCookie" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlType(name = "EventNotificationPage", propOrder = {
    "eventNotifications",
    "morePagesExist",
    "pagingCookie"
})
public class EventNotificationPage {

    // The wrapper is null when EventNotifications is absent from the XML, so
    // getEventNotifications().getEventNotification() then throws.
    @XmlElement(name = "EventNotifications")
    protected EventNotificationPage.EventNotifications eventNotifications;
    // A primitive bound with type=Boolean.class. A missing MorePagesExist leaves it false, which a
    // paging loop reads as the last page.
    @XmlElement(name = "MorePagesExist", type = Boolean.class)
    protected boolean morePagesExist;
    // Optional in the schema (minOccurs 0), so it is null when the element is absent, and
    // myNotificationServiceClientTest stops paging on null.
    @XmlElement(name = "PagingCookie")
    protected PagingCookie pagingCookie;

    /**
     * Gets the value of the eventNotifications property.
     * 
     * @return
     *     possible object is
     *     {@link EventNotificationPage.EventNotifications }
     *     
     */
    public EventNotificationPage.EventNotifications getEventNotifications() {
        return eventNotifications;
    }

    /**
     * Sets the value of the eventNotifications property.
     * 
     * @param value
     *     allowed object is
     *     {@link EventNotificationPage.EventNotifications }
     *     
     */
    public void setEventNotifications(EventNotificationPage.EventNotifications value) {
        this.eventNotifications = value;
    }

    /**
     * Gets the value of the morePagesExist property.
     * 
     */
    public boolean isMorePagesExist() {
        return morePagesExist;
    }

    /**
     * Sets the value of the morePagesExist property.
     * 
     */
    public void setMorePagesExist(boolean value) {
        this.morePagesExist = value;
    }

    /**
     * Gets the value of the pagingCookie property.
     * 
     * @return
     *     possible object is
     *     {@link PagingCookie }
     *     
     */
    public PagingCookie getPagingCookie() {
        return pagingCookie;
    }

    /**
     * Sets the value of the pagingCookie property.
     * 
     * @param value
     *     allowed object is
     *     {@link PagingCookie }
     *     
     */
    public void setPagingCookie(PagingCookie value) {
        this.pagingCookie = value;
    }


    /**
     * <p>Java class for anonymous complex type.</p>
     *
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="EventNotification" type="{http://notifications.amazon.com/doc/2007-01-16}EventNotification" maxOccurs="unbounded" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     *
     *
     */
    @XmlType(name = "", propOrder = {
        "eventNotification"
    })
    public static class EventNotifications {

        // Stays null until the first get or until unmarshalling adds an item.
        @XmlElement(name = "EventNotification")
        protected List<EventNotification> eventNotification;

        /**
         * Gets the value of the eventNotification property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the eventNotification property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getEventNotification().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link EventNotification }
         * 
         * 
         */
        public List<EventNotification> getEventNotification() {
            // Lazy creation means callers never receive null. An EventNotifications element with
            // no children yields an empty list.
            if (eventNotification == null) {
                eventNotification = new ArrayList<EventNotification>();
            }
            return this.eventNotification;
        }

    }

}

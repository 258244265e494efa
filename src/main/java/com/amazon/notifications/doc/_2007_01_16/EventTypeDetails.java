package com.amazon.notifications.doc._2007_01_16;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for EventTypeDetails complex type.</p>
 *
 * <pre>
 * &lt;complexType name="EventTypeDetails">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="EventType" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="EventTypeName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="EventTypeDescription" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlType(name = "EventTypeDetails", propOrder = {
    "eventType",
    "eventTypeName",
    "eventTypeDescription"
})
public class EventTypeDetails {

    // propOrder fixes the output order EventType, EventTypeName, EventTypeDescription; the entries
    // must match these field names, or the JAXB context fails to build.
    @XmlElement(name = "EventType")
    protected String eventType;
    // The schema requires all three elements, but absent ones still unmarshal, leaving the field
    // null.
    @XmlElement(name = "EventTypeName")
    protected String eventTypeName;
    // One instance is created per SupportedEventTypes entry in GetSupportedEventTypesResponse.
    @XmlElement(name = "EventTypeDescription")
    protected String eventTypeDescription;

    /**
     * Gets the value of the eventType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEventType() {
        return eventType;
    }

    /**
     * Sets the value of the eventType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEventType(String value) {
        this.eventType = value;
    }

    /**
     * Gets the value of the eventTypeName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEventTypeName() {
        return eventTypeName;
    }

    /**
     * Sets the value of the eventTypeName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEventTypeName(String value) {
        this.eventTypeName = value;
    }

    /**
     * Gets the value of the eventTypeDescription property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEventTypeDescription() {
        return eventTypeDescription;
    }

    /**
     * Sets the value of the eventTypeDescription property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEventTypeDescription(String value) {
        this.eventTypeDescription = value;
    }

}

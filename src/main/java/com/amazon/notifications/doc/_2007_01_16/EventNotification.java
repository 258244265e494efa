package com.amazon.notifications.doc._2007_01_16;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for EventNotification complex type.</p>
 *
 * <pre>
 * &lt;complexType name="EventNotification">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="EventType" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="TimeStamp" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="EventBody" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlType(name = "EventNotification", propOrder = {
    "eventType",
    "timeStamp",
    "eventBody"
})
public class EventNotification {

    // propOrder names these fields and fixes the element order EventType, TimeStamp, EventBody on
    // output. Renaming a field without updating propOrder makes the JAXB context fail to build.
    @XmlElement(name = "EventType")
    protected String eventType;
    // Holds the xs:dateTime as parsed, including an absent timezone.
    @XmlElement(name = "TimeStamp")
    protected XMLGregorianCalendar timeStamp;
    // The schema requires all three elements, but JAXB without a schema set does not enforce this,
    // so a missing element leaves its field null.
    @XmlElement(name = "EventBody")
    protected String eventBody;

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
     * Gets the value of the timeStamp property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getTimeStamp() {
        return timeStamp;
    }

    /**
     * Sets the value of the timeStamp property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setTimeStamp(XMLGregorianCalendar value) {
        this.timeStamp = value;
    }

    /**
     * Gets the value of the eventBody property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEventBody() {
        return eventBody;
    }

    /**
     * Sets the value of the eventBody property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEventBody(String value) {
        this.eventBody = value;
    }

}

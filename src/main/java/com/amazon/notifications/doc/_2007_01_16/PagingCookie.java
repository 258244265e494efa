package com.amazon.notifications.doc._2007_01_16;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.Duration;

/**
 * <p>Java class for PagingCookie complex type.</p>
 *
 * <pre>
 * &lt;complexType name="PagingCookie">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Cookie" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="TimeToLive" type="{http://www.w3.org/2001/XMLSchema}duration"/>
 *         &lt;element name="BackOffTime" type="{http://www.w3.org/2001/XMLSchema}duration"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlType(name = "PagingCookie", propOrder = {
    "cookie",
    "timeToLive",
    "backOffTime"
})
public class PagingCookie {

    // Sent back in GetMore as received, to request the next page.
    @XmlElement(name = "Cookie")
    protected String cookie;
    // An xs:duration value; myNotificationServiceClientTest does not read it.
    @XmlElement(name = "TimeToLive")
    protected Duration timeToLive;
    // Converted to milliseconds from the current time. PT30S gives 30000 ms, and sleepForCookie
    // adds 5000 for a 35000 ms wait. With month or year parts, the result varies with the start
    // date.
    @XmlElement(name = "BackOffTime")
    protected Duration backOffTime;

    /**
     * Gets the value of the cookie property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCookie() {
        return cookie;
    }

    /**
     * Sets the value of the cookie property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCookie(String value) {
        this.cookie = value;
    }

    /**
     * Gets the value of the timeToLive property.
     * 
     * @return
     *     possible object is
     *     {@link Duration }
     *     
     */
    public Duration getTimeToLive() {
        return timeToLive;
    }

    /**
     * Sets the value of the timeToLive property.
     * 
     * @param value
     *     allowed object is
     *     {@link Duration }
     *     
     */
    public void setTimeToLive(Duration value) {
        this.timeToLive = value;
    }

    /**
     * Gets the value of the backOffTime property.
     * 
     * @return
     *     possible object is
     *     {@link Duration }
     *     
     */
    public Duration getBackOffTime() {
        return backOffTime;
    }

    /**
     * Sets the value of the backOffTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link Duration }
     *     
     */
    public void setBackOffTime(Duration value) {
        this.backOffTime = value;
    }

}

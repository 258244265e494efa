package com.amazon.notifications.doc._2007_01_16;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.</p>
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Results" type="{http://notifications.amazon.com/doc/2007-01-16}EventNotificationPage"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlType(name = "", propOrder = {
    "results"
})
@XmlRootElement(name = "GetMoreResponse")
public class GetMoreResponse {

    // Binds the GetMoreResponse root element; Results is null when absent, and callers dereference
    // it unchecked.
    @XmlElement(name = "Results")
    protected EventNotificationPage results;

    /**
     * Gets the value of the results property.
     * 
     * @return
     *     possible object is
     *     {@link EventNotificationPage }
     *     
     */
    public EventNotificationPage getResults() {
        return results;
    }

    /**
     * Sets the value of the results property.
     * 
     * @param value
     *     allowed object is
     *     {@link EventNotificationPage }
     *     
     */
    public void setResults(EventNotificationPage value) {
        this.results = value;
    }

}

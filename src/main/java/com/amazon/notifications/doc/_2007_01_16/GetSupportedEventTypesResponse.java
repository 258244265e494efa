package com.amazon.notifications.doc._2007_01_16;

import java.util.ArrayList;
import java.util.List;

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
 *         &lt;element name="SupportedEventTypes" type="{http://notifications.amazon.com/doc/2007-01-16}EventTypeDetails" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlType(name = "", propOrder = {
    "supportedEventTypes"
})
@XmlRootElement(name = "GetSupportedEventTypesResponse")
public class GetSupportedEventTypesResponse {

    // Unbounded and optional in the schema; there is no setter, so entries are added through the
    // live list returned by the getter.
    @XmlElement(name = "SupportedEventTypes")
    protected List<EventTypeDetails> supportedEventTypes;

    /**
     * Gets the value of the supportedEventTypes property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the supportedEventTypes property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSupportedEventTypes().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link EventTypeDetails }
     * 
     * 
     */
    public List<EventTypeDetails> getSupportedEventTypes() {
        // Lazy creation returns an empty list, never null, when the reply had no
        // SupportedEventTypes entries.
        if (supportedEventTypes == null) {
            supportedEventTypes = new ArrayList<EventTypeDetails>();
        }
        return this.supportedEventTypes;
    }

}

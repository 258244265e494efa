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
 *         &lt;element name="MatchString" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlType(name = "", propOrder = {
    "matchString"
})
@XmlRootElement(name = "GetSupportedEventTypes")
public class GetSupportedEventTypes {

    // Optional (minOccurs 0): null leaves MatchString out of the request, and an empty string
    // still sends an empty element.
    @XmlElement(name = "MatchString")
    protected String matchString;

    /**
     * Gets the value of the matchString property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMatchString() {
        return matchString;
    }

    /**
     * Sets the value of the matchString property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMatchString(String value) {
        this.matchString = value;
    }

}

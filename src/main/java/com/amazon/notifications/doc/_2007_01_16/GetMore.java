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
 *         &lt;element name="PagingCookie" type="{http://notifications.amazon.com/doc/2007-01-16}PagingCookie"/>
 *         &lt;element name="EventsPerPage" type="{http://www.w3.org/2001/XMLSchema}long" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlType(name = "", propOrder = {
    "pagingCookie",
    "eventsPerPage"
})
@XmlRootElement(name = "GetMore")
public class GetMore {

    // Required. It carries the cookie from the previous page's PagingCookie as received.
    @XmlElement(name = "PagingCookie")
    protected PagingCookie pagingCookie;
    // A nullable Long, so the optional element is omitted when null rather than sent as 0.
    @XmlElement(name = "EventsPerPage")
    protected Long eventsPerPage;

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
     * Gets the value of the eventsPerPage property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getEventsPerPage() {
        return eventsPerPage;
    }

    /**
     * Sets the value of the eventsPerPage property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setEventsPerPage(Long value) {
        this.eventsPerPage = value;
    }

}

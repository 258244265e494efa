@javax.xml.bind.annotation.XmlSchema(namespace = "http://notifications.amazon.com/doc/2007-01-16", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
package com.amazon.notifications.doc._2007_01_16;

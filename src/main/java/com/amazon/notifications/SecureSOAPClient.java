/*
 * Sends JAXB request objects as signed SOAP messages over HTTP POST and turns the replies back
 * into objects. executeRequest marshals the request into a DOM and wraps it in an Axis SOAP
 * envelope. buildX509Message then adds a WS-Security timestamp and signs the timestamp and the
 * body with the Crypto's key. The signed XML is posted with the given SOAPAction, and the reply is
 * parsed as a SAAJ message, checked for a fault and unmarshalled from its first body child. The
 * signer, marshaller, unmarshaller and document builder are built once and reused by every call
 * without synchronization.
 */
package com.amazon.notifications;

import com.amazon.notifications.exceptions.SOAPClientException;
import com.amazon.notifications.exceptions.SOAPFaultException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.Vector;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.utils.XMLUtils;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.ws.axis.security.WSDoAllSender;
import org.apache.ws.security.SOAPConstants;
import org.apache.ws.security.WSEncryptionPart;
import org.apache.ws.security.WSSecurityException;
import org.apache.ws.security.components.crypto.Crypto;
import org.apache.ws.security.message.WSAddTimestamp;
import org.apache.ws.security.message.WSSignEnvelope;
import org.apache.ws.security.util.WSSecurityUtil;
import org.w3c.dom.Document;

public class SecureSOAPClient extends WSDoAllSender
{
    private static final long serialVersionUID = 1L;

    private Crypto crypto;
    
    private String serviceURL;
    
    /**
     * Both timeouts are in milliseconds, so 40000 allows 40 seconds.
     */
    private int requestTimeout = 40000;
    
    private int connectionTimeout = 40000;
    
    /**
     * Lifetime in seconds of the WS-Security timestamp; 300 puts its expiry five minutes after its
     * creation time.
     */
    private int TTL = 300;
    
    private WSSignEnvelope signer;
    
    private Marshaller marshaller;
    
    private Unmarshaller unmarshaller;
    
    private DocumentBuilder docBuilder;
    
    public SecureSOAPClient(String serviceURL, Crypto crypto, String ctxPath) throws JAXBException, ParserConfigurationException
    {
        this.serviceURL = serviceURL;
        this.crypto = crypto;
        signer = new WSSignEnvelope();
        signer.setUseSingleCertificate(true);
        signer.setKeyIdentifierType(1);
        // The DSA-SHA1 algorithm means the private key the Crypto returns must be a DSA key.
        signer.setSignatureAlgorithm("http://www.w3.org/2000/09/xmldsig#dsa-sha1");
        
        // The caller's context path decides which classes can be marshalled and unmarshalled.
        JAXBContext jaxbContext = JAXBContext.newInstance(ctxPath);
        marshaller = jaxbContext.createMarshaller();
        unmarshaller = jaxbContext.createUnmarshaller();
        
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // The builder only creates empty documents to marshal into and never parses input, so
        // namespace awareness doesn't matter here.
        dbf.setNamespaceAware(false);
        docBuilder = dbf.newDocumentBuilder();
    }
    
    /**
     * Adds the timestamp before signing so the timestamp exists when the signer looks for it. The
     * document is changed in place and returned. setParts resets the shared signer's parts on each
     * call.
     */
    public Document buildX509Message(Document doc, int TTL) 
        throws WSSecurityException
    {
        WSAddTimestamp timeStampBuilder = new WSAddTimestamp();
        timeStampBuilder.build(doc, TTL);
        SOAPConstants soapConstants = WSSecurityUtil.getSOAPConstants(doc.getDocumentElement());
        
        // Setup the parts to sign
        Vector<WSEncryptionPart> parts = new Vector<WSEncryptionPart>();
        parts.add(new WSEncryptionPart("Timestamp",
                "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd", "Content"));
        // The Body name and namespace come from the envelope's own SOAP version, so the Body part
        // matches whichever version Axis produced.
        String nm = soapConstants.getBodyQName().getLocalPart(); 
        String nmspace = soapConstants.getEnvelopeURI();
        String encMod = "Content";
        parts.add(new WSEncryptionPart(nm, nmspace, encMod));
        signer.setParts(parts);
        signer.build(doc, crypto);
        return doc;
    }
    
    public Object executeRequest(Object req, String soapAction) 
        throws SOAPClientException, SOAPFaultException
    {        
        try
        {
            // A fresh document for each request, since marshalling appends the request root to it.
            Document doc = docBuilder.newDocument();
            
            // empty message whose MIME headers are reused for the response
            SOAPMessage soapRequest = MessageFactory.newInstance().createMessage();
            
            // convert request to a DOM tree
            try
            {
                marshaller.marshal(req, doc);
            }
            catch(JAXBException e)
            {
                throw new SOAPClientException("Error marshalling request prior to signing", e);
            }
            // use Axis to wrap the request in a SOAP envelope
            SOAPEnvelope envelope = new SOAPEnvelope();
            // The marshalled request becomes the content of the SOAP Body.
            envelope.getBody().addDocument(doc);
            
            // WSS4J signs a DOM, so the Axis envelope is turned into a Document first.
            Document soapDoc = envelope.getAsDocument();
            
            // use WSS4J to sign the message
            try
            {
                // Passes the TTL field; the method parameter of the same name shadows it inside
                // buildX509Message.
                doc = buildX509Message(soapDoc,TTL);
            }
            catch(WSSecurityException e)
            {
                throw new SOAPClientException("Problem encountered signing request", e);
            }
            
            PostMethod m = new PostMethod(serviceURL);

            m.addRequestHeader(new Header("Content-Type", "text/xml"));
            m.addRequestHeader(new Header("SOAPAction", soapAction));
            // The document is serialized only after signing; changing it afterwards would break
            // the signature.
            m.setRequestBody(XMLUtils.DocumentToString(doc));
            
            // A new HttpClient is made for each request, so changed timeouts apply from the next
            // call onward.
            HttpClient client = new HttpClient();
            client.setTimeout(requestTimeout);
            client.setConnectionTimeout(connectionTimeout);

            // execute!
            try {
                // The HTTP status code is not read, and the body is parsed as SOAP whatever the
                // status, so a fault sent with an error status still reaches the fault check
                // below.
                client.executeMethod(m);
            }
            catch(HttpException e)
            {
                throw new SOAPClientException("Error encountered calling Web service", e);
            }
            catch (IOException e)
            {
                throw new SOAPClientException("Error encountered calling Web service", e);
            }

            // convert response back to a SOAP message and look for a fault
            InputStream is = m.getResponseBodyAsStream();
            // The empty request message only supplies MIME headers for parsing the reply stream.
            SOAPMessage soapResp = MessageFactory.newInstance().createMessage(soapRequest.getMimeHeaders(), is);
            SOAPBody respBody = soapResp.getSOAPBody();
            // The connection is released only after the body has been obtained, since the response
            // stream belongs to that connection.
            m.releaseConnection();
            
            if(respBody.hasFault())
                throw new SOAPFaultException(respBody.getFault());

            // convert response back to a concrete object
            try
            {
                // The first child of the Body is taken as the response element, and its JAXB
                // binding decides which class comes back.
                return unmarshaller.unmarshal(respBody.getFirstChild());
            }
            catch(JAXBException e)
            {
                throw new SOAPClientException("Error unmarshalling results", e);
            }
        }
        catch(SOAPFaultException e)
        {
            // Rethrown as is so the catch-all below does not wrap the fault.
            throw e;
        }
        catch(SOAPException e)
        {
            throw new SOAPClientException("Error dealing with the SOAP envelope", e);
        }
        catch(IOException e)
        {
            throw new SOAPClientException("Encountered an IO error", e);
        }
        catch(Exception e)
        {
        	// Any other exception, unchecked ones included, is wrapped here. A SOAPClientException
        	// thrown above also lands here unless its type matches an earlier catch, and then
        	// arrives as the cause.
        	throw new SOAPClientException("Error retrieving document", e);
        }
    }
    
    /**
     * Reads the whole stream with the platform charset, prints it as pretty XML or raw text if
     * formatting fails, and returns a new UTF-8 stream of the same text so the caller can still
     * read it. Line endings become "\n".
     */
    InputStream echoStream(InputStream is) throws IOException
    {
        StringBuffer sb = new StringBuffer();
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        String line;
        while((line = br.readLine()) != null)
        {
            sb.append(line);
            sb.append("\n");
        }
        br.close();
        try
        {
            System.out.println(toFormattedXml(sb.toString()));
        }
        catch(Exception e)
        {
            System.out.println(sb);
        }
        return new ByteArrayInputStream(sb.toString().getBytes("UTF-8"));
    }
    
    // formats the XML string so that it can be viewed
    private String toFormattedXml(String xml)
    {
        try
        {
            StringWriter    sw   = new StringWriter();

            // Any parse or formatting failure returns the input text unchanged.
            Document doc = XMLUtils.newDocument(new ByteArrayInputStream(xml.getBytes("UTF-8")));
            return XMLUtils.PrettyDocumentToString(doc);
        }
        catch (Exception ex)
        {
            return xml;
        }
    }

    public Crypto getCrypto()
    {
        return crypto;
    }

    public void setCrypto(Crypto crypto)
    {
        this.crypto = crypto;
    }

    public int getRequestTimeout()
    {
        return requestTimeout;
    }

    public void setRequestTimeout(int requestTimeout)
    {
        // Takes effect on the next executeRequest, where the new HttpClient is configured.
        this.requestTimeout = requestTimeout;
    }

    public int getTTL()
    {
        return TTL;
    }

    public void setTTL(int ttl)
    {
        // Only messages built after this call use the new lifetime.
        this.TTL = ttl;
    }
}

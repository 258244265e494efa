package com.amazon.notifications;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.apache.ws.security.WSSecurityException;
import org.apache.ws.security.components.crypto.Crypto;
import org.apache.xml.security.Init;

/**
 * Crypto component based on a single KeyStore
 * 
 * 
 */
public class ContextCrypto implements Crypto {
    /**
     * Field keystoreFile
     */
    private byte[] keystoreFile = null;

    /**
     * Field keystoreType
     */
    private String keystoreType = null;

    /**
     * Field keystorePass
     */
    private String keystorePass = null;

    /**
     * Field privateKeyAlias
     */
    private String privateKeyAlias = null;

    /**
     * Field certificateAlias
     */
    private String certificateAlias = null;

    /**
     * Field keyStore
     */
    private KeyStore keyStore = null;

    /**
     * Field privateKey
     */
    private PrivateKey privateKey = null;

    /**
     * Field x509Cert
     */
    private X509Certificate x509Cert = null;

    /**
     * Ctor
     * 
     * @param keystore
     * @param keystoreType
     * @param keystorePass
     * @param privateKeyAlias
     * @param certificateAlias
     */
    public ContextCrypto(byte[] keystore, String keystoreType, String keystorePass, String privateKeyAlias,
            String certificateAlias) {
        this.keystoreFile = keystore;
        this.keystoreType = keystoreType;
        this.keystorePass = keystorePass;
        this.privateKeyAlias = privateKeyAlias;
        this.certificateAlias = certificateAlias;

        Init.init();
        try {
            keyStore = KeyStore.getInstance(this.keystoreType);
            ByteArrayInputStream fis = new ByteArrayInputStream(keystoreFile);

            keyStore.load(fis, this.keystorePass.toCharArray());

            privateKey = (PrivateKey) keyStore.getKey(this.privateKeyAlias, this.keystorePass.toCharArray());
            x509Cert = (X509Certificate) keyStore.getCertificate(this.certificateAlias);
        } catch (Exception e) {
            System.out.println("Error instantiating CryptoProxy:");
            e.printStackTrace();
        }

    }

    /**
     * Method getAliasesForDN
     * 
     * @param subjectDN
     * @return String[]
     * @throws WSSecurityException
     */
    public String[] getAliasesForDN(String subjectDN) throws WSSecurityException {
        throw new WSSecurityException(0, "Not implemented yet");
    }

    /**
     * Method getAliasForX509Cert
     * 
     * @param certBytes
     * @return String
     * @throws WSSecurityException
     */
    public String getAliasForX509Cert(byte[] certBytes) throws WSSecurityException {
        return certificateAlias;
    }

    /**
     * Method getAliasForX509Cert
     * 
     * @param cert
     * @return String
     * @throws WSSecurityException
     */
    public String getAliasForX509Cert(Certificate cert) throws WSSecurityException {
        return certificateAlias;
    }

    /**
     * Method getAliasForX509Cert
     * 
     * @param issuer
     * @param serialNumber
     * @return String
     * @throws WSSecurityException
     */
    public String getAliasForX509Cert(String issuer, BigInteger serialNumber) throws WSSecurityException {
        return certificateAlias;
    }

    /**
     * Method getAliasForX509Cert
     * 
     * @param subjectDN
     * @return String
     * @throws WSSecurityException
     */
    public String getAliasForX509Cert(String subjectDN) throws WSSecurityException {
        return certificateAlias;
    }

    /**
     * Method getCertificateData
     * 
     * @param reversOrder
     * @param certs
     * @return byte[]
     * @throws WSSecurityException
     */
    public byte[] getCertificateData(boolean reversOrder, X509Certificate[] certs) throws WSSecurityException {
        byte[] data = null;
        try {
            data = certs[0].getEncoded();
        } catch (Exception ex) {
            System.out.println("In getCertificateData:");
            ex.printStackTrace();
            throw new WSSecurityException(0, "Failed to extract certificate in "
                    + "getCertificateData");
        }
        return data;
    }

    /**
     * Method getCertificateFactory
     * 
     * @return
     * @throws WSSecurityException
     */
    public CertificateFactory getCertificateFactory() throws WSSecurityException {
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance(this.keystoreType);
        } catch (CertificateException e) {
            e.printStackTrace();
            throw new WSSecurityException(3,
                    "Error while instantiating CertificateFactory");
        }
        return cf;
    }

    /**
     * Method getCertificates
     * 
     * @param username
     * @return
     * @throws WSSecurityException
     */
    public X509Certificate[] getCertificates(String username) throws WSSecurityException {
        X509Certificate[] certs = { x509Cert };
        return certs;
    }

    /**
     * Method getDefaultX509Alias
     * 
     * @return
     */
    public String getDefaultX509Alias() {
        return this.certificateAlias;
    }

    /**
     * Method getKeyStore
     * 
     * @return
     */
    public KeyStore getKeyStore() {
        return keyStore;
    }

    /**
     * Method getPrivateKey
     * 
     * @param alias
     * @param passWord
     * @return PrivateKey
     * @throws Exception
     */
    public PrivateKey getPrivateKey(String alias, String passWord) throws Exception {
        return privateKey;
    }

    /**
     * Not supported; always throws.
     */
    public byte[] getSKIBytesFromCert(X509Certificate certificate) throws WSSecurityException {
        throw new WSSecurityException(0, "Not implemented yet");
    }


    /**
     * Method getX509Certificates
     * 
     * @param data
     * @param reversOrder
     * @return 
     * @throws WSSecurityException
     */
    public X509Certificate[] getX509Certificates(byte[] data, boolean reversOrder) throws WSSecurityException {
        return new X509Certificate[] { x509Cert };
    }

    /**
     * Method loadCertificate
     * 
     * @param in
     * @return 
     * @throws WSSecurityException
     */
    public X509Certificate loadCertificate(InputStream in) throws WSSecurityException {
        throw new WSSecurityException(0, "Not implemented yet");
    }

    /**
     * Method validateCertPath
     * 
     * @param certs
     * @return 
     * @throws WSSecurityException
     */
    public boolean validateCertPath(X509Certificate[] certs) throws WSSecurityException {
        throw new WSSecurityException(0, "Not implemented yet");
    }

    public String getAliasForX509CertThumb(byte[] thumb) throws WSSecurityException {
        return null;
    }

}

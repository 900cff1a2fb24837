/*
 * Builds a TLS socket factory whose trust store holds only the supplied certificates, so a server
 * is accepted only when its chain verifies against one of them; any error yields null.
 */
package com.talvetra.medialog.api.http;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Builds a socket factory that trusts only the given X.509 certificates.
 */
public class SslUtils {

    /**
     * Returns null when no certificate is given or one can't be read.
     */
    public static SSLSocketFactory getSslSocketFactory(InputStream... certificates) {
        if (certificates == null || certificates.length == 0) {
            return null;
        }
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) creates an empty store, so none of the platform's default certificates
            // are added.
            keyStore.load(null);
            for (int i = 0; i < certificates.length; i++) {
                Certificate certificate = factory.generateCertificate(certificates[i]);
                // The aliases are the stream indexes, "0", "1" and so on, so each certificate gets
                // a distinct entry.
                keyStore.setCertificateEntry(Integer.toString(i), certificate);
                certificates[i].close();
            }
            TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustFactory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered.
            sslContext.init(null, trustFactory.getTrustManagers(), null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            return null;
        }
    }
}

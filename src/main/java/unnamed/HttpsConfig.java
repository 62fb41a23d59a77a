/*
 * Supplies the separate SSL pieces for one kind of https request. Each method is read on its own,
 * and any object-returning method may answer null to leave that piece unset.
 */
package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * The SSL settings of a kind of https request (RequestBuilder.addHttps); CallServer reads them
 * when the builder sets no socket factory, protocols or cipher suites itself. Null: not set.
 */
public interface HttpsConfig {

    SSLSocketFactory createSocketFactory();

    /** A trusted certificate (PEM text). */
    String createCertificate();

    String[] createProtocols();

    String[] createCipherSuites();

    /**
     * A boolean, so unlike the other settings it cannot be left unset.
     */
    boolean allowAllHostnameVerifier();

    HostnameVerifier createHostnameVerifier();
}

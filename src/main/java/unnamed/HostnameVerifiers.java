/*
 * Builds SSL socket factories for the HTTP layer. The one-argument createSocketFactory turns a PEM
 * certificate into a TLS socket factory whose trust store holds that certificate alone. The
 * three-argument overload falls back to the platform default factory and, when protocols or cipher
 * suites are given, wraps the result in Configured. Configured forwards every createSocket call to
 * that factory and then narrows the socket's enabled protocols and suites. Failures are logged and
 * reported as null rather than thrown.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * SSL helpers of the HTTP layer (RequestBuilder calls them HttpsHelper): a verifier that accepts
 * every host name, and socket factories that trust one certificate and/or use chosen protocols
 * and cipher suites.
 */
public class HostnameVerifiers {

    public static final HostnameVerifier allowAllVerifier = (hostname, session) -> true;

    /** Trusts only this certificate (PEM text); null when there is none or it cannot be read. */
    public static SSLSocketFactory createSocketFactory(String certificate) {
        // Null or empty text returns null at once, which the three-argument overload replaces with
        // the default factory.
        if (certificate == null || certificate.length() == 0) {
            return null;
        }
        try {
            Certificate cert = CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(certificate.getBytes(StandardCharsets.UTF_8)));
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream makes an empty in-memory store; a KeyStore must be loaded
            // before entries can be set.
            keyStore.load(null, null);
            // It is the sole entry, so only chains that end in this certificate are accepted.
            keyStore.setCertificateEntry("ca", cert);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keyStore);
            SSLContext context = SSLContext.getInstance("TLS");
            // No key managers are given, so no client certificate is offered; a null random source
            // makes the context use the default one.
            context.init(null, trust.getTrustManagers(), null);
            return context.getSocketFactory();
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }

    /** As above (or the default trust without a certificate), with these protocols and suites. */
    public static SSLSocketFactory createSocketFactory(String certificate, String[] protocols, String[] cipherSuites) {
        SSLSocketFactory base = createSocketFactory(certificate);
        if (base == null) {
            base = createDefaultSocketFactory();
        }
        // With both arrays null the base factory is returned unwrapped; otherwise only the
        // non-null array is applied to each socket.
        return protocols == null && cipherSuites == null ? base : new Configured(base, protocols, cipherSuites);
    }

    public static SSLSocketFactory createDefaultSocketFactory() {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }

    /** Sets protocols and suites on every socket it makes. */
    private static final class Configured extends SSLSocketFactory {
        private final SSLSocketFactory base;
        private final String[] protocols;
        private final String[] cipherSuites;

        Configured(SSLSocketFactory base, String[] protocols, String[] cipherSuites) {
            this.base = base;
            this.protocols = protocols;
            this.cipherSuites = cipherSuites;
        }

        private Socket configure(Socket socket) {
            // Sockets that are not SSLSockets pass through untouched. setEnabledProtocols and
            // setEnabledCipherSuites throw IllegalArgumentException for names the socket does not
            // support.
            if (socket instanceof SSLSocket) {
                if (protocols != null) {
                    ((SSLSocket) socket).setEnabledProtocols(protocols);
                }
                if (cipherSuites != null) {
                    ((SSLSocket) socket).setEnabledCipherSuites(cipherSuites);
                }
            }
            return socket;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            // Reports the configured suites as the defaults, so callers see what the sockets will
            // actually enable.
            return cipherSuites != null ? cipherSuites : base.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            // Supported suites always come from the base factory.
            return base.getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            // Layers TLS over an existing socket; autoClose decides whether closing the TLS socket
            // also closes s.
            return configure(base.createSocket(s, host, port, autoClose));
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return configure(base.createSocket(host, port));
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return configure(base.createSocket(host, port, localHost, localPort));
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return configure(base.createSocket(host, port));
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return configure(base.createSocket(address, port, localAddress, localPort));
        }
    }
}

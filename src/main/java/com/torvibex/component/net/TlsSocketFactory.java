/*
 * Apache HttpClient SSL socket factory that layers TLS over an existing socket, using a context
 * whose trust decisions come from PlatformTrustManager, and then checks the host name against the
 * certificate. Instances come from create, which gives the superclass an empty key store and
 * returns null if setup fails.
 */
package com.torvibex.component.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpParams;

public final class TlsSocketFactory extends SSLSocketFactory {

    /**
     * Null if TLS setup failed, in which case createSocket falls back to the library's default SSL
     * factory.
     */
    private SSLContext sslContext;

    /**
     * Field initialisers run after the superclass constructor and before the constructor body, so
     * this is ready when the context is initialised.
     */
    final TrustManager[] trustManagers = new TrustManager[] { new PlatformTrustManager()};

    private TlsSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super(truststore);

        setHostnameVerifier(BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

        try {
            sslContext = SSLContext.getInstance("TLS");
            // Null key managers means no client certificate is offered; a null SecureRandom
            // selects the default source.
            sslContext.init(null, trustManagers, null);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers must check for null, which is returned when the key store or factory cannot be
     * built. load(null, null) initialises an empty in-memory store.
     */
    public static TlsSocketFactory create() {
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            return new TlsSocketFactory(trustStore);
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public final Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort, HttpParams params) {
        return null;
    }

    @Override
    public final Socket createSocket() {
        return null;
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Wraps an already connected plain socket; autoClose decides whether closing the TLS
        // socket also closes the underlying one.
        Socket sslSocket = sslContext == null ?
            SSLSocketFactory.getSocketFactory().createSocket(socket, host, port, autoClose) :
            sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // The layered socket bypasses the superclass, so the host name is checked here.
        if (sslSocket instanceof SSLSocket) {
            // A mismatch makes verify throw an IOException, so no socket is returned.
            getHostnameVerifier().verify(host, (SSLSocket) sslSocket);
        }
        return sslSocket;
    }

    @Override
    public final boolean isSecure(Socket socket) {
        // Only a connected SSL socket counts as secure.
        return socket instanceof SSLSocket ? socket.isConnected() : false;
    }
}

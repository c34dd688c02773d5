/*
 * Wraps the first X.509 trust manager from the platform's default TrustManagerFactory and forwards
 * certificate checks to it. If none can be obtained, both checks fail with a CertificateException
 * and no accepted issuers are reported.
 */
package com.torvibex.component.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks certificates against the platform's default trust store.
 */
final class PlatformTrustManager implements X509TrustManager {

    private final X509TrustManager delegate;

    PlatformTrustManager() {
        X509TrustManager found = null;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory use the platform's default trusted
            // certificates.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    found = (X509TrustManager) manager;
                    break;
                }
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        // Null if the factory threw or offered no X509TrustManager; the checks below test for
        // that.
        delegate = found;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] cert, String s) throws CertificateException {
        if (delegate == null) {
            throw new CertificateException("No platform trust manager available");
        }
        delegate.checkClientTrusted(cert, s);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] cert, String s) throws CertificateException {
        if (delegate == null) {
            throw new CertificateException("No platform trust manager available");
        }
        delegate.checkServerTrusted(cert, s);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // Returns an empty array rather than null when there is no delegate.
        return delegate == null ? new X509Certificate[0] : delegate.getAcceptedIssuers();
    }
}

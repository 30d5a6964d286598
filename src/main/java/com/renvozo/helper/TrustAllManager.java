/*
 * An X509TrustManager that forwards each client and server chain check, and the accepted-issuer
 * list, to the platform's default X509 trust manager. The constructor initialises the default
 * TrustManagerFactory with a null KeyStore, which selects the system trust store, and takes the
 * first X509TrustManager it offers, throwing KeyStoreException when there is none.
 * TrustAllSocketFactory creates one in its constructor and installs it in its TLS context.
 */
package com.renvozo.helper;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {
        /**
         * The owning factory, passed in by TrustAllSocketFactory's constructor.
         */
        final TrustAllSocketFactory factory;
        // platform trust manager that validates the certificate chains
        private final X509TrustManager defaultTrustManager;

        TrustAllManager(TrustAllSocketFactory factory)
                        throws NoSuchAlgorithmException, KeyStoreException {
                this.factory = factory;
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                X509TrustManager found = null;
                for (TrustManager tm : tmf.getTrustManagers()) {
                        if (tm instanceof X509TrustManager) {
                                found = (X509TrustManager) tm;
                                break;
                        }
                }
                if (found == null) {
                        throw new KeyStoreException("No X509TrustManager available");
                }
                defaultTrustManager = found;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                        throws CertificateException {
                defaultTrustManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                        throws CertificateException {
                // A CertificateException from the delegate propagates out, which aborts the TLS
                // handshake.
                defaultTrustManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
                return defaultTrustManager.getAcceptedIssuers();
        }
}

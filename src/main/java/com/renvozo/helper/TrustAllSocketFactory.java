/*
 * An Apache SSLSocketFactory whose sockets come from its own TLS SSLContext, initialised with a
 * TrustAllManager and no client keys. The truststore goes to the superclass constructor, while
 * both createSocket overrides take sockets from sslContext.
 */
package com.renvozo.helper;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

class TrustAllSocketFactory extends SSLSocketFactory {
        /**
         * Field initialisers run after super(truststore) returns and before the constructor body,
         * so sslContext exists when init is called.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public TrustAllSocketFactory(KeyStore truststore)
                        throws NoSuchAlgorithmException, KeyManagementException,
                        KeyStoreException, UnrecoverableKeyException {
                super(truststore);

                TrustManager tm = new TrustAllManager(this);
                sslContext.init(null, new TrustManager[] { tm }, null);
        }

        @Override
        public Socket createSocket() throws IOException {
                return sslContext.getSocketFactory().createSocket();
        }

        /**
         * Layers TLS over an already connected socket, such as one opened through a proxy;
         * autoClose decides whether closing the TLS socket also closes the one beneath it.
         */
        @Override
        public Socket createSocket(Socket socket, String host, int port,
                        boolean autoClose) throws IOException {
                return sslContext.getSocketFactory().createSocket(socket, host, port,
                                autoClose);
        }
}

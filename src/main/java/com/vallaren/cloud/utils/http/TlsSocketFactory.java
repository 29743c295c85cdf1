/*
 * Builds SSL sockets through a delegate factory created from an SSLContext that uses the given
 * trust manager, and limits every socket it creates to a fixed list of TLS protocol versions. The
 * list depends on the running Android version: API 29 and later allow TLSv1.2 and TLSv1.3, and
 * older versions allow TLSv1, TLSv1.1 and TLSv1.2. Every createSocket overload first calls the
 * delegate, then passes the socket through enableTlsProtocols. The nested trust manager checks
 * server chains with the platform's default trust manager.
 */
package com.vallaren.cloud.utils.http;

import android.os.Build;

import androidx.annotation.NonNull;

import com.vallaren.log.NiuLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSLSocketFactory，为创建的 SSLSocket 只开放指定的 TLS 协议版本
 */
public class TlsSocketFactory extends SSLSocketFactory {

    private final SSLSocketFactory delegateFactory;
    private final String[] tlsProtocols;

    public TlsSocketFactory(@NonNull X509TrustManager trustManager) throws Exception  {
        SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.init(null, new TrustManager[] { trustManager } , new SecureRandom());
        // All sockets come from this delegate, so cipher suites and the handshake follow the
        // context's defaults; only the enabled protocols are changed afterwards.
        delegateFactory = sslContext.getSocketFactory();
        //只开放指定的tls协议版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//API 29
            tlsProtocols = new String[]{"TLSv1.2", "TLSv1.3"};
        } else {
            tlsProtocols = new String[]{"TLSv1", "TLSv1.1", "TLSv1.2"};
        }

    }

    /**
     * Non-SSL sockets are returned unchanged.
     */
    private Socket enableTlsProtocols(Socket socket) {
        if (socket instanceof SSLSocket) {
            try {
                ((SSLSocket) socket).setEnabledProtocols(tlsProtocols);
            } catch (Exception ex) {
                // If the platform rejects the protocol list, the error is logged and the socket is
                // still returned with the delegate's default protocols.
                NiuLog.printStackTrace(ex);
            }
        }
        return socket;
    }

    /**
     * Wraps an existing connected socket (for example a tunnel through a proxy); autoClose
     * controls whether closing the SSL socket also closes s.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enableTlsProtocols(delegateFactory.createSocket(s, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegateFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegateFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return enableTlsProtocols(delegateFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        return enableTlsProtocols(delegateFactory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTlsProtocols(delegateFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTlsProtocols(delegateFactory.createSocket(address, port, localAddress, localPort));
    }


    /**
     * Trust manager whose server check needs a non-empty chain and then defers to the platform
     * default trust manager.
     */
    static class CertValidityTrustManager
            implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s)
                throws CertificateException {
            for(X509Certificate x: x509Certificates){
                try {
                    x.checkValidity();
                } catch (Exception e) {
                    NiuLog.printStackTrace(e);
                }
            };
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s)
                throws CertificateException {
            // An empty or null chain is rejected before the platform manager is looked up.
            if (x509Certificates == null || x509Certificates.length == 0) {
                throw new CertificateException("Server certificate chain is empty");
            }
            // 交给系统默认的信任管理器校验服务端证书链
            platformTrustManager().checkServerTrusted(x509Certificates, s);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Returns an empty array, so no issuer list is offered to the peer.
            return new X509Certificate[0];
        }

        /**
         * Builds a new default TrustManagerFactory on each call and returns the first
         * X509TrustManager it yields; every failure is reported as a CertificateException, so
         * checkServerTrusted fails closed.
         */
        private static X509TrustManager platformTrustManager() throws CertificateException {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system's default trusted certificates.
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            throw new CertificateException("No default X509TrustManager");
        }
    }

}

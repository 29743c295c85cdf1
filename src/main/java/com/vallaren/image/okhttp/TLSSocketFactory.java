/*
 * Wraps the socket factory of an SSLContext built around a given X509 trust manager. Each
 * SSLSocket it creates is limited to a fixed list of TLS protocol versions chosen by API level.
 * Every createSocket overload forwards to the delegate and then passes the socket through
 * enableTLSOnSocket. Cipher suite queries go straight to the delegate. The protocol list is fixed
 * in the constructor, so it follows the device's SDK level at construction.
 */
package com.vallaren.image.okhttp;

import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.vallaren.image.strategy.BaseImageStrategy;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * 类描述：支持TLS协议
 * 自定义SSLSocketFactory，为创建的Socket设置启用的TLS协议版本
 */
public class TLSSocketFactory extends SSLSocketFactory {
    /**
     * Factory from the constructor's SSLContext; it does the real socket creation for every
     * overload.
     */
    private final SSLSocketFactory delegate;
    /**
     * Protocol names applied to each SSLSocket; assigned once in the constructor and never
     * changed.
     */
    private final String[] protocolArray;
    public TLSSocketFactory(@NonNull X509TrustManager trustManager) throws Exception {
        SSLContext sslContext = SSLContext.getInstance("SSL");
        TrustManager[] trustManagers = {trustManager};
        sslContext.init(null, trustManagers, new SecureRandom());
        delegate = sslContext.getSocketFactory();
        // Example: with SDK_INT 29 (Q) or higher, sockets get TLSv1.2 and TLSv1.3. With SDK_INT 28
        // they get TLSv1, TLSv1.1 and TLSv1.2, so TLS 1.3 is never requested below Q.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            protocolArray = new String[]{"TLSv1.2", "TLSv1.3"};
        } else {
            protocolArray = new String[]{"TLSv1", "TLSv1.1", "TLSv1.2"};
        }
    }
    /**
     * Sockets that are not SSLSockets are returned untouched. If setting the protocols throws, the
     * exception is printed only in debug mode and the socket is still returned with the protocols
     * it already had.
     */
    private Socket enableTLSOnSocket(Socket socket) {
        if (socket instanceof SSLSocket) {
            try {
                SSLSocket sslSocket = ((SSLSocket) socket);
                // This must happen before the socket is first read or written, because an
                // SSLSocket starts its handshake on first use and the negotiated protocol is fixed
                // after that.
                sslSocket.setEnabledProtocols(protocolArray);
            } catch (Exception e) {
                if (BaseImageStrategy.debugEnabled) {
                    e.printStackTrace();
                }
            }
        }
        return socket;
    }

    @Override
    public Socket createSocket(
            Socket socket, String host, int port,
            boolean autoClose) throws IOException {
        // Layered variant over an already connected socket; autoClose decides whether closing the
        // TLS socket also closes the one underneath.
        return enableTLSOnSocket(delegate.createSocket(socket, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // This factory leaves cipher suites as they are; both queries report the delegate's lists.
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }


    @Override
    public Socket createSocket(final String host,
                               final int port) throws IOException, UnknownHostException {
        return enableTLSOnSocket(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(final String host,
                               final int port,
                               final InetAddress localHost,
                               final int localPort) throws IOException, UnknownHostException {
        // The delegate binds the local side to localHost:localPort, and the protocols are applied
        // to the result afterwards, as in every other overload.
        return enableTLSOnSocket(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(final InetAddress address,
                               final int port) throws IOException {
        return enableTLSOnSocket(delegate.createSocket(address, port));
    }

    @Override
    public Socket createSocket(final InetAddress address,
                               final int port,
                               final InetAddress localAddress,
                               final int localPort) throws IOException {
        return enableTLSOnSocket(delegate.createSocket(address, port, localAddress, localPort));
    }

    static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
            if (BaseImageStrategy.debugEnabled) {
                Log.d(TLSSocketFactory.class.getSimpleName(), "TrustAllManager.checkClientTrusted:" + authType);
            }
            for (X509Certificate x509Certificate : x509Certificates) {
                try {
                    x509Certificate.checkValidity();
                } catch (Exception e) {
                    if (BaseImageStrategy.debugEnabled) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
            if (BaseImageStrategy.debugEnabled) {
                Log.i(TLSSocketFactory.class.getSimpleName(), "TrustAllManager.checkServerTrusted");
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

    }
}

/*
 * Builds a Volley request queue whose HTTPS connections use a custom TLS context. Server
 * certificates go first to the platform's default trust manager. Only when it rejects them does
 * SelfSignedTrustManager apply its own test, which accepts a single certificate that is inside its
 * validity period and verifies against its own public key. If the TLS setup throws, the plain
 * default queue is returned instead.
 */
package com.renralix.app.base.volley.https;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * https 请求队列：系统信任的证书照常通过，另外接受服务器自签名的证书
 */
public class VolleyHttps {

    public static RequestQueue newRequestQueueWithSelfCertifiedSsl(Context context) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{new SelfSignedTrustManager()}, null);
            // HurlStack gets no URL rewriter, only this context's socket factory.
            return Volley.newRequestQueue(context, new HurlStack(null, sslContext.getSocketFactory()));
        } catch (Exception e) {
            e.printStackTrace();
            // Any setup failure, including one thrown by the trust manager constructor, falls back
            // to Volley's default stack.
            return Volley.newRequestQueue(context);
        }
    }

    private static class SelfSignedTrustManager implements X509TrustManager {
        private final X509TrustManager system;

        SelfSignedTrustManager() throws Exception {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // A factory initialised with a null KeyStore uses the platform's default certificate
            // authorities, and the first manager it returns is the one used.
            system = (X509TrustManager) factory.getTrustManagers()[0];
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            system.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                system.checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                // 只接受单张、在有效期内、用自身公钥签名的证书
                if (chain == null || chain.length != 1) {
                    throw e;
                }
                X509Certificate cert = chain[0];
                // checkValidity throws its own CertificateException subclass for an expired or
                // not-yet-valid certificate, and that exception escapes in place of the original.
                cert.checkValidity();
                try {
                    cert.verify(cert.getPublicKey());
                } catch (Exception notSelfSigned) {
                    // Rethrowing the first exception reports the platform's reason rather than the
                    // signature failure.
                    throw e;
                }
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return system.getAcceptedIssuers();
        }
    }
}

/*
 * Every certificate check goes to the platform's default X509 trust manager, looked up once and
 * shared by all instances.
 */
package com.zenrarex.officekeeper.ssl

import java.security.KeyStore
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/** Hands each check to the platform's default trust manager. */
class CertTrustManager : X509TrustManager by platformTrustManager

// Loaded once, though CheckoutAPI makes one per request.
private val platformTrustManager by lazy {
    // A null KeyStore selects the system's default trust store.
    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(null as KeyStore?) }
        .trustManagers.filterIsInstance<X509TrustManager>().first()
}

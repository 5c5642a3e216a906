/*
 * Builds Retrofit clients for the CheckoutRequest service and wraps four calls: login, product
 * lookup, push key registration and client status update. Each public method puts its fields into
 * a JSON body and fills the url template with its ids. It then asks request for a fresh client and
 * enqueues the call with an adapter that reduces the reply to an (error, value) pair. Only login
 * runs without a token; the other calls get the bearer header through AuthInterceptor.
 */
package com.zenrarex.officekeeper.api

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zenrarex.officekeeper.api.response.SetKeyResponse
import com.zenrarex.officekeeper.api.response.UserProduct
import com.zenrarex.officekeeper.ssl.CertTrustManager
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

object CheckoutAPI {
    private const val EXTRA_ID = "id"
    private const val EXTRA_PW = "password"
    private const val EXTRA_API_KEY = "api_key"
    private const val EXTRA_TYPE = "type"
    private const val EXTRA_KEY = "key"
    private const val EXTRA_PRODUCT = "product"
    private const val EXTRA_STATUS = "status"

    /**
     * host is the base url and url the relative path. The id and password are sent as a JSON
     * object with a text/plain media type.
     */
    fun login(host: String, url: String, id: String, password: String,
              callback: ((error: Throwable?, token: String?) -> Unit)?) {

        val body = JsonObject().apply {
            addProperty(EXTRA_ID, id)
            addProperty(EXTRA_PW, password)
        }
            .run { RequestBody.create(MediaType.parse("text/plain"), Gson().toJson(this)) }

        // No token exists yet, so this client is built without AuthInterceptor.
        request(host, null).login(url, body)
            .enqueue(LoginCallback(callback))
    }

    fun getUserProduct(host: String, url: String, token: String, id: String,
                       callback: ((error: Throwable?, user: UserProduct?) -> Unit)?) {

        // url is a format template whose single placeholder takes id, for example
        // "users/%s/products" with id "7" gives "users/7/products".
        request(host, token).getUserProduct(String.format(url, id))
            .enqueue(UserProductCallback(callback))
    }

    fun setKey(host: String, url: String, token: String, regId: String, company: Int, member: Int,
               callback: ((error: Throwable?, success: SetKeyResponse?) -> Unit)?) {

        val body = JsonObject().apply {
            // The key type is always the literal fcm, and regId is sent as the key.
            addProperty(EXTRA_TYPE, "fcm")
            addProperty(EXTRA_KEY, regId)
        }
            .run { RequestBody.create(MediaType.parse("text/plain"), Gson().toJson(this)) }

        // Placeholders are filled in the order company, then member, so the template must list
        // them that way; setClientCondition below follows the same rule.
        request(host, token).setKey(String.format(url, company, member), body)
            .enqueue(SetKeyCallback(callback))
    }

    fun setClientCondition(host: String, url: String, apiKey: String, token: String,
                           product: Int, status: Int, company: Int, member: Int,
                           callback: ((error: Throwable?, success: Boolean?) -> Unit)?) {

        val body = JsonObject().apply {
            addProperty(EXTRA_API_KEY, apiKey)
            addProperty(EXTRA_PRODUCT, product)
            addProperty(EXTRA_STATUS, status)
        }
            .run { RequestBody.create(MediaType.parse("text/plain"), Gson().toJson(this)) }

        request(host, token).setClientCondition(String.format(url, company, member), body)
            .enqueue(SetClientConditionCallback(callback))
    }

    /**
     * Creates a new OkHttpClient and Retrofit instance on every call. Connections use TLS 1.2 and
     * hand server certificates to CertTrustManager, and a non-null jwtToken adds AuthInterceptor.
     */
    fun request(host: String, jwtToken: String?): CheckoutRequest {

        val trustStore = KeyStore.getInstance(KeyStore.getDefaultType())
        val trustManagerFactory: TrustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(trustStore)
        val context = SSLContext.getInstance("TLSv1.2")
        val trustManager = CertTrustManager()
        context.init(null, arrayOf(trustManager), null)
        val sslSocketFactory = context.socketFactory

        val builder = OkHttpClient.Builder()
        builder.sslSocketFactory(sslSocketFactory, trustManager)
        if (jwtToken != null) {
            builder.addInterceptor(AuthInterceptor(jwtToken))
        }

        // Retrofit.Builder.baseUrl throws IllegalArgumentException for a malformed host, and
        // Retrofit requires the base url to end in a slash.
        return Retrofit.Builder()
            .baseUrl(host)
            .client(builder.build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(CheckoutRequest::class.java)
    }
}

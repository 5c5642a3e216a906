/*
 * Adds a bearer token header to every outgoing request and turns any non-2xx reply into an
 * exception, so callers only ever get successful responses back.
 */
package com.zenrarex.officekeeper.api

import com.zenrarex.officekeeper.exception.ApiException
import com.zenrarex.officekeeper.exception.SessionExpiredException
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class AuthInterceptor(val token: String) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().header("Authorization", "Bearer $token").build()
        val response = chain.proceed(request)

        if (response.isSuccessful) {
            return response
        }

        val body = response.body()
        // The error text comes from the JSON body's message field. If the body isn't JSON or has
        // no such field, the HTTP status message is used instead.
        val message = try { JSONObject(body?.string()).getString("message") } catch (e: JSONException) { response.message() }

        // Status 419 is kept apart from other failures so that callers can react to an expired
        // session.
        if (response.code() == 419) {
            throw SessionExpiredException(message)
        }
        else {
            throw ApiException(message)
        }
    }
}

/*
 * Retrofit calls to the Checkout server: each method takes its path through @Url, resolved against
 * the Retrofit base URL, and a POST takes a prebuilt body; a non-2xx answer leaves body() null.
 */
package com.zenrarex.officekeeper.api

import com.zenrarex.officekeeper.api.response.*
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface CheckoutRequest {

    @GET
    fun getVersion(@Url url: String): Call<VersionResponse?>

    @POST
    fun login(@Url url: String, @Body body: RequestBody): Call<UserLoginResponse?>

    @GET
    fun getUserProduct(@Url url: String): Call<UserProduct?>

    @POST
    fun setKey(@Url url: String, @Body body: RequestBody): Call<SetKeyResponse?>

    @POST
    fun setClientCondition(@Url url: String, @Body body: RequestBody): Call<SetClientConditionResponse?>
}

/*
 * Retrofit endpoint that fetches a registration token's details from the instance ID info path.
 */
package com.zenrarex.officekeeper.fcm

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface IidRequest {

    @GET("/iid/info/{token}?details=true")
    fun getInfo(@Path("token") token:String): Call<IidResponseInfo>
}

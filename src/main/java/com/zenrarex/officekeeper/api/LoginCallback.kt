/*
 * Passes a login reply to the caller's (error, token) lambda: a failed call gives its throwable,
 * and any received response gives the body's token, which is null when the body is absent.
 */
package com.zenrarex.officekeeper.api

import com.zenrarex.officekeeper.api.response.UserLoginResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginCallback(val callback: ((error: Throwable?, token: String?) -> Unit)?)
    : Callback<UserLoginResponse?> {

    override fun onFailure(call: Call<UserLoginResponse?>, t: Throwable) {
        callback?.invoke(t, null)
    }

    override fun onResponse(call: Call<UserLoginResponse?>, response: Response<UserLoginResponse?>) {
        // Login has no interceptor, so a non-2xx reply lands here with a null body, and the caller
        // sees both values as null.
        callback?.invoke(null, response.body()?.token)
    }
}

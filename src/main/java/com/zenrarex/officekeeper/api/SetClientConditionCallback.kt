/*
 * Reduces a status-update reply to the caller's (error, success) lambda. A failed call passes its
 * throwable with null, and a received response passes the body's success flag.
 */
package com.zenrarex.officekeeper.api

import com.zenrarex.officekeeper.api.response.SetClientConditionResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SetClientConditionCallback(val callback: ((error: Throwable?, success: Boolean?) -> Unit)?)
    : Callback<SetClientConditionResponse?> {

    override fun onFailure(call: Call<SetClientConditionResponse?>, t: Throwable) {
        callback?.invoke(t, null)
    }

    override fun onResponse(call: Call<SetClientConditionResponse?>, response: Response<SetClientConditionResponse?>) {
        // The success flag is null whenever the response has no parsed body.
        callback?.invoke(null, response.body()?.success)
    }
}

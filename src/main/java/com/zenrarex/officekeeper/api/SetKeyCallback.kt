/*
 * Forwards a push key registration reply to the caller's lambda. A failed call passes its
 * throwable, and a received response passes the whole parsed body, or null if there is none.
 */
package com.zenrarex.officekeeper.api

import com.zenrarex.officekeeper.api.response.SetKeyResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SetKeyCallback(val callback: ((error: Throwable?, success: SetKeyResponse?) -> Unit)?)
    : Callback<SetKeyResponse?> {

    override fun onFailure(call: Call<SetKeyResponse?>, t: Throwable) {
        callback?.invoke(t, null)
    }

    override fun onResponse(call: Call<SetKeyResponse?>, response: Response<SetKeyResponse?>) {
        callback?.invoke(null, response.body())
    }

}

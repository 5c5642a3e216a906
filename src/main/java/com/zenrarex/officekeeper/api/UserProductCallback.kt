/*
 * Forwards a product lookup reply to the caller's lambda. A failed call passes its throwable, and
 * a received response passes the parsed UserProduct, or null without a body.
 */
package com.zenrarex.officekeeper.api

import com.zenrarex.officekeeper.api.response.UserProduct
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserProductCallback(val callback: ((error: Throwable?, user: UserProduct?) -> Unit)?)
    : Callback<UserProduct?> {

    override fun onFailure(call: Call<UserProduct?>, t: Throwable) {
        callback?.invoke(t, null)
    }

    override fun onResponse(call: Call<UserProduct?>, response: Response<UserProduct?>) {
        callback?.invoke(null, response.body())
    }
}

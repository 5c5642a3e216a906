/*
 * Agent is Serializable so a PC can ride an intent extra; the JSON field api_key fills apiKey.
 */
package com.zenrarex.officekeeper.api.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class UserProduct(val company: Int, val member: Int, val agents: List<Agent>) {

    class Agent(val product: Int, val name: String, val status: Int,
                @SerializedName("api_key") val apiKey: String) : Serializable
}

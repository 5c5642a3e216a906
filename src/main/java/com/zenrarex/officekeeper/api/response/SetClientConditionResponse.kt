/*
 * Answer to a PC condition change; Gson fills success from the JSON.
 */
package com.zenrarex.officekeeper.api.response

class SetClientConditionResponse(val success: Boolean)

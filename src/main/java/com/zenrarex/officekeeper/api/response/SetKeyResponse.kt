/*
 * Answer to registering a push key; Gson fills success from the JSON.
 */
package com.zenrarex.officekeeper.api.response

class SetKeyResponse(val success: Boolean)

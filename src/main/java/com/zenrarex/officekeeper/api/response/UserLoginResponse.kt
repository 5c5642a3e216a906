/*
 * Login answer read by Gson; token is null when the JSON lacks it.
 */
package com.zenrarex.officekeeper.api.response

class UserLoginResponse(val token: String?)

/*
 * Instance-ID details read by Gson; each field is null when absent.
 */
package com.zenrarex.officekeeper.fcm

class IidResponseInfo(val application: String?, val authorizedEntity: String?, val platform: String?)

/*
 * Holds the session for all screens; subclasses give the server URL and app version, and logout
 * empties the token and records whether the end was forced.
 */
package com.zenrarex.officekeeper

import android.app.Application

/** The application: where the server is, the app's version and the session. */
abstract class OfficeKeeperApplicationImpl : Application() {
    abstract fun getURL(): String
    abstract fun getVersion(): String

    /** The session token; empty when signed out. */
    var token = ""

    /** True after logout(true): a PC screen that resumes goes back to the login screen. */
    var isLogout = false

    fun logout(isLogout: Boolean) {
        token = ""
        this.isLogout = isLogout
    }
}

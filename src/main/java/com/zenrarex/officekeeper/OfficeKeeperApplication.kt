/*
 * Concrete application class whose getURL and getVersion overrides return the two fixed companion
 * constants below.
 */
package com.zenrarex.officekeeper

class OfficeKeeperApplication : OfficeKeeperApplicationImpl() {
    override fun getURL(): String {
        return URL
    }

    override fun getVersion(): String {
        return APP_VERSION
    }

    companion object {
        const val URL = "https://api.service.example/ps/index.php/"
        const val APP_VERSION = "v19052100"
    }
}

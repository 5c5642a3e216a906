/*
 * Start screen: a worker thread asks the server for its version, then the UI thread either offers
 * an update or goes on. Going on logs in with the saved id and password when auto-login is on and
 * the last session did not end by logout; otherwise it opens the login screen. A failed auto-login
 * also lands on the login screen.
 */
package com.zenrarex.officekeeper.ui

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.zenrarex.officekeeper.Constants
import com.zenrarex.officekeeper.OfficeKeeperActivity
import com.zenrarex.officekeeper.api.CheckoutAPI
import com.zenrarex.soneps.R
import kotlin.concurrent.thread

/** 인트로: 앱 버전 확인 후 자동 로그인 또는 로그인 화면 */
abstract class AbstractIntroActivity : OfficeKeeperActivity() {
    abstract fun getUpdateTitle(): String
    abstract fun getUpdateLink(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // No answer from the server counts as the same version.
        thread {
            // execute() blocks, which is why this runs on its own thread; runCatching turns a
            // network or parse failure into null.
            val version = runCatching { CheckoutAPI.request(app.getURL(), null).getVersion("version").execute().body() }
                .getOrNull()?.version
            // With app version v1, a server answer of v2 shows the dialog; v1 or null goes
            // straight on.
            runOnUiThread { if (version == null || version == app.getVersion()) goOn() else askUpdate() }
        }
    }

    private fun askUpdate() {
        AlertDialog.Builder(this).setTitle(getUpdateTitle()).setMessage(R.string.update_message)
            .setCancelable(false)
            .setPositiveButton(R.string.update) { _, _ ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getUpdateLink())))
                finish()
            }
            .setNegativeButton(R.string.later) { _, _ -> goOn() }
            .show()
    }

    private fun goOn() {
        val pref = prefs()
        val id = pref.getString(Constants.ID, null)
        val password = pref.getString(Constants.PASSWORD, null)
        if (pref.getString(Constants.AUTO_LOGIN, null) == Constants.TRUE
            && pref.getString(Constants.LOGOUT, null) != Constants.TRUE && id != null && password != null) {
            login(id, password, true)
        } else {
            onLoginFailed()
        }
    }

    override fun onLoginFailed() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }
}

/*
 * Base for every screen: while resumed it turns push broadcasts into a popup, and it holds the
 * shared session steps. login() opens the PC list on success, goLogin() ends the session at the
 * login screen, and onError() chooses between goLogin and a toast.
 */
package com.zenrarex.officekeeper

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.Toast
import com.zenrarex.officekeeper.api.CheckoutAPI
import com.zenrarex.officekeeper.exception.SessionExpiredException
import com.zenrarex.officekeeper.fcm.PushService
import com.zenrarex.officekeeper.ui.LoginActivity
import com.zenrarex.officekeeper.ui.PCListActivity
import com.zenrarex.officekeeper.ui.PopUpActivity
import com.zenrarex.soneps.R

/** Base of the app's screens: pushes in front, the shared login, errors and the session. */
open class OfficeKeeperActivity : Activity() {

    val app get() = application as OfficeKeeperApplicationImpl

    /** PC screens that resume after logout(true) go back to the login screen. */
    protected open val needsSession = false

    /**
     * Registered only between onResume and onPause, so pushes reach it only while a screen is in
     * front.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            startActivity(Intent(context, PopUpActivity::class.java).putExtras(intent))
        }
    }

    override fun onResume() {
        super.onResume()
        registerReceiver(receiver, IntentFilter(PushService.ACTION_MESSAGE_RECEIVED))
        // goLogin calls logout(true) again, so isLogout stays true until a good login clears it.
        if (needsSession && app.isLogout) goLogin()
    }

    override fun onPause() {
        unregisterReceiver(receiver)
        super.onPause()
    }

    fun prefs() = getSharedPreferences(Constants.PREF, Context.MODE_PRIVATE)

    fun toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()

    /** Ends the session and opens the login screen, clearing the task. */
    fun goLogin() {
        app.logout(true)
        // CLEAR_TASK drops every screen behind the login screen, so back cannot return to a PC
        // screen.
        startActivity(Intent(this, LoginActivity::class.java).putExtra(Constants.EXTRA_IS_LOGOUT, true)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    fun onError(error: Throwable?) {
        // Toasts the error's message, or the generic text when the error or its message is null.
        if (error is SessionExpiredException) goLogin() else toast(error?.message ?: getString(R.string.error))
    }

    /** Label of a PC status code; the codes are not contiguous. */
    fun statusLabel(status: Int) = getString(when (status) {
        // Unlisted codes show pc_status12; in the tests ACTIVE reads On and LOCK_SAFE reads Safe
        // mode.
        Constants.ACTIVE -> R.string.pc_status1
        Constants.INACTIVE -> R.string.pc_status2
        Constants.INACTIVE_WAIT -> R.string.pc_status3
        Constants.LOCK_A -> R.string.pc_status4
        Constants.LOCK_B -> R.string.pc_status5
        Constants.LOCK_SAFE -> R.string.pc_status7
        Constants.SLEEP -> R.string.pc_status8
        Constants.SLEEP_WAIT -> R.string.pc_status9
        else -> R.string.pc_status12
    })

    /** Logs in, by itself or from the login screen; a good login opens the PC list. */
    protected fun login(id: String, password: String, autoLogin: Boolean) {
        CheckoutAPI.login(app.getURL(), "login", id, password) { error, token ->
            if (token == null) {
                // onLoginFailed lets the intro fall back to the login screen.
                toast(error?.message ?: getString(R.string.login_refused))
                onLoginFailed()
                return@login
            }
            app.token = token
            app.isLogout = false
            // LOGOUT false lets the intro log in by itself at the next start when AUTO_LOGIN is
            // true.
            prefs().edit().putString(Constants.ID, id).putString(Constants.PASSWORD, password)
                .putString(Constants.AUTO_LOGIN, if (autoLogin) Constants.TRUE else Constants.FALSE)
                .putString(Constants.LOGOUT, Constants.FALSE).apply()
            startActivity(Intent(this, PCListActivity::class.java))
            // Finishing keeps this screen off the back stack.
            finish()
        }
    }

    protected open fun onLoginFailed() {}
}

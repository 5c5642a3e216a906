/*
 * Shows the push message in a dialog that only OK can close; OK acts on the push's extras and then
 * closes the popup.
 */
package com.zenrarex.officekeeper.ui

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import com.zenrarex.officekeeper.Constants
import com.zenrarex.officekeeper.OfficeKeeperActivity

/** Push 팝업: 세션 만료면 로그인 화면, 앱이 꺼져 있었으면 앱 시작 */
class PopUpActivity : OfficeKeeperActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AlertDialog.Builder(this)
            .setMessage(intent.getStringExtra(Constants.PUSH_MESSAGE))
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (intent.getStringExtra(Constants.PUSH_VALUE) == Constants.SESSION) {
                    // A session push ends the session and restarts at the login screen.
                    goLogin()
                } else if (intent.getStringExtra(Constants.PHONE_STATE) == Constants.APP_OFF) {
                    // The tests reach this branch by tapping the notification of a non-session
                    // push.
                    startActivity(Intent(this, IntroActivity::class.java))
                }
                finish()
            }
            .show()
    }
}

/*
 * Login screen: the login button reads both fields and, when neither is empty, passes them with
 * the auto-login checkbox to the shared login, which opens the PC list on success.
 */
package com.zenrarex.officekeeper.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import com.zenrarex.officekeeper.Constants
import com.zenrarex.officekeeper.OfficeKeeperActivity
import com.zenrarex.soneps.R

/** 로그인 화면: ID, 비밀번호, 자동 로그인 */
abstract class AbstractLoginActivity : OfficeKeeperActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        findViewById<Button>(R.id.login_button_login).setOnClickListener(this)

        // 세션 종료로 온 경우
        if (intent.getBooleanExtra(Constants.EXTRA_IS_LOGOUT, false)) {
            // LOGOUT true keeps the intro from logging in by itself until a good login writes
            // false.
            prefs().edit().putString(Constants.LOGOUT, Constants.TRUE).apply()
            toast(getString(R.string.session_ended))
        }
    }

    override fun onClick(view: View?) {
        // Only the login button is handled here.
        if (view?.id != R.id.login_button_login) return

        val id = findViewById<EditText>(R.id.login_edittext_id).text.toString()
        val password = findViewById<EditText>(R.id.login_edittext_password).text.toString()
        // Empty fields give a toast and no request is sent.
        if (id.isEmpty() || password.isEmpty()) {
            toast(getString(R.string.login_empty))
        } else {
            login(id, password, findViewById<CheckBox>(R.id.login_checkbox_auto).isChecked)
        }
    }
}

/*
 * Adds a privacy statement button to the shared login screen: onCreate underlines its text and
 * routes its clicks here, and onClick opens PrivacyStatementActivity after the base class has
 * handled the click.
 */
package com.zenrarex.officekeeper.ui

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.zenrarex.soneps.R

class LoginActivity : AbstractLoginActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 개인정보취급방침 버튼 형식
        val textView = findViewById<Button>(R.id.btnPrivacyStatement);
        // OR-ing in the underline flag keeps the paint flags the button already has.
        textView.paintFlags = (textView.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG);

        // 버튼 클릭 리스너 선언
        findViewById<Button>(R.id.btnPrivacyStatement).setOnClickListener(this);
    }

    override fun onClick(view: View?) {
        super.onClick(view)

        // 개인정보취급방침 클릭
        when (view?.id) {
            R.id.btnPrivacyStatement -> {
                val intent = Intent(this@LoginActivity, PrivacyStatementActivity::class.java);
                startActivity(intent);
            }
        }
    }

}

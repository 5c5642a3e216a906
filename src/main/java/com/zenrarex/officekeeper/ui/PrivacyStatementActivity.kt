/*
 * Shows the privacy statement in one TextView built in code, with 48 pixels of padding on each
 * side and no layout file.
 */
package com.zenrarex.officekeeper.ui

import android.os.Bundle
import android.widget.TextView
import com.zenrarex.officekeeper.OfficeKeeperActivity
import com.zenrarex.soneps.R

/** 개인정보취급방침 */
class PrivacyStatementActivity : OfficeKeeperActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            setText(R.string.privacy_statement)
            setPadding(48, 48, 48, 48)
        })
    }
}

/*
 * Shows the PC information popup from activity_pcinfo and closes it with a fade when the close
 * button is pressed.
 */
package com.zenrarex.officekeeper.ui

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.widget.Button
import com.zenrarex.officekeeper.OfficeKeeperActivity
import com.zenrarex.soneps.R

/**
 * Pc 정보 팝업 액티비티
 */
class PCInfoActivity : OfficeKeeperActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pcinfo)

        // Orientation stays unspecified only on API 26 exactly, and every other version is locked
        // to portrait.
        requestedOrientation = if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        findViewById<Button>(R.id.pcinfo_button_close).setOnClickListener {
            finish();
        }
    }

    override fun finish() {
        super.finish();
        // Running the fade after super.finish applies it to every close that goes through finish.
        overridePendingTransition(R.anim.faid_in, R.anim.faid_out);
    }
}

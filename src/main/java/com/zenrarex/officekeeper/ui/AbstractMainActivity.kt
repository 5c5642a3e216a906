/*
 * PC control screen: it shows the PC passed as SELECT_PC, and the lock, sleep and off buttons send
 * that status to the server, showing the new status only on reported success. Errors go through
 * onError, so an expired session returns to login; subclasses decide how safe mode looks.
 */
package com.zenrarex.officekeeper.ui

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.zenrarex.officekeeper.Constants
import com.zenrarex.officekeeper.OfficeKeeperActivity
import com.zenrarex.officekeeper.api.CheckoutAPI
import com.zenrarex.officekeeper.api.response.UserProduct
import com.zenrarex.soneps.R

/** PC 제어: 상태 표시, 잠금, 절전, 종료 */
abstract class AbstractMainActivity : OfficeKeeperActivity() {
    abstract fun setSafeMode()

    override val needsSession = true
    private lateinit var pc: UserProduct.Agent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Throws when started without an Agent under SELECT_PC.
        pc = intent.getSerializableExtra(Constants.SELECT_PC) as UserProduct.Agent
        title = pc.name
        // The first status shown is the one from the list; it is not fetched again.
        showStatus(pc.status)

        findViewById<Button>(R.id.state_button_pc_lock).setOnClickListener { setCondition(Constants.LOCK_A) }
        findViewById<Button>(R.id.state_button_pc_save).setOnClickListener { setCondition(Constants.SLEEP) }
        findViewById<Button>(R.id.state_button_pc_off).setOnClickListener { setCondition(Constants.INACTIVE) }
        findViewById<Button>(R.id.state_button_pc_info).setOnClickListener {
            startActivity(Intent(this, PCInfoActivity::class.java))
            overridePendingTransition(R.anim.faid_in, R.anim.faid_out)
        }
    }

    fun formatStatus(label: String): String = getString(R.string.status_format, label)

    private fun showStatus(status: Int) {
        // LOCK_SAFE hands the display to setSafeMode instead of the status text.
        if (status == Constants.LOCK_SAFE) setSafeMode()
        else findViewById<TextView>(R.id.state_textview_pcstate).text = formatStatus(statusLabel(status))
    }

    private fun setCondition(status: Int) {
        val pref = prefs()
        // Company and member come from prefs, where the PC list stored them; they are 0 when it
        // never loaded them.
        CheckoutAPI.setClientCondition(app.getURL(), "companies/%d/members/%d/condition", pc.apiKey, app.token,
            pc.product, status, pref.getInt(Constants.COMPANY, 0), pref.getInt(Constants.MEMBER, 0)) { error, success ->
            if (success == true) showStatus(status) else onError(error)
        }
    }
}

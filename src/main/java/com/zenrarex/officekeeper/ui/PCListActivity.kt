/*
 * Lists the signed-in user's PCs: it fetches the products for the saved id, stores company and
 * member for the PC screens, registers a saved push token, and fills a list whose rows open the PC
 * screen with that Agent. A failed fetch goes to onError.
 */
package com.zenrarex.officekeeper.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.zenrarex.officekeeper.Constants
import com.zenrarex.officekeeper.OfficeKeeperActivity
import com.zenrarex.officekeeper.api.CheckoutAPI
import com.zenrarex.soneps.R

/** PC 목록: 사용자의 PC와 상태, 푸시 토큰 등록 */
class PCListActivity : OfficeKeeperActivity() {
    override val needsSession = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pclist)

        val id = prefs().getString(Constants.ID, "")!!
        CheckoutAPI.getUserProduct(app.getURL(), "users/%s/products", app.token, id) { error, user ->
            if (user == null) return@getUserProduct onError(error)

            // AbstractMainActivity reads these to build its condition path.
            prefs().edit().putInt(Constants.COMPANY, user.company).putInt(Constants.MEMBER, user.member).apply()

            // PushService 가 저장한 토큰 등록
            getSharedPreferences(PCListActivity::class.java.simpleName, Context.MODE_PRIVATE)
                .getString("registration_id", null)?.let {
                    // Only errors are acted on; the success answer is ignored.
                    CheckoutAPI.setKey(app.getURL(), "companies/%d/members/%d/key", app.token, it,
                        user.company, user.member) { error, _ -> error?.let(::onError) }
                }

            findViewById<ListView>(R.id.pclist_listview).apply {
                adapter = ArrayAdapter(this@PCListActivity, android.R.layout.simple_list_item_1,
                    user.agents.map { "${it.name}\n${statusLabel(it.status)}" })
                // position indexes agents directly because the rows keep their order.
                setOnItemClickListener { _, _, position, _ ->
                    startActivity(Intent(this@PCListActivity, MainActivity::class.java)
                        .putExtra(Constants.SELECT_PC, user.agents[position]))
                }
            }
        }
    }
}

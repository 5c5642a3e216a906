/*
 * Overrides the base main screen's safe mode display: it shows the pc_status7 status text and
 * disables the lock, save and off buttons.
 */
package com.zenrarex.officekeeper.ui

import android.widget.Button
import android.widget.TextView
import com.zenrarex.soneps.R

class MainActivity : AbstractMainActivity() {

    /**
     * 세이프 모드 화면 설정
     */
    override fun setSafeMode() {
        // 1) 상태값 초기화
        findViewById<TextView>(R.id.state_textview_pcstate).text = this.formatStatus(getString(R.string.pc_status7));

        // 2) 버튼 상태 초기화
        findViewById<Button>(R.id.state_button_pc_lock).isEnabled = false;
        findViewById<Button>(R.id.state_button_pc_save).isEnabled = false;
        findViewById<Button>(R.id.state_button_pc_off).isEnabled = false;

        // Each disabled button also gets its inactive background drawable, since isEnabled does
        // not change the background resource.
        findViewById<Button>(R.id.state_button_pc_lock).setBackgroundResource(R.drawable.btn_lock_inactive);
        findViewById<Button>(R.id.state_button_pc_save).setBackgroundResource(R.drawable.btn_save_inactive);
        findViewById<Button>(R.id.state_button_pc_off).setBackgroundResource(R.drawable.btn_off_inactive);
    }
}

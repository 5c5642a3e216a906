package com.zenrarex.officekeeper.ui

/**
 * 인트로 액티비티
 */
class IntroActivity : AbstractIntroActivity() {

    companion object {
        // app update 관련 링크 및 텍스트
        const val APP_UPDATE_TITLE = "Acme PS"
        /**
         * Returned to AbstractIntroActivity as the title and link of its update prompt.
         */
        const val APP_UPDATE_LINK = "http://downloads.example/checkout_ad/qc/install.html"
    }
    override fun getUpdateTitle(): String = APP_UPDATE_TITLE
    override fun getUpdateLink(): String = APP_UPDATE_LINK
}

/*
 * Groups integer PC-status and lock-time codes with the string keys and literal values used for
 * preferences and intent extras; all are const vals in a companion object, so they are
 * compile-time constants read as Constants.NAME without an instance.
 */
package com.zenrarex.officekeeper

class Constants {
    companion object {
        /**
         * PC의 상태
         */

        const val ACTIVE = 0
        const val INACTIVE = 1
        const val INACTIVE_WAIT = 2
        const val LOCK_A = 3
        const val LOCK_B = 4
        const val LOCK_SAFE = 6
        const val SLEEP = 7
        const val SLEEP_WAIT = 8
        /**
         * Status codes skip 5, 9 and 10, so a range check between ACTIVE and STATUS_ERROR would
         * also accept unassigned values.
         */
        const val STATUS_ERROR = 11

        /** 잠금 시간 설정 상수  */
        const val LOCKTIME_0 = 0
        const val LOCKTIME_1 = 1
        const val LOCKTIME_5 = 5
        const val LOCKTIME_10 = 10
        const val LOCKTIME_15 = 15
        const val LOCKTIME_20 = 20
        const val LOCKTIME_25 = 25
        const val LOCKTIME_30 = 30

        const val PREF = "pref"

        /**
         * These are text literals, not booleans, so flags stored with them compare as strings.
         */
        const val TRUE = "true"
        const val FALSE = "false"

        const val EXTRA_IS_LOGOUT = "EXTRA_IS_LOGOUT"

        /** Intent Extra 전송 상수 및 사용자 정보 저장을 위한 SharedPreferences 상수  */
        const val AGENT_LIST_SIZE = "AGENT_LIST_SIZE"

        const val LOGOUT = "LOGOUT"
        const val ID = "ID"
        const val PASSWORD = "PASSWORD"
        const val SELECT_PC = "SELECTPC"
        const val AUTO_LOGIN = "AUTOLOGIN"
        const val SESSION = "session"
        const val DOUBLE = "double"
        const val N = "N"

        const val COMPANY = "COMPANY"
        const val MEMBER = "MEMBER"
        const val PUSH_MESSAGE = "PUSHMESSAGE"
        const val PUSH_VALUE = "PUSHVALUE"
        const val PUSH_PRODUCT = "PUSHPRODUCT"

        const val PHONE_STATE = "PHONESTATE"
        const val PHONE_PRODUCT = "PHONEPRODUCT"
        const val SCREEN_OFF = "screenoff"
        const val APP_OFF = "appoff"
    }
}

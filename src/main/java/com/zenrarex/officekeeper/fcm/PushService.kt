/*
 * Handles Firebase Cloud Messaging events: new registration tokens are saved to shared
 * preferences, and each data message's message, value and product fields are routed by whether
 * this app's process is in the foreground. In the foreground the fields go out as an
 * ACTION_MESSAGE_RECEIVED broadcast; otherwise a notification is posted, and tapping it opens
 * PopUpActivity with the same fields. A background message whose value is "session" first logs the
 * application out and records a LOGOUT flag.
 */
package com.zenrarex.officekeeper.fcm

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.zenrarex.officekeeper.OfficeKeeperApplicationImpl
import com.zenrarex.officekeeper.ui.PCListActivity
import com.zenrarex.officekeeper.ui.PopUpActivity
import com.zenrarex.soneps.R

/**
 * Firebase PushService
 */
class PushService : FirebaseMessagingService() {

    companion object {
        const val ACTION_MESSAGE_RECEIVED = "com.zenrarex.officekeeper.fcm.ACTION_MESSAGE_RECEIVED"

        /**
         * These keys must match the keys the sender puts in the data payload.
         */
        const val MESSAGE = "message"
        const val VALUE = "value"
        const val PRODUCT = "product"
    }

    override fun onNewToken(token: String?) {
        super.onNewToken(token)

        // A null or empty token is ignored, so the previously stored registration_id is kept.
        if(token != null && token.isNotEmpty()) {
            // The preferences file is named after PCListActivity's simple class name, so readers
            // of registration_id must open that same file.
            val pref = getSharedPreferences(PCListActivity::class.java.simpleName, Context.MODE_PRIVATE).edit()
                .putString("registration_id",token);
            pref.apply();
        }
    }

    /**
     * 메시지 수신 처리
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        super.onMessageReceived(remoteMessage)

        // A null message or null data map ends handling silently, and a missing key gives a null
        // field that is passed on as a null extra.
        remoteMessage?.let { msg ->
            msg.data?.let { map ->
                val message = map[MESSAGE]
                val value = map[VALUE]
                val product = map[PRODUCT]

                // 앱 실행여부 체크
                val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // If no running process has this package name at foreground importance, or the
                // list is null, myProcess stays null and the background path runs.
                var myProcess: RunningAppProcessInfo? = null
                activityManager.runningAppProcesses?.forEach {
                    if(it.processName == packageName
                        && it.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        myProcess = it
                        return@forEach
                    }
                }

                // The broadcast uses the extra name PUSHPRODUCT while the popup intent uses
                // PHONEPRODUCT, so each receiver must read its own key.
                myProcess?.let {
                    // 앱 실행 중이면 브로드캐스트로 전달
                    Intent(ACTION_MESSAGE_RECEIVED).apply {
                        putExtra("PUSHMESSAGE",message)
                        putExtra("PUSHVALUE",value)
                        putExtra("PUSHPRODUCT",product)
                    }.also {
                        sendBroadcast(it)
                    }

                } ?: run {

                    // 앱 종료 시, 세션만료 push 수신 
                    if(value == "session") {

                        // 로그아웃 상태로 설정
                        (applicationContext as OfficeKeeperApplicationImpl).logout(true)

                        // 앱 LOGOUT값 true 로 설정
                        val edit = getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
                        // Stored as the string "true", not a boolean, in the file named pref.
                        edit.putString("LOGOUT", "true")
                        edit.apply()
                    }

                    // 팝업 띄우기
                    val ctx = this@PushService
                    // Every background message builds this popup intent, session or not, and
                    // PHONESTATE "appoff" marks that it came from this path.
                    Intent(ctx, PopUpActivity::class.java).apply {
                        putExtra("PUSHMESSAGE", message)
                        putExtra("PUSHVALUE", value)
                        putExtra("PHONESTATE", "appoff")
                        putExtra("PHONEPRODUCT", product)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }.also {
                        // notification - Intent
                        // sdk_int 26 이상 Notification 채널 생성 후 알림생성
                        with(getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager) {
                            var builder: NotificationCompat.Builder?
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // On API 26 and above a notification needs a channel, and creating
                                // the existing "session" channel again with the same values has no
                                // further effect.
                                createNotificationChannel(NotificationChannel("session", "session", NotificationManager.IMPORTANCE_HIGH))
                                builder = NotificationCompat.Builder(ctx, "session")
                            } else {
                                builder = NotificationCompat.Builder(ctx)
                            }

                            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
                            // replaces its extras, and the fixed id 100 replaces the previous
                            // notification, so only the latest background message stays shown.
                            builder.setSmallIcon(R.drawable.ic_notification_small)
                                .setContentText(message)
                                .setContentTitle(getString(R.string.app_name))
                                .setContentIntent(PendingIntent.getActivity(ctx, 0, it, PendingIntent.FLAG_UPDATE_CURRENT))
                                .setWhen(System.currentTimeMillis())
                                .setTicker(message)
                                .setAutoCancel(true)

                            // notification - show
                            notify(100, builder.build())
                        }
                    }
                }
            }
        }
    }
}

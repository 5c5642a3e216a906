/*
 * Robolectric tests that drive the app's screens against a CheckoutServer over local HTTP. TestApp
 * points getURL at the server's port. AppTest seeds the server and gives helpers that start
 * activities from recorded intents, pump the main looper until a condition holds, log in without
 * the screen and deliver pushes. Each JobsTest case follows one path: update check, auto-login,
 * login screen, PC list, PC control, pushes, refusal and session expiry, and the instance-ID URL.
 */
package com.zenrarex.officekeeper

import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import android.widget.*
import com.google.firebase.messaging.RemoteMessage
import com.sun.net.httpserver.HttpServer
import com.zenrarex.officekeeper.api.CheckoutAPI
import com.zenrarex.officekeeper.api.response.UserProduct
import com.zenrarex.officekeeper.fcm.IidRequest
import com.zenrarex.officekeeper.fcm.PushService
import com.zenrarex.officekeeper.ui.*
import com.zenrarex.soneps.R
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Robolectric.setupActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.CheckoutServer

/** The app's application as it runs under test, with getURL() pointed at the stand-in. */
class TestApp : OfficeKeeperApplicationImpl() {
    override fun getURL() = url
    override fun getVersion() = OfficeKeeperApplication.APP_VERSION

    companion object {
        var url = ""
    }
}

/** The app against the stand-in: kim has an active PC and one in safe mode. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
abstract class AppTest {
    /**
     * JUnit makes a new instance per test, so each test starts from this seed: kim with company 1
     * and member 2, and products 3 and 4 keyed k3 and k4.
     */
    val server = CheckoutServer(OfficeKeeperApplication.APP_VERSION).apply {
        addUser("kim", "pw", 1, 2)
        addPc("kim", 3, "PC-1", Constants.ACTIVE, "k3")
        addPc("kim", 4, "PC-2", Constants.LOCK_SAFE, "k4")
    }
    val app get() = RuntimeEnvironment.getApplication() as TestApp
    val prefs get() = app.getSharedPreferences(Constants.PREF, Context.MODE_PRIVATE)
    /**
     * Builds and creates a new PushService on every read.
     */
    val pushService get() = Robolectric.buildService(PushService::class.java).create().get()

    @Before fun startServer() { TestApp.url = server.start() }
    @After fun stopServer() { server.stop() }

    /** Runs the main looper, where the answers arrive, until [done]. */
    fun waitFor(done: () -> Boolean) {
        // 500 rounds of about 10 ms give roughly five seconds before failing; each round drains
        // the main looper first.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    fun login() {
        prefs.edit().putString(Constants.ID, "kim").apply()
        // token!! throws inside the callback if the login is refused.
        CheckoutAPI.login(TestApp.url, "login", "kim", "pw") { _, token -> app.token = token!! }
        waitFor { app.token.isNotEmpty() }
    }

    /**
     * Delivers straight to onMessageReceived, with the message always Hello.
     */
    fun push(value: String) = pushService.onMessageReceived(RemoteMessage(Bundle().apply {
        putString(PushService.MESSAGE, "Hello")
        putString(PushService.VALUE, value)
    }))

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> start(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    /**
     * Robolectric removes the intent it returns, so each started intent is read only once.
     */
    fun started(from: Activity): Intent = shadowOf(from).nextStartedActivity
    fun <T : Activity> next(from: Activity): T = start(started(from))
    fun click(screen: Activity, id: Int) = screen.findViewById<Button>(id).performClick()
    fun list(pcs: Activity) = pcs.findViewById<ListView>(R.id.pclist_listview)

    fun openPc(pcs: Activity, position: Int): Activity {
        waitFor { list(pcs).adapter != null }
        // No view is passed; only the position reaches the item listener.
        list(pcs).performItemClick(null, position, 0)
        return next(pcs)
    }
}

class JobsTest : AppTest() {
    private val dialog get() = ShadowAlertDialog.getLatestAlertDialog()
    private val toast get() = ShadowToast.getTextOfLatestToast()

    /**
     * Waits until the intro has either gone on, and so finishes, or shown the update dialog.
     */
    private fun intro() = setupActivity(IntroActivity::class.java).also { waitFor { it.isFinishing || dialog != null } }
    private fun startedName(from: Activity) = started(from).component!!.className
    private fun state(main: Activity) = main.findViewById<TextView>(R.id.state_textview_pcstate).text.toString()
    private fun pcs(): Activity {
        login()
        return setupActivity(PCListActivity::class.java)
    }

    private fun ok() {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A push while not in front: what the OK on its notification's popup starts. */
    private fun notifiedPopup(value: String): Intent {
        // An empty process list makes the app look out of front, so the push is expected to arrive
        // as a notification.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf())
        push(value)
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // Starts the popup from the notification's intent, as a tap would.
        val popup = start<PopUpActivity>(shadowOf(notification.contentIntent).savedIntent)
        ok()
        return started(popup)
    }

    @Test
    fun newVersionOffersTheUpdateLink() {
        val newer = CheckoutServer("v2")
        // A server whose version v2 differs from the app's forces the update dialog.
        TestApp.url = newer.start()
        val intro = intro()
        newer.stop()
        assertEquals(IntroActivity.APP_UPDATE_TITLE, shadowOf(dialog).title)
        ok()
        assertEquals(IntroActivity.APP_UPDATE_LINK, started(intro).dataString)
    }

    @Test
    fun introLogsInByItselfUnlessLoggedOut() {
        prefs.edit().putString(Constants.ID, "kim").putString(Constants.PASSWORD, "pw")
            .putString(Constants.AUTO_LOGIN, "true").putString(Constants.LOGOUT, "true").apply()
        assertEquals(LoginActivity::class.java.name, startedName(intro()))
        prefs.edit().putString(Constants.LOGOUT, "false").apply()
        assertEquals(PCListActivity::class.java.name, startedName(intro()))
    }

    @Test
    fun loginScreenShowsThePrivacyStatementRefusesThenSavesTheLogin() {
        val login = setupActivity(LoginActivity::class.java)
        click(login, R.id.btnPrivacyStatement)
        val statement = next<Activity>(login).findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        assertEquals(login.getString(R.string.privacy_statement), statement.text.toString())

        val password = login.findViewById<EditText>(R.id.login_edittext_password)
        click(login, R.id.login_button_login)
        assertEquals(login.getString(R.string.login_empty), toast)
        login.findViewById<EditText>(R.id.login_edittext_id).setText("kim")
        password.setText("bad")
        click(login, R.id.login_button_login)
        // A wrong password is expected to show the generic refusal text.
        waitFor { toast == login.getString(R.string.login_refused) }
        password.setText("pw")
        click(login, R.id.login_checkbox_auto)
        click(login, R.id.login_button_login)
        waitFor { login.isFinishing }
        assertEquals(PCListActivity::class.java.name, startedName(login))
        // After a success the prefs hold the id, the password, auto-login on and LOGOUT false.
        assertEquals(listOf("kim", "pw", "true", "false"),
            listOf(Constants.ID, Constants.PASSWORD, Constants.AUTO_LOGIN, Constants.LOGOUT).map { prefs.getString(it, null) })
    }

    @Test
    fun pcListShowsThePcsAndSendsTheKeptPushToken() {
        pushService.onNewToken("reg1")
        // The later empty token is expected not to replace reg1.
        pushService.onNewToken("")
        val pcs = pcs()
        val safe = openPc(pcs, 1)
        // The kept token is expected under company 1, member 2.
        waitFor { server.key(1, 2) == "reg1" }
        assertEquals(listOf(1, 2), listOf(Constants.COMPANY, Constants.MEMBER).map { prefs.getInt(it, 0) })
        // Each row pairs a name with its status label on a second line.
        assertEquals(listOf("PC-1\nOn", "PC-2\nSafe mode"), (0..1).map { list(pcs).adapter.getItem(it) })
        assertEquals("PC status: Safe mode", state(safe))
        // Safe mode is expected to disable the off button.
        assertFalse(safe.findViewById<Button>(R.id.state_button_pc_off).isEnabled)
    }

    @Test
    fun lockIsShownAndInfoOpensAndCloses() {
        val main = openPc(pcs(), 0)
        assertEquals("PC status: On", state(main))
        click(main, R.id.state_button_pc_lock)
        waitFor { state(main) == "PC status: Locked" }
        // Product 3 is PC-1, now stored as LOCK_A on the server.
        assertEquals(Constants.LOCK_A, server.status(3))
        click(main, R.id.state_button_pc_info)
        val info = next<PCInfoActivity>(main)
        click(info, R.id.pcinfo_button_close)
        assertTrue(info.isFinishing)
        // This server answers every path with 500 and no body; the next lock click goes there
        // because getURL is read per request.
        val failing = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply { createContext("/") { it.sendResponseHeaders(500, -1) }; start() }
        TestApp.url = "http://127.0.0.1:${failing.address.port}/"
        click(main, R.id.state_button_pc_lock)
        waitFor { toast == "Internal Server Error" }
        failing.stop(0)
    }

    @Test
    fun pushOpensThePopupInFrontOrFromItsNotification() {
        val screen = setupActivity(LoginActivity::class.java)
        push("")
        // One idle round lets the broadcast reach the resumed screen's receiver.
        waitFor { true }
        next<PopUpActivity>(screen)
        assertEquals("Hello", shadowOf(dialog).message)

        assertEquals(IntroActivity::class.java.name, notifiedPopup("").component!!.className)
        login()
        // A session push from the notification is expected to empty the token, set isLogout and
        // store LOGOUT true, and to restart at the login screen.
        val intent = notifiedPopup(Constants.SESSION)
        assertEquals(listOf(true, "", "true"), listOf(app.isLogout, app.token, prefs.getString(Constants.LOGOUT, null)))
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra(Constants.EXTRA_IS_LOGOUT, false))
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun refusalShowsItsMessageAndAnEndedSessionTheLoginScreen() {
        val main = openPc(pcs(), 0)
        // Product 3 with PC-2's key k4, which the server refuses with 403.
        val wrongKey = UserProduct.Agent(3, "PC-1", Constants.ACTIVE, "k4")
        click(start(Intent(app, MainActivity::class.java).putExtra(Constants.SELECT_PC, wrongKey)), R.id.state_button_pc_off)
        waitFor { toast == "Wrong API key" }

        // Clearing the server's sessions makes the next call answer 419, which must end at the
        // login screen.
        server.expireSessions()
        click(main, R.id.state_button_pc_lock)
        waitFor { main.isFinishing }
        assertEquals(Constants.ACTIVE, server.status(3))
        next<LoginActivity>(main)
        // The login screen, reached with EXTRA_IS_LOGOUT, stores LOGOUT true and toasts
        // session_ended.
        assertEquals(listOf("true", app.getString(R.string.session_ended)), listOf(prefs.getString(Constants.LOGOUT, null), toast))
        // a PC screen that resumes after logout(true)
        assertEquals(LoginActivity::class.java.name, startedName(start<MainActivity>(main.intent)))
    }

    @Test
    fun iidInfoIsReadFromTheHostRoot() {
        val iid = Retrofit.Builder().baseUrl("http://localhost/ps/index.php/")
            .addConverterFactory(GsonConverterFactory.create()).build().create(IidRequest::class.java)
        // The expected URL drops /ps/index.php/, so getInfo's path starts at the host root.
        assertEquals("http://localhost/iid/info/tok1?details=true", iid.getInfo("tok1").request().url().toString())
    }
}

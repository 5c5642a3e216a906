/*
 * Walks the app from its launcher intent through login, the PC list, a PC screen and its info
 * screen against the CheckoutServer, writing a PNG of each. NATIVE graphics mode makes the views
 * actually draw into the bitmaps.
 */
package com.zenrarex.officekeeper

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.EditText
import com.zenrarex.soneps.R
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start, `mvn -B test -Dtest=Launch`: the app from its launcher against the stand-in, a PNG of each screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch : AppTest() {
    /**
     * Draws the decor view into an ARGB bitmap of its size, saves it as a PNG at quality 100 and
     * returns the screen for chaining.
     */
    private fun shot(screen: Activity, name: String) = screen.also {
        val view = it.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        File("target/screens/$name.png").outputStream().use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) }
        println("Screen: target/screens/$name.png")
    }

    @Test
    fun run() {
        val intro = start<Activity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        waitFor { intro.isFinishing }
        val login = shot(next(intro), "1-login")
        login.findViewById<EditText>(R.id.login_edittext_id).setText("kim")
        login.findViewById<EditText>(R.id.login_edittext_password).setText("pw")
        click(login, R.id.login_button_login)
        waitFor { login.isFinishing }
        val pcs = next<Activity>(login)
        val main = openPc(pcs, 0)
        // Taken after openPc, which waited for the list to load.
        shot(pcs, "2-pc-list")
        click(shot(main, "3-pc"), R.id.state_button_pc_info)
        shot(next(main), "4-pc-info")
    }
}

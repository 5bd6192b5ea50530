/*
 * Each loop pass builds the activity named by the current intent, lets its main looper settle,
 * prints its texts and any showing dialog's, then follows the next recorded start until none is
 * left; the last screen is drawn with the dialog centred on top.
 */
package com.syrovio.xeffect

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Starts the app the way a phone does, with Robolectric as its host: the launcher activity, then
 * each activity that is started in turn. Prints each one's texts and saves the last screen as
 * target/start-screen.png. Run it with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Null when the package has no launcher activity; the loop then never runs.
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screen: Activity? = null
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
            // setup() takes the activity through create, start, resume and visible, so its views
            // are laid out before they are read or drawn.
            screen = Robolectric.buildActivity(activityClass, intent).setup().get()
            // Fifty rounds of idling with 10 ms sleeps, about half a second, let work from other
            // threads reach the main looper.
            repeat(50) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            println(activityClass.simpleName)
            printTexts(screen.window.decorView)
            showingDialog()?.let { printTexts(it.window!!.decorView) }
            intent = shadowOf(app).nextStartedActivity
        }
        val decor = screen!!.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        showingDialog()?.window?.decorView?.let {
            // A 1080 by 1920 screen and a 900 by 600 dialog give an offset of 90, 660, centring
            // the dialog.
            canvas.translate((decor.width - it.width) / 2f, (decor.height - it.height) / 2f)
            it.draw(canvas)
        }
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved target/start-screen.png")
    }

    private fun showingDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun printTexts(view: View) {
        // isShown is false when this view or any ancestor is not VISIBLE, so hidden pages print
        // nothing.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println("  ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}

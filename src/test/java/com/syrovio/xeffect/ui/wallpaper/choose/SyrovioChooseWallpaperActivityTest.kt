/*
 * Robolectric tests drive the choose-wallpaper screen through the intent its start() fires,
 * covering the first-run privacy dialog, the agreement row chosen by the 932_privacy_ctr remote
 * value, the order of wallpaper sources and the hand-off to the main screen. Each test opens
 * screens through open(), which records every controller so closeScreens can close it afterwards.
 * Results are read back from shared settings, logged StatEvents lines, toasts, the next started
 * intent and the shadowed system wallpaper, whose bitmap width shows which image was applied.
 */
package com.syrovio.xeffect.ui.wallpaper.choose

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import com.chaopaicamera.studio.R
import com.syrovio.xeffect.app
import com.syrovio.xeffect.idleMain
import com.syrovio.xeffect.logs
import com.syrovio.xeffect.nextStarted
import com.syrovio.xeffect.remote
import com.syrovio.xeffect.settings
import com.syrovio.xeffect.ui.main.SyrovioMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SyrovioChooseWallpaperActivityTest {

    /**
     * Holds every controller open() builds, including several screens opened in one test, so each
     * is closed after the test.
     */
    private val controllers = ArrayList<ActivityController<SyrovioChooseWallpaperActivity>>()

    @After
    fun closeScreens() = controllers.forEach { it.close() }

    /** Opens the screen with the intent that its start builds. */
    private fun open(entrance: String = "0"): SyrovioChooseWallpaperActivity {
        // start() runs first so that nextStarted() returns the intent it fired, and the activity
        // is built from exactly that intent, with whatever start() puts into it for entrance.
        SyrovioChooseWallpaperActivity.start(app, entrance)
        val controller = Robolectric.buildActivity(SyrovioChooseWallpaperActivity::class.java, nextStarted())
        controllers.add(controller)
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views and any first-run dialog exist before the test looks at them.
        return controller.setup().get()
    }

    private fun openAsReturningUser(entrance: String = "0"): SyrovioChooseWallpaperActivity {
        // commit() writes synchronously, so the screen already reads the privacy prompt as done
        // when it is created; idleMain then waits until the screen finishes by itself.
        settings.edit().putBoolean("need_show_provicy", false).commit()
        return open(entrance).also { screen -> idleMain { screen.isFinishing } }
    }

    /**
     * Null means no system wallpaper was set, which several tests assert.
     */
    private fun wallpaper() = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM)

    private fun savePng(file: File, size: Int) {
        file.parentFile!!.mkdirs()
        // The blank square PNG only matters for its side length, which identifies the file the
        // screen chose as wallpaper.
        file.outputStream().use { Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun SyrovioChooseWallpaperActivity.box() = findViewById<AppCompatCheckBox>(R.id.choose_wallpaper_cb_agreement)

    private fun SyrovioChooseWallpaperActivity.confirm() = findViewById<View>(R.id.choose_wallpaper_tv_confirm).performClick()

    @Test
    fun firstRunDialogLinksThePolicyAndAgreeSetsTheWallpaper() {
        val screen = open()
        // Opening logs exactly one start_f000 event before any input.
        assertEquals(listOf("upload eventId=start_f000 position=null label=null"), logs("StatEvents"))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertFalse(shadowOf(dialog).isCancelable)
        val text = dialog.findViewById<TextView>(R.id.tv_policy).text as Spanned
        val links = text.getSpans(0, text.length, URLSpan::class.java)
        // Expects the privacy policy link first and the user agreement link second, in that order.
        assertEquals(listOf(app.getString(R.string.privacy_policy), app.getString(R.string.user_agreement)),
            links.map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) })
        val blue = app.getColor(R.color.wallpaper_policy_text_color_blue)
        assertTrue(text.getSpans(0, text.length, ForegroundColorSpan::class.java).all { it.foregroundColor == blue })

        dialog.findViewById<View>(R.id.fl_agree).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(settings.getBoolean("need_show_provicy", true))
        idleMain { screen.isFinishing }
        // Width 36 is the image applied when neither the cache preview nor the saved file exists,
        // as in this test.
        assertEquals(36, wallpaper()?.width)
        assertEquals(app.getString(R.string.set_wallpaper_success), ShadowToast.getTextOfLatestToast())
        assertEquals(SyrovioMainActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(settings.getBoolean("IS_ARGEE_SHOW", false))
    }

    @Test
    fun otherPrivacyCtrShowsTheAgreementRowCheckedOnlyForZero() {
        // With this remote value the screen shows the inline agreement row instead of the dialog,
        // and the box starts checked.
        remote("932_privacy_ctr" to "0")
        val screen = open()
        assertNull(ShadowDialog.getLatestDialog())
        listOf(R.id.choose_wallpaper_cb_agreement_ly, R.id.choose_wallpaper_tv_tips, R.id.tv_company, R.id.choose_wallpaper_tv_confirm)
            .forEach { assertEquals(View.VISIBLE, screen.findViewById<View>(it).visibility) }
        val tips = screen.findViewById<TextView>(R.id.choose_wallpaper_tv_tips).text as Spanned
        assertEquals(2, tips.getSpans(0, tips.length, URLSpan::class.java).size)
        assertTrue(screen.box().isChecked)

        screen.findViewById<View>(R.id.choose_wallpaper_cb_agreement_ly).performClick()
        assertFalse(screen.box().isChecked)
        // Unchecking the box sets need_show_provicy back to true.
        assertTrue(settings.getBoolean("need_show_provicy", false))

        remote("932_privacy_ctr" to "1")
        // A remote value of "1" opens a new screen with the box unchecked.
        assertFalse(open().box().isChecked)
    }

    @Test
    fun confirmNeedsTheBoxAndDropsRepeatTaps() {
        remote("932_privacy_ctr" to "1")
        val screen = open()
        screen.confirm()
        assertEquals(app.getString(R.string.use_agreement_notice), ShadowToast.getTextOfLatestToast())
        assertNull(wallpaper())

        screen.box().performClick()
        // Runs main-looper work due within one second, so the two taps that follow are measured
        // apart from the refused first tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        screen.confirm()
        screen.confirm()
        idleMain { screen.isFinishing }
        // Two quick taps set the wallpaper once and log a single start_a000.
        assertEquals(1, logs("StatEvents").count { it.contains("start_a000") })
        assertTrue(wallpaper() != null)
        assertTrue(settings.getBoolean("IS_ARGEE_SHOW", false))
        assertFalse(settings.getBoolean("need_show_provicy", true))
    }

    @Test
    fun returningUserGetsThePreviewElseTheSavedElseTheDefaultWallpaper() {
        // The cache preview (width 10) outranks the saved 4.png (width 20), and either outranks
        // the default (width 36).
        savePng(File(app.cacheDir, "wallpaper/wallpaper.png"), 10)
        savePng(File(app.filesDir, "wallpaper/4.png"), 20)
        val screen = openAsReturningUser()
        assertEquals(View.GONE, screen.findViewById<View>(R.id.choose_wallpaper_tv_confirm).visibility)
        assertEquals(10, wallpaper()?.width)
        assertEquals(SyrovioMainActivity::class.java.name, nextStarted().component!!.className)

        File(app.cacheDir, "wallpaper/wallpaper.png").delete()
        openAsReturningUser("1")
        assertEquals(20, wallpaper()?.width)
        // Entrance "1" sets the wallpaper but starts no main screen.
        assertNull(nextStarted())

        File(app.filesDir, "wallpaper/4.png").delete()
        openAsReturningUser()
        assertEquals(36, wallpaper()?.width)
    }

    @Test
    fun deviceThatRefusesWallpapersStillOpensTheMainScreen() {
        // The device refuses wallpapers, yet the screen must still finish and open the main screen
        // without showing a toast.
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false)
        val screen = openAsReturningUser()
        assertTrue(screen.isFinishing)
        assertNull(wallpaper())
        assertNull(ShadowToast.getTextOfLatestToast())
        assertEquals(SyrovioMainActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun backSetsTheWallpaperOnlyOnceAgreed() {
        remote("932_privacy_ctr" to "1")
        val screen = open()
        // Without agreement, back neither sets the wallpaper nor finishes the screen.
        screen.onBackPressed()
        idleMain()
        assertFalse(screen.isFinishing)

        screen.box().performClick()
        screen.onBackPressed()
        idleMain { screen.isFinishing }
        assertTrue(wallpaper() != null)
    }
}

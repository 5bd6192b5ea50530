package com.syrovio.xeffect.ui.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.syrovio.xeffect.ad.state.GlobalFlags
import com.syrovio.xeffect.ui.wallpaper.choose.SyrovioChooseWallpaperActivity

/**
 * The launcher. A cold start goes on to the privacy and wallpaper screen; started from the
 * background it only finishes, back to the main screen.
 */
class SyrovioBackSplashActivity : AppCompatActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SyrovioBackSplashActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!GlobalFlags.fromBackground) {
            SyrovioChooseWallpaperActivity.start(this, "0")
        }
        finish()
    }
}

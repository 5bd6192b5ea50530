package com.syrovio.xeffect.ui.wallpaper.core

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** A screen that sets a wallpaper: it lays out, binds, loads, and hears how the setting went. */
abstract class BaseSetWallpaperActivity : AppCompatActivity() {

    abstract fun getLayoutResId(): Int

    abstract fun bindListeners()

    abstract fun initData()

    abstract fun onSetupComplete()

    abstract fun onSetWallpaperResult(isSuccess: Boolean)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        bindListeners()
        initData()
        onSetupComplete()
    }
}

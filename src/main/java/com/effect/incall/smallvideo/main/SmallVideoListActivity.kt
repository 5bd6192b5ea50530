/*
 * An activity whose start helper passes key_from_main as a boolean extra; the main screen tests
 * expect result type 9 to open it.
 */
package com.effect.incall.smallvideo.main

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

class SmallVideoListActivity : AppCompatActivity() {
    companion object {
        const val KEY_FROM_MAIN = "key_from_main"

        @JvmStatic
        fun start(context: Context, fromMain: Boolean) {
            context.startActivity(Intent(context, SmallVideoListActivity::class.java).putExtra(KEY_FROM_MAIN, fromMain))
        }
    }
}

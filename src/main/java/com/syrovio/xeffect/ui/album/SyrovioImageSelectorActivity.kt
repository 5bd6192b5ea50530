/*
 * An activity with two start helpers: one sends no extra, the other puts the effect type under
 * KEY_EFFECT_TYPE.
 */
package com.syrovio.xeffect.ui.album

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

class SyrovioImageSelectorActivity : AppCompatActivity() {
    companion object {
        const val KEY_EFFECT_TYPE = "key_effect_type"

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SyrovioImageSelectorActivity::class.java))
        }

        /**
         * The tests read this extra with a -1 default, which is what an intent from the other
         * helper yields.
         */
        @JvmStatic
        fun start(context: Context, type: Int) {
            context.startActivity(Intent(context, SyrovioImageSelectorActivity::class.java).putExtra(KEY_EFFECT_TYPE, type))
        }
    }
}

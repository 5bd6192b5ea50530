/*
 * An activity started with an image path extra, which may be null; the tests expect result type 4
 * to open it.
 */
package com.syrovio.xeffect.ui.cutout

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

class CutoutActivity : AppCompatActivity() {
    companion object {
        const val KEY_IMAGE_PATH = "key_image_path"

        @JvmStatic
        fun start(context: Context, imagePath: String?) {
            context.startActivity(Intent(context, CutoutActivity::class.java).putExtra(KEY_IMAGE_PATH, imagePath))
        }
    }
}

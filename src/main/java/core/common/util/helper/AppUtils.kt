/*
 * Boolean settings access on SpHelper's app_settings file, where putBoolean applies rather than
 * commits, plus join, which turns the parts a, b and c.png into a/b/c.png on Android.
 */
package core.common.util.helper

import android.content.Context
import com.cool.base.util.SpHelper
import java.io.File

object AppUtils {
    fun getBoolean(context: Context, key: String, default: Boolean) = SpHelper.getInstance(context).sp.getBoolean(key, default)

    fun putBoolean(context: Context, key: String, value: Boolean) = SpHelper.getInstance(context).putBoolean(key, value, false)

    /** Joins path parts with the file separator. */
    fun join(parts: Array<String>): String = parts.joinToString(File.separator)
}

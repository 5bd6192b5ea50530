/*
 * Shows toasts through the application context, so callers need no activity; show takes a string
 * resource and duration.
 */
package core.base.kit.util

import android.widget.Toast
import com.syrovio.xeffect.App

object ToastUtils {
    fun show(resId: Int, duration: Int) = Toast.makeText(App.getContext(), resId, duration).show()

    fun showText(text: CharSequence) = Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT).show()
}

// Stand-in for the action SDK: its server is not here, so it writes what it would send to the log.
package lib.action.sdk.core

import android.content.Context
import android.util.Log

object ActionSdk {
    fun init(context: Context) {
        Log.i("ActionSdk", "init ${context.packageName}")
    }
}

// Stand-in for the stats SDK's tracker: its server is not here, so it writes what it is given to the log.
package com.syrovio.xeffect.sdk.stat.core

import android.util.Log

object Tracker {
    fun init(appId: String, appSecret: String) {
        Log.i("Tracker", "init appId=$appId")
    }
}

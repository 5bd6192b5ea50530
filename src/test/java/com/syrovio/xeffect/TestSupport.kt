package com.syrovio.xeffect

import android.content.Context
import android.os.Looper
import com.cool.base.util.SpHelper
import com.syrovio.xeffect.config.remote.RemoteConfig
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

val app get() = RuntimeEnvironment.getApplication()

val settings get() = SpHelper.getInstance(app).sp

/** Caches remote config values as its server would have sent them: "848_other_ad_switch" to "1". */
fun remote(vararg values: Pair<String, String>) {
    val editor = app.getSharedPreferences(RemoteConfig.NAME, Context.MODE_PRIVATE).edit()
    values.forEach { editor.putString(it.first, it.second) }
    editor.commit()
}

/** Runs the main looper; with [done], again while waiting for other threads, until done or two seconds pass. */
fun idleMain(done: () -> Boolean = { true }) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
}

fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

fun nextStarted() = shadowOf(app).nextStartedActivity

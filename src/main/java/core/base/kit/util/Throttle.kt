package core.base.kit.util

import android.os.SystemClock

/** Lets one call through, then blocks each that follows within [INTERVAL_MS] of it. */
class Throttle {
    private var lastPassed = -INTERVAL_MS

    val isBlocked: Boolean
        get() {
            val now = SystemClock.elapsedRealtime()
            if (now - lastPassed < INTERVAL_MS) {
                return true
            }
            lastPassed = now
            return false
        }

    companion object {
        const val INTERVAL_MS = 500L
    }
}

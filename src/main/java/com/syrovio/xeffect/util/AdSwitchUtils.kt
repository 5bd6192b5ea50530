package com.syrovio.xeffect.util

import android.content.Context
import com.syrovio.xeffect.config.remote.RemoteConfig

object AdSwitchUtils {
    /** Remote switch, off unless the config says "1". */
    fun isAdBlocked(context: Context) = "1" == RemoteConfig.getInstance(context).getValue(848, "ad_block")
}

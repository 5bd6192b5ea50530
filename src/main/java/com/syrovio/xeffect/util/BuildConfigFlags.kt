package com.syrovio.xeffect.util

/** The build switches. Each build sets its own; they are variables so that each branch can be run. */
object BuildConfigFlags {
    @JvmField
    var OPEN_SCREEN_SWITCH = "syrovio"

    @JvmField
    var DEMO_SYROVIO = false

    @JvmField
    var TT_VIDEO_AD_SWITCH = false

    @JvmField
    var AI_MINE_ENABLED = false
}

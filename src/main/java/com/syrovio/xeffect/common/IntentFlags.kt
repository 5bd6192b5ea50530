package com.syrovio.xeffect.common

/** What the notification that launched the app asked for. */
object IntentFlags {
    var isNotifyLaunch = false
    var hasPendingNotify = false
    var notifyType = 0
    var notifySource = 0
}

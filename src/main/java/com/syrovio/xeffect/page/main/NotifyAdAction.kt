package com.syrovio.xeffect.page.main

import com.syrovio.xeffect.common.IntentFlags
import com.syrovio.xeffect.page.effect.result.ResultEffectData
import com.syrovio.xeffect.ui.main.SyrovioMainActivity
import java.lang.ref.WeakReference

/** What waits for the notification's ad: once it is over, the notification's effect opens. */
class NotifyAdAction {
    private var activityRef: WeakReference<SyrovioMainActivity>? = null

    fun attach(activity: SyrovioMainActivity) {
        activityRef = WeakReference(activity)
    }

    fun onAdClosed() {
        val activity = activityRef?.get() ?: return
        activity.mainViewModel.pendingAction = null
        activity.openResultEffect(ResultEffectData(IntentFlags.notifySource, 0, ""))
    }
}

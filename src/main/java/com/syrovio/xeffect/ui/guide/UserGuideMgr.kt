/*
 * Keeps the user guide's shown and finished flags in app_settings, via SpHelper on the application
 * context.
 */
package com.syrovio.xeffect.ui.guide

import android.app.Activity
import com.cool.base.util.SpHelper
import com.syrovio.xeffect.App
import java.lang.ref.WeakReference

object UserGuideMgr {
    private const val KEY_GUIDE_SHOWN = "key_user_guide_shown"
    private const val KEY_GUIDE_FINISHED = "key_user_guide_finished"

    var activityRef: WeakReference<Activity>? = null

    fun hasShownGuide() = spHelper().sp.getBoolean(KEY_GUIDE_SHOWN, false)

    fun isGuideFinished() = spHelper().sp.getBoolean(KEY_GUIDE_FINISHED, false)

    /**
     * Applied, not committed: reads in this process see true at once while the disk write may lag.
     */
    fun finishGuide() = spHelper().putBoolean(KEY_GUIDE_FINISHED, true, false)

    private fun spHelper() = SpHelper.getInstance(App.getContext())
}

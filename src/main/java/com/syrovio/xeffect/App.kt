/*
 * The Application subclass: onCreate stores itself in the companion's instance, then reads the
 * install campaign from settings into campaignInfo.
 */
package com.syrovio.xeffect

import android.app.Application
import android.content.Context
import com.cool.base.util.SpHelper
import com.syrovio.xeffect.stat.CampaignInfo
import com.syrovio.xeffect.stat.SpSyncManager

class App : Application() {

    /** The install campaign, read from SharedPreferences before any screen opens. */
    var campaignInfo: CampaignInfo? = null

    override fun onCreate() {
        super.onCreate()
        // Must precede the sync, which calls App.getInstance(); any static getter used before this
        // throws, since instance is lateinit.
        instance = this
        SpSyncManager.sync(SpHelper.getInstance(this))
    }

    companion object {
        private lateinit var instance: App

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun getApp(): Application = instance

        @JvmStatic
        fun getContext(): Context = instance.applicationContext
    }
}

package com.syrovio.xeffect.stat

import com.cool.base.util.SpHelper
import com.syrovio.xeffect.App

class CampaignInfo(private val campaign: String?) {
    fun getCampaign() = campaign
}

/** Reads the install campaign kept in SharedPreferences into [App.campaignInfo]. */
object SpSyncManager {
    const val KEY_CAMPAIGN = "key_install_campaign"

    fun sync(spHelper: SpHelper) {
        App.getInstance().campaignInfo = CampaignInfo(spHelper.sp.getString(KEY_CAMPAIGN, null))
    }
}

package com.syrovio.xeffect.page.home.unlock

import com.cool.base.util.SpHelper
import com.syrovio.xeffect.App

class RewardManager private constructor() {

    /** Where the unlock credits of each feature are kept. */
    val unlockSp: SpHelper
        get() = SpHelper.getInstance(App.getContext())

    companion object {
        private val instance = RewardManager()

        @JvmStatic
        fun getInstance() = instance
    }
}

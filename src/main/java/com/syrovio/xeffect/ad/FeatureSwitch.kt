package com.syrovio.xeffect.ad

import com.syrovio.xeffect.config.remote.SwitchConfig

object FeatureSwitch {
    /** Remote switch, off unless the config says 1. */
    fun isMoneyTabEnabled() = SwitchConfig.getInt(848, "money_tab_switch", 0) == 1
}

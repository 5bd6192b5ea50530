// Stand-in for the ad service's configuration; there is no ad network here.
package com.syrovio.xeffect.ad

class AdConfig private constructor() {
    val interstitialAdId = "interstitial_main"

    companion object {
        private val instance = AdConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}

/*
 * Main screen state kept across configuration changes: the ad result, an interstitial loader and
 * the pending notification ad action.
 */
package com.syrovio.xeffect.page.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.syrovio.xeffect.ad.loader.InterstitialLoader

class MainViewModel : ViewModel() {
    val adResult = MutableLiveData<Boolean>()
    var interstitialLoader: InterstitialLoader? = null
    var pendingAction: NotifyAdAction? = null
}

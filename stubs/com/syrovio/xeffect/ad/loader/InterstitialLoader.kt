// Stand-in for the ad service's interstitial loader: there is no ad network here, so no ad ever loads.
package com.syrovio.xeffect.ad.loader

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.MutableLiveData

class InterstitialLoader(context: Context, private val timeoutMs: Long, private val adId: String) {

    /** Reports false (no ad shown) to [result], later, on the main thread. */
    fun show(activity: Activity, result: MutableLiveData<Boolean>, position: Int, closeOnFail: Boolean) {
        Log.i("InterstitialLoader", "show ad $adId at position $position within $timeoutMs ms: no ad network")
        Handler(Looper.getMainLooper()).post { result.value = false }
    }
}

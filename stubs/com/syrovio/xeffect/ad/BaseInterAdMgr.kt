// Stand-in for the ad service's interstitial managers: there is no ad network here, so none shows an ad.
package com.syrovio.xeffect.ad

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.syrovio.xeffect.ad.state.GlobalFlags
import java.lang.ref.WeakReference

/** Follows its activity's lifecycle and the app's activities; each tryShow finds no ad to show. */
open class BaseInterAdMgr(activity: Activity, private val enabled: Boolean) : LifecycleEventObserver {
    var activityRef: WeakReference<Activity>? = WeakReference(activity)

    val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    fun tryShow() {
        Log.i(javaClass.simpleName, "tryShow enabled=$enabled fromTabClick=${GlobalFlags.fromTabClick}: no ad to show")
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            (source as Activity).application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
            activityRef = null
        }
    }
}

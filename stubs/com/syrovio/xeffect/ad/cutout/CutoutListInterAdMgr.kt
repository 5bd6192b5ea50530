// Stand-in for the ad service's cutout list interstitial; see BaseInterAdMgr.
package com.syrovio.xeffect.ad.cutout

import android.app.Activity
import com.syrovio.xeffect.ad.BaseInterAdMgr

class CutoutListInterAdMgr(activity: Activity, enabled: Boolean) : BaseInterAdMgr(activity, enabled)

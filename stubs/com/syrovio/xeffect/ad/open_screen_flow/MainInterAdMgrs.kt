// Stand-ins for the ad service's interstitials around the main screen; see BaseInterAdMgr.
package com.syrovio.xeffect.ad.open_screen_flow

import android.app.Activity
import com.syrovio.xeffect.ad.BaseInterAdMgr

class EnterMainInterAdMgr(activity: Activity, enabled: Boolean) : BaseInterAdMgr(activity, enabled)

class EffectBackMainInterAdMgr(activity: Activity, enabled: Boolean) : BaseInterAdMgr(activity, enabled)

class WpBackMainInterAdMgr(activity: Activity, enabled: Boolean) : BaseInterAdMgr(activity, enabled)

/*
 * Process-wide mutable flags that screens read and reset; adShowTimes starts at 1, not 0.
 */
package com.syrovio.xeffect.ad.state

object GlobalFlags {
    var isAdShowing = false
    var adShowTimes = 1
    var fromBackground = false
    var fromTabClick = false
}

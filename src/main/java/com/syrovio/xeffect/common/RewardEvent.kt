/*
 * Posted on RxEventBus; the main screen tests map its type to an unlock key.
 */
package com.syrovio.xeffect.common

class RewardEvent(val type: Int)

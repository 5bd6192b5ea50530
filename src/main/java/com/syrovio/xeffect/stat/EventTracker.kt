/*
 * Builds and uploads one stat event with type as its event id and action as its position.
 */
package com.syrovio.xeffect.stat

import core.camera.app.remote.stat.StatEvents

object EventTracker {
    fun track(type: String, action: String) {
        val event = StatEvents.builder()
        event.eventId = type
        event.position = action
        event.build().upload()
    }
}

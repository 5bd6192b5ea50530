// Stand-in for the stats service's event client: its server is not here, so upload() writes the event to the log.
package core.camera.app.remote.stat

import android.util.Log

class StatEvents private constructor(private val eventId: String?, private val position: String?, private val label: String?) {

    fun upload() {
        Log.i("StatEvents", "upload eventId=$eventId position=$position label=$label")
    }

    class Builder {
        var eventId: String? = null
        var position: String? = null
        var label: String? = null

        fun build() = StatEvents(eventId, position, label)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

// Stand-in for the cool SDK's component: stop() and release() change its state.
package com.cool.sdk

class SdkComponent {
    var state = "running"
        private set

    fun stop() {
        state = "stopped"
    }

    fun release() {
        state = "released"
    }
}

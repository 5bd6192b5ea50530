// Stand-in for the cool SDK's state bus.
package com.cool.sdk

import io.reactivex.subjects.PublishSubject

class RxBus private constructor() {
    val stateSubject: PublishSubject<Int> = PublishSubject.create()

    companion object {
        private val instance = RxBus()

        @JvmStatic
        fun getInstance() = instance
    }
}

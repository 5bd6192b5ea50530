package com.cool.base.bus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The app's event bus: what is posted goes to each subscriber of its class. */
class RxEventBus private constructor() {
    private val bus = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = bus.onNext(event)

    fun <T> toObservable(eventType: Class<T>): Observable<T> = bus.ofType(eventType)

    companion object {
        private val default = RxEventBus()

        @JvmStatic
        fun getDefault() = default
    }
}

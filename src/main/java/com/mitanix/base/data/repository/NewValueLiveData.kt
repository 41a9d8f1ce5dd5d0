/*
 * A MediatorLiveData that delivers to each observer only the values set after it subscribed, never
 * the value held at subscription time. observe wraps each observer in a PendingObserver kept in a
 * set. setValue flags every wrapper as pending before dispatching, and each wrapper forwards once
 * and then clears its flag. Because postValue ends in setValue on the main thread, posted values
 * follow the same rule.
 */
package com.mitanix.base.data.repository

import androidx.collection.ArraySet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

class NewValueLiveData<T>: MediatorLiveData<T>() {

    private class PendingObserver<T>(val observer: Observer<in T>) : Observer<T> {

        /**
         * Starts false, so the current value that LiveData replays on subscription is swallowed.
         */
        private var pending = false

        fun markPending() {
            pending = true
        }

        override fun onChanged(value: T) {
            if (pending) {
                // Cleared before forwarding, so each setValue reaches an observer at most once.
                pending = false
                observer.onChanged(value)
            }
        }
    }

    private val observers = ArraySet<PendingObserver<T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val pending = PendingObserver(observer)

        observers.add(pending)
        super.observe(owner, pending)
    }

    override fun removeObserver(observer: Observer<in T>) {
        val iterator = observers.iterator()

        while (iterator.hasNext()) {
            val o = iterator.next()

            // Observers are matched by the wrapper itself, which the parent passes, or by the
            // wrapped observer, which callers pass.
            if (o === observer || o.observer == observer) {
                iterator.remove()
                super.removeObserver(o)
                // Stops after the first match, removing one registration per call.
                break
            }
        }
    }

    override fun setValue(value: T) {
        observers.forEach {
            it.markPending()
        }

        super.setValue(value)
    }
}

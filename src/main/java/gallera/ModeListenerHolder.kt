/*
 * Holds at most one ModeListener and forwards mode changes and stop events to it. Setting a
 * listener replaces the previous one, and calls made while none is set are ignored.
 */
package gallera

import com.assaabloy.mobilekeys.api.ble.BluetoothMode

open class ModeListenerHolder {
    private var listener: ModeListener? = null

    fun onStop() {
        listener?.onStopped()
    }

    fun clearListener() {
        listener = null
    }

    fun notifyModeChanged(old: BluetoothMode, new: BluetoothMode) {
        listener?.onModeChanged(old, new)
    }

    fun setListener(listener: ModeListener) {
        this.listener = listener
    }

    interface ModeListener {
        fun onModeChanged(old: BluetoothMode, new: BluetoothMode)
        fun onStopped()
    }
}

package sync

import androidx.navigation.fragment.FragmentNavigator

interface SyncCallbacks {
    fun startDownload(startId: Long, type: String, id: Int, syncFlags: FragmentNavigator.Extras)
    fun onCancel()
    fun setFlag(flag: String, value: Boolean)

    fun reset()

    fun onStart()

    fun onFinish()

    fun syncItems(id: Long, type: Long, syncItems: Array<String>)

    fun setStatus(statusText: String, update: Boolean)

    fun removeItem(id: Long)
}

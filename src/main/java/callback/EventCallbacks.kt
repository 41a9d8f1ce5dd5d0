package callback

/**
 * Lifecycle and user-action callbacks; implementers must provide every method.
 */
interface EventCallbacks{

    fun onLoad()

    fun onTimeout()

    fun onError()

    fun onLoadMore()

    fun onRetry()

    fun onEmpty()

    fun onExit()

    /**
     * Reports progress for the item identified by id as a count against a total.
     */
    fun onProgress(id: String, progress: Long, total: Long)

    fun onMessage(message: String)

    fun onItem(toDisplay: String)

    fun onFinish()

    fun onEnd()

    fun onCancel2()

    fun onSelect(item: String)

    fun onZoom()

    fun onBegin()

    fun onJoin()

    fun onValidate()
    fun onHide()
}

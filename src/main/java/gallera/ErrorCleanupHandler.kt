package gallera

/**
 * Error callback that notifies [StatisticsReporter].
 */
internal class ErrorCleanupHandler : (Throwable) -> Unit {

    /**
     * Shared instance.
     */
    companion object {
        @JvmField
        val instance = ErrorCleanupHandler()
    }

    /**
     * Notifies [StatisticsReporter]; the error itself is not used.
     */
    fun handleError(value: Throwable) {
        StatisticsReporter.onUpdateError()
    }

    override fun invoke(value: Throwable) {
        handleError(value)
    }
}

/*
 * When invoked, posts a StartTask to the owner's current belt, and does nothing if there is none.
 */
package gallera

class ConnectTask(private val owner: BleSession) : () -> Unit {
    fun scheduleStart() {
        BleSession.getCurrentBelt(owner)?.also {
            it.post(StartTask(it))
        }
    }

    override fun invoke() {
        scheduleStart()
    }
}

/*
 * Callable action that releases one permit on the given semaphore each time it is invoked.
 */
package gallera

import functions.Action0
import java.util.concurrent.Semaphore
import kotlin.jvm.internal.Lambda

class SemaphoreReleaseAction(val semaphore: Semaphore) : Lambda<Unit>(0), Action0 {

    override fun invoke(): Unit {
        this.semaphore.release()
        return Unit
    }
}

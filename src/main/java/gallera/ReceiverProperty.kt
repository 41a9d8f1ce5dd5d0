/*
 * Exposes a PeripheralController's receiver as a Kotlin mutable property reference bound to one
 * controller instance. Get and set go through PeripheralController's static accessors, casting the
 * bound receiver back to PeripheralController, and the name and signature are produced by
 * StringDecoder on each call.
 */
package gallera

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

class ReceiverProperty(obj: PeripheralController) : MutablePropertyReference0(obj) {
    override fun get(): Any? {
        return PeripheralController.getReceiver(receiver as PeripheralController)
    }

    override fun getName(): String {
        return StringDecoder.decodeShort("", '\u00a4', '\u0002')
    }

    override fun getOwner(): KDeclarationContainer {
        return PeripheralController::class
    }

    override fun getSignature(): String {
        return StringDecoder.decodeShort("", '\u00ff', '\u0005')
    }

    override fun set(value: Any?) {
        // A null value, or one that is not a PeripheralReceiver, makes this cast throw.
        PeripheralController.setReceiver(receiver as PeripheralController, value as PeripheralReceiver)
    }
}

/*
 * Mutable property reference bound to a ReaderStateHolder. Get and set read and write its state
 * through the holder's static accessors, and the reference reports ReaderStateHolder as its owner.
 */
package gallera

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class ReaderSessionPropertyRef(stateHolder: ReaderStateHolder) : MutablePropertyReference0(stateHolder) {
    public override fun set(value: Any?) {
        // The cast to ReaderState? allows null to be stored, and any other type throws
        // ClassCastException.
        ReaderStateHolder.setState(receiver as ReaderStateHolder, value as ReaderState?)
    }

    public override fun get(): Any? {
        return ReaderStateHolder.getState(receiver as ReaderStateHolder)
    }

    public override val name: String
        public get() {
            return StringDecoder.decodeStringB("", '\u00b5', '\u0005')
        }

    public override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(ReaderStateHolder::class.java)
    }

    public override fun getSignature(): String {
        return StringDecoder.decodeStringB("", '\u00ca', '\u0001')
    }
}

/*
 * Also a mutable property reference bound to one ReaderStateHolder: get returns its state, set
 * writes the value after a cast to ReaderState, and the name, signature and owner describe it to
 * Kotlin reflection.
 */
package gallera

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.k_2
import kotlin.reflect.e_2

internal class ReaderStatePropertyB(holder: ReaderStateHolder) : MutablePropertyReference0(holder) {
    override fun getName(): String {
        return StringDecoder.decodeA("", '\u0099', '\u0000')
    }

    override fun getSignature(): String {
        return StringDecoder.decodeB("", '\u0014', 'Y', '\u0000')
    }

    override fun getOwner(): e_2 {
        return k_2.b(ReaderStateHolder::class.java)
    }

    override fun get(): Any {
        return (receiver as ReaderStateHolder).state
    }

    override fun set(value: Any?) {
        (receiver as ReaderStateHolder).state = value as ReaderState
    }
}

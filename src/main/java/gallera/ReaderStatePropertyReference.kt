/*
 * Exposes the readerState of a ReaderStateHolder as a Kotlin mutable property reference, reading
 * and writing it on the holder given to the constructor.
 */
package gallera

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

/**
 * Mutable property reference to the reader state of a ReaderStateHolder.
 */
class ReaderStatePropertyReference(
    holder: ReaderStateHolder
) : MutablePropertyReference0(holder) {
    override fun get(): Any? = (receiver as ReaderStateHolder).readerState
    override val name: String
        get() = jtjttt.b006400640064d006400640064("", '\u00f1', '\u0004')
    override fun getOwner(): KDeclarationContainer = ReaderStateHolder::class
    override fun getSignature(): String = jtjttt.bd00640064d006400640064("", '\u0083', '\u00d4', '\u0001')
    /**
     * The non-nullable cast throws ClassCastException for null or any value that is not a
     * ReaderState.
     */
    override fun set(value: Any?) { (receiver as ReaderStateHolder).readerState = value as ReaderState }
}

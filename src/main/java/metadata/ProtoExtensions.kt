/*
 * Adds lookups to extendable protobuf messages that return null instead of a value when their
 * guard check fails.
 */
package metadata

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite.ExtendableMessage
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite.e_2

fun <M : ExtendableMessage<M>, T> ExtendableMessage<M>.getExtensionOrNull(extension: e_2<M, T>): T? =
        if (y(extension)) v(extension) else null


/**
 * Calls w only when index is below what x returns for the extension; otherwise the result is null.
 */
fun <M : ExtendableMessage<M>, T> ExtendableMessage<M>.getRepeatedExtensionOrNull(
        extension: e_2<M, List<T>>,
        index: Int
): T? =
        if (index < x(extension)) w(extension, index) else null

package app.util

fun <T1: Any, T2: Any, T3: Any, R : Any> ifAllNotNull(t1: T1?, t2: T2?, t3: T3?, block: (T1, T2, T3) -> R) = if (t1 != null && t2 != null && t3 != null) block(t1, t2, t3) else null

// Fully typed, runs either full success or null (no partial results)
fun <T1: Any, T2: Any, R : Any> ifBothNotNull(t1: T1?, t2: T2?, block: (T1, T2) -> R): R? = if (t1 != null && t2 != null) block(t1, t2) else null

fun Int.secondsToMillis() = this * 1000.toLong()

// Receiver form of ifBothNotNull, for callers that write t1.ifBothNotNull(t2) { ... }
@JvmName("receiverIfBothNotNull")
fun <T1: Any, T2: Any, R> T1?.ifBothNotNull(t2: T2?, block: (T1, T2) -> R): R? = if (this != null && t2 != null) block(this, t2) else null

package cipher

/**
 * The shared state keys.DateFormatter's decoding works through, under its lock.
 */
object TextCipherState {
    val lock = Any()
    var length = 0
    var index = 0
}

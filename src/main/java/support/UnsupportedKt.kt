/*
 * Always throws UnsupportedOperationException, so the Nothing return type lets callers use it as
 * an expression.
 */
package support

fun fail(message: String? = null): Nothing {
    throw UnsupportedOperationException(message)
}

/*
 * Pairs nullable open and close strings, with no format or ordering enforced.
 */
package app.model.hours

data class BusinessHourInterval(
    val open: String?,
    val close: String?
)

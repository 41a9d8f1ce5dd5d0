/*
 * Tracks the phase of a card action: not yet begun, running, succeeded or failed.
 */
package eu.dralania.sharryaccess.domain.entity

enum class AccessCardActionState {
    NOT_INITIALIZED,
    START,
    FINISH_SUCCESS,
    FINISH_FAILED
}

/*
 * Names which card operation is underway, with NOT_INITIALIZED before any has run.
 */
package eu.dralania.sharryaccess.domain.entity

enum class AccessCardActionType {
    NOT_INITIALIZED,
    GET_VIRTUAL_CARD,
    CHECKING_CARD,
    ISSUE_CARD,
    CANCEL_CARD,
    REVOKE_CARD,
    ACTIVATE_CARD
}

/*
 * Lists the issuance states a card can report, each with a matching typeName.
 */
package eu.dralania.sharryaccess.domain.entity

enum class CardStatusType(val typeName: String) {
    ISSUED("ISSUED"),
    ISSUE_INITIATED("ISSUE_INITIATED"),
    REVOKED("REVOKED")
}

/*
 * Lists the two kinds of user agreement, privacy and terms.
 */
package com.mitanix.baseapp.domain.entity

enum class UserAgreementType {
    PRIVACY,
    TERMS
}

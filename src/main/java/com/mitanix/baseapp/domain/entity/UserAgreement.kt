/*
 * Pairs an agreement type with whether it is valid.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserAgreement(
    val type: UserAgreementType,
    val isValid: Boolean = false
)

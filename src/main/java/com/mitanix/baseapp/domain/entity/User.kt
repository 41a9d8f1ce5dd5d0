/*
 * Holds a user's profile, placement, agreement flags and permissions, with helpers that build
 * display text.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class User(
    val id: Long,
    val uuid: String?,
    val email: String?,
    val name: String?,
    val surname: String?,
    val profession: String? = null,
    val company: Company? = null,
    val buildingId: Long? = null,
    val buildingName: String? = null,
    val locationId: Long? = null,
    val locationName: String? = null,
    val agreementsPrivacy: Boolean = false,
    val agreementsTerms: Boolean = false,
    val verified: Boolean? = false,
    val image: Image? = null,
    val permissions: UserPermissions,
) {
    /**
     * A non-null surname is appended after a space even when it is empty, so "Ann" with "" gives
     * "Ann ". Without a name, a non-empty email is returned, otherwise null.
     */
    fun getDisplayName(): String? {
        return if (!this.name.isNullOrEmpty()) {
            this.name + if (this.surname != null) " " + this.surname else ""
        } else { if (!this.email.isNullOrEmpty()) this.email else null }
    }

    /**
     * A profession whose company name is blank is dropped, so the result is null.
     */
    fun getProfessionWithCompany(): String? {
        if (!this.profession.isNullOrBlank() && !this.company?.name.isNullOrBlank()) {
            return "${this.profession}, ${this.company?.name}"
        }
        return if (!this.company?.name.isNullOrBlank()) this.company?.name else null
    }
}

/*
 * Holds a user record read by Moshi, where only id is required and every other field defaults to
 * null. It also maps the raw status string onto a UserStatusJson constant.
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class UserJson(
    val id: Long,
    val uuid: String? = null,
    val email: String? = null,
    val secondary_email: String? = null,
    val prefix: String? = null,
    val name: String? = null,
    val surname: String? = null,
    val suffix: String? = null,
    val phone: String? = null,
    val floor_id: Long? = null,
    val address: AddressJson? = null,
    val gender: String? = null,
    val image: ImageJson? = null,
    val company: CompanyJson? = null,
    val location: LocationJson? = null,
    val building: LocationJson? = null,
    val profession: String? = null,
    val language_spoken: String? = null,
    val is_incomplete_profile: Boolean? = null,
    val permissions: UserPermissionsJson? = null,
    val status: String? = null,
    val agreements: List<UserAgreementJson>? = null
) {
    val statusState: UserStatusJson
        get() {
        // Matches without regard to case by uppercasing status. A null status, or one that names
        // no constant, falls back to UNKNOWN_USER instead of letting valueOf throw.
        return UserStatusJson.values().find {
            it.name == status?.uppercase()
        }?.let {
            status?.uppercase()?.let { UserStatusJson.valueOf(it) }
        } ?: UserStatusJson.UNKNOWN_USER
    }
}

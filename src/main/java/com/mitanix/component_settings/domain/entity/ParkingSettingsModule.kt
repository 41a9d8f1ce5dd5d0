/*
 * Parking settings module holding the overridden enabled flag and a nullable guestInvitation flag.
 * Both fields drive equality, hashing and the text form.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ParkingSettingsModule(
    override val enabled: Boolean?,
    val guestInvitation: Boolean?
) : BaseSettingsModule(enabled) {
    // Equals and Hash Code, with proper nullability checking
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParkingSettingsModule) return false

        if (enabled != other.enabled) return false
        if (guestInvitation != other.guestInvitation) return false

        return true
    }

    /**
     * Example: enabled true (1231) and guestInvitation false (1237) give 31 * 1231 + 1237 = 39398.
     * A null field counts as 0.
     */
    override fun hashCode(): Int {
        var result = enabled?.hashCode() ?: 0
        result = 31 * result + (guestInvitation?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ParkingSettingsModule(enabled=" + enabled + ", guestInvitation=" + guestInvitation + ")"
    }
}

/*
 * Community settings module whose only state is the overridden enabled flag. That flag is passed
 * to the base constructor, so the base default of false never applies here.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CommunitySettingsModule(
    override val enabled: Boolean?
) : BaseSettingsModule(enabled) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommunitySettingsModule) return false

        if (enabled != other.enabled) return false

        return true
    }

    /**
     * Kotlin's nullable hashCode() returns 0 for a null enabled, which keeps this consistent with
     * equals.
     */
    override fun hashCode(): Int {
        return enabled.hashCode()
    }

    override fun toString(): String {
        return "CommunitySettingsModule(enabled=" + enabled + ")"
    }
}

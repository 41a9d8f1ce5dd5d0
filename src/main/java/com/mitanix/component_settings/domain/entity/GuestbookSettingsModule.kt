/*
 * Guestbook settings module holding only the overridden enabled flag, which it also passes to the
 * base class. Equality and text form depend only on that flag.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GuestbookSettingsModule(
    override val enabled: Boolean?
) : BaseSettingsModule(enabled) {
    // Equals and Hash Code, with proper nullability checking
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GuestbookSettingsModule) return false

        if (enabled != other.enabled) return false

        return true
    }

    /**
     * Calls the Kotlin nullable hashCode(), so null gives 0 and the result agrees with equals.
     */
    override fun hashCode(): Int {
        return enabled.hashCode()
    }

    override fun toString(): String {
        return "GuestbookSettingsModule(enabled=" + enabled + ")"
    }
}

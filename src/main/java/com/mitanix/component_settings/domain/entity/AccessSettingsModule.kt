/*
 * Immutable access-settings payload that Moshi builds through the generated adapter from a JSON
 * object of five nullable fields. Equality, hashing and the text form use all five fields. Only
 * lockCodes has a default value (null), which is why the adapter tracks whether that key was
 * present.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass
import eu.dralania.sharryaccess.domain.entity.CardProvider

@JsonClass(generateAdapter = true)
class AccessSettingsModule(
    val acsPhotoEnabled: Boolean?,
    override val enabled: Boolean?,
    val lockCodes: @JvmSuppressWildcards List<Int>? = null,
    val cardsProvider: CardProvider?,
    val elevatorsPrecallEnabled: Boolean?
) : BaseSettingsModule(enabled) {
    /**
     * Two instances are equal when all five properties match, compared with nullable `!=`, so null
     * equals only null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccessSettingsModule) return false

        if (acsPhotoEnabled != other.acsPhotoEnabled) return false
        if (enabled != other.enabled) return false
        if (lockCodes != other.lockCodes) return false
        if (cardsProvider != other.cardsProvider) return false
        if (elevatorsPrecallEnabled != other.elevatorsPrecallEnabled) return false

        return true
    }

    /**
     * Uses the same five properties as equals, so equal objects hash alike; a null property adds 0
     * before the next multiply by 31.
     */
    override fun hashCode(): Int {
        var result = acsPhotoEnabled?.hashCode() ?: 0
        result = 31 * result + (enabled?.hashCode() ?: 0)
        result = 31 * result + (lockCodes?.hashCode() ?: 0)
        result = 31 * result + (cardsProvider?.hashCode() ?: 0)
        result = 31 * result + (elevatorsPrecallEnabled?.hashCode() ?: 0)
        return result
    }

    /**
     * All five values are printed; a null property prints as "null".
     */
    override fun toString(): String {
        return "AccessSettingsModule(acsPhotoEnabled=" + acsPhotoEnabled + ", enabled=" + enabled +
            ", lockCodes=" + lockCodes + ", cardsProvider=" + cardsProvider +
            ", elevatorsPrecallEnabled=" + elevatorsPrecallEnabled + ")"
    }
}

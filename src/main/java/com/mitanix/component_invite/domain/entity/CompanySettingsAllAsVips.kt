/*
 * A module/key settings entry, and only its nullable boolean value is public.
 */
package com.mitanix.component_invite.domain.entity

data class CompanySettingsAllAsVips(
    private val module: String? = null,
    private val key: String? = null,
    val value: Boolean? = null
)

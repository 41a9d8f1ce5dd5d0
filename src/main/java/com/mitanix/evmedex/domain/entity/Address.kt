/*
 * Holds the parts of a postal address; each is nullable and defaults to null, so Address() is
 * valid.
 */
package com.mitanix.evmedex.domain.entity

data class Address (
    val street: String? = null,
    val descNumber: String? = null,
    val orientNumber: String? = null,
    val city: String? = null,
    val zip: String? = null,
    val country: String? = null
)

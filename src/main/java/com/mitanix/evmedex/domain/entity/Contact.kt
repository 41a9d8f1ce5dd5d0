/*
 * Holds a contact with a required id; the other fields are nullable but have no defaults, so every
 * argument must be given.
 */
package com.mitanix.evmedex.domain.entity

import com.mitanix.baseapp.domain.entity.Image

data class Contact(
    val id: Long,
    val name: String?,
    val description: String?,
    val profession: String?,
    val phone: String?,
    val email: String?,
    val image: Image?
)

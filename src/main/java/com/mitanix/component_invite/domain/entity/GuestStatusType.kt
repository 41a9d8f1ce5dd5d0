/*
 * The three states a guest's status can take.
 */
package com.mitanix.component_invite.domain.entity

enum class GuestStatusType {
    SCHEDULED, PREREGISTERED, INSIDE
}

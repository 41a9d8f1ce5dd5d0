/*
 * Lists the deep link host kinds, each with its string name.
 */
package com.mitanix.baseapp.domain.entity

enum class DeepLinkHostType(val typeName: String) {
    LINK("link"),
    RESERVATION("reservation")
}

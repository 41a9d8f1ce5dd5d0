/*
 * Named fact whose formattedValue joins the non-null value and unit with a space, e.g. "12" and
 * "m" give "12 m".
 */
package com.mitanix.evmedex.domain.entity

data class AboutFact(
    val name: String?,
    val unit: String?,
    val value: String?,
    val icon: AboutFactIconType
) {
    val formattedValue: String
        get() = listOfNotNull(value, unit).joinToString(" ")
}

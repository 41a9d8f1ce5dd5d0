/*
 * Names where an event came from; the two external sources carry an icon resource, and INTERNAL
 * has none.
 */
package com.mitanix.component_event.domain.entity

import eu.dralania.swp.aota1185.R.drawable as Drawables

enum class EventSourceType(val iconDrawableResId: Int? = null) {
    FACEBOOK(iconDrawableResId = Drawables.facebookIcon),
    EVENTBRITE(iconDrawableResId = Drawables.eventbriteIcon),
    INTERNAL()
}

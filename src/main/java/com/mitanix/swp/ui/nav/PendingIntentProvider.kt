/*
 * Declares the deep-link PendingIntent builders that AppNavigator implements: dashboard and
 * profile links, one for cancelling a reservation, and detail links built from an item id.
 */
package com.mitanix.swp.ui.nav

import android.app.PendingIntent
import android.content.Context
import com.mitanix.component_forum.domain.entity.ForumItemType

/**
 * Creates pending intents that open app screens.
 */
interface PendingIntentProvider {
    fun dashboardIntent(context: Context): PendingIntent
    fun canteenDetailIntent(context: Context, id: Long): PendingIntent
    fun dashboardPendingIntent(context: Context): PendingIntent
    fun eventDetailIntent(context: Context, id: Long): PendingIntent
    fun forumDetailIntent(
        context: Context,
        forumItemType: ForumItemType,
        id: Long
    ): PendingIntent
    /**
     * id is nullable, and AppNavigator still writes it into the Bundle when it is null.
     */
    fun cancelReservationIntent(context: Context, id: Long?): PendingIntent
    fun myProfileIntent(context: Context): PendingIntent
}

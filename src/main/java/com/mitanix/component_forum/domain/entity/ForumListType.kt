/*
 * Lists the forum list views, each with an optional label string, analytics context and screen
 * name.
 */
package com.mitanix.component_forum.domain.entity

import androidx.annotation.StringRes
import eu.dralania.swp.aota1185.R as FR

enum class ForumListType(
    @StringRes val typeNameResId: Int?,
    val analyticsContext: String?,
    val screenName: String?,
) {
    /**
     * DASHBOARD carries null for all three, so callers must handle a missing label, context and
     * screen name.
     */
    DASHBOARD(null, null, null),
    FORUM_ALL(FR.string.forum_list_type_forum, "forum", "Forum_All"),
    NEWS(FR.string.forum_list_type_news, "news", "Forum_News"),
    SPECIAL_OFFER(FR.string.forum_list_type_special_offers, "offer", "Forum_SpecialOffers"),
    POST(FR.string.forum_list_type_post, "post", "Forum_Forum"),
    MARKET(FR.string.forum_list_type_market, "market", "Forum_Marketplace"),
}

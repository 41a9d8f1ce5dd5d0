/*
 * Lists the forum item kinds, pairing each with its label string, tab background selector, icon
 * and apiCode text. DR and FR alias the same R class.
 */
package com.mitanix.component_forum.domain.entity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import eu.dralania.swp.aota1185.R as DR
import eu.dralania.swp.aota1185.R as FR

enum class ForumItemType(
    @StringRes val typeNameResId: Int,
    @DrawableRes val backgroundDrawableResId: Int,
    @DrawableRes val iconDrawableResId: Int,
    val apiCode: String,
) {
    /**
     * apiCode is a plain string and can differ from the constant name, as forum_markets shows.
     */
    MARKET(
        typeNameResId = FR.string.forum_list_type_market,
        backgroundDrawableResId = DR.drawable.background_forum_list_tab_selector_market,
        iconDrawableResId = DR.drawable.icon_forum_item_type_market,
        apiCode = "forum_markets",
    ),
    /**
     * Only MARKET and POST map to an upload target in UploadForumItemImagesUtil, so enqueueing
     * images for this type or for NEWS throws there.
     */
    SPECIAL_OFFER(
        typeNameResId = FR.string.forum_list_type_special_offers,
        backgroundDrawableResId = DR.drawable.background_forum_list_tab_selector_special_offer,
        iconDrawableResId = DR.drawable.icon_forum_item_type_offer,
        apiCode = "offers",
    ),
    POST(
        typeNameResId = FR.string.forum_list_type_post,
        backgroundDrawableResId = DR.drawable.background_forum_list_tab_selector_post,
        iconDrawableResId = DR.drawable.icon_forum_item_type_post,
        apiCode = "forum_posts",
    ),
    NEWS(
        typeNameResId = FR.string.forum_list_type_news,
        backgroundDrawableResId = DR.drawable.background_forum_list_tab_selector_news,
        iconDrawableResId = DR.drawable.icon_forum_item_type_news,
        apiCode = "news",
    ),
}

/*
 * Lists the features a TutorialConfig can name, pairing each with the string resource for its
 * label and the drawable for its image, both checked by the resource annotations.
 */
package com.mitanix.feature_tutorial.domain.entity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import eu.dralania.swp.aota1185.R.drawable as DrawableIds
import eu.dralania.swp.aota1185.R.string as StringIds

enum class TutorialFeature(@StringRes val tutorialLabelResId: Int, @DrawableRes val imageResId: Int) {
    TUTORIAL_CANTEENS(StringIds.tutorial_canteens, DrawableIds.tutorial_canteens),
    TUTORIAL_COMMUNITY(StringIds.tutorial_community, DrawableIds.tutorial_community),
    TUTORIAL_RESERVATIONS(StringIds.tutorial_reservations, DrawableIds.tutorial_reservations),
    TUTORIAL_ACCESS(StringIds.tutorial_access, DrawableIds.tutorial_access),
    TUTORIAL_GUESTBOOK(StringIds.tutorial_guestbook, DrawableIds.tutorial_guestbook)
}

/*
 * Names each feature with its string key; videoResId defaults to null and no constant here sets
 * it.
 */
package com.mitanix.feature_tutorial.domain.entity

import androidx.annotation.DrawableRes

enum class FeatureType(val featureName: String, @DrawableRes val videoResId: Int? = null) {
    ACCESS("access"),
    EVENTS("events"),
    MEETING("meeting"),
    SHARING("sharing"),
    COMMUNITY("community"),
    INVITATIONS("invitations")
}

package com.mitanix.feature_about.domain.entity

import aboutres.FeatureAboutBR

/**
 * Each entry carries the view type the about list uses to pick a layout and view holder.
 */
enum class AboutAdapterDataType(val viewType: Int) {
    ABOUT_BUILDING(FeatureAboutBR.aboutBuildingType),
    LOCATIONS(FeatureAboutBR.locationsType),
    GUIDES(FeatureAboutBR.guidesType),
    GALLERY(FeatureAboutBR.galleryType),
    DOCUMENTS(FeatureAboutBR.documentsType),
    CONTACTS(FeatureAboutBR.contactsType),
    ABOUT_APP(FeatureAboutBR.aboutAppType)
}

/*
 * Names the sections of the about screen, each tied to the layout resource it inflates, which also
 * serves as that section's list view type.
 */
package com.mitanix.feature_about.domain.entity

import eu.dralania.swp.aota1185.R.layout as FeatureAboutBR

enum class AboutAdapterDataType(val viewType: Int) {
    ABOUT_BUILDING(FeatureAboutBR.about_building_view),
    LOCATIONS(FeatureAboutBR.about_locations_view),
    GUIDES(FeatureAboutBR.about_guides_view),
    GALLERY(FeatureAboutBR.about_gallery),
    DOCUMENTS(FeatureAboutBR.about_documents),
    CONTACTS(FeatureAboutBR.about_contacts_view),
    ABOUT_APP(FeatureAboutBR.about_app_view)
}

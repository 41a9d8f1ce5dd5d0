/*
 * Feeds the About screen's list from (type, payload) pairs. Each type's viewType is a layout id.
 * onCreateViewHolder uses it to pick which holder to build, and onBindViewHolder uses it to cast
 * the payload to what that holder expects. The click callbacks given to the constructor are handed
 * to the matching holders when they are created. Assigning data passes the old and new lists to
 * dispatchDiff.
 */
package com.mitanix.feature_about.ui.adapter

import android.view.ViewGroup

import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.RecyclerView

import com.mitanix.base.ui.view.DiffDispatcher
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.evmedex.domain.entity.AboutBuilding
import com.mitanix.evmedex.domain.entity.Contact
import com.mitanix.evmedex.domain.entity.Document
import com.mitanix.feature_about.domain.entity.AboutAdapterDataType

import kotlin.properties.Delegates

import eu.dralania.swp.aota1185.R.layout as FeatureAboutBR

class AboutListAdapter(
    private val onItemClick: (AboutAdapterDataType, FragmentNavigator.Extras?) -> Unit,
    private val onImageItemClick: (AboutAdapterDataType, Image, List<Image>, FragmentNavigator.Extras) -> Unit,
    private val onClickContactEmail: (String) -> Unit,
    private val onClickContactCall: (String) -> Unit,
    private val onClickDownloadFile: (String) -> Unit,
    private val onClickSendFeedback: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), DiffDispatcher {

    /**
     * The observer runs on every assignment, even when the same list is assigned again.
     * AboutItemTypeComparator treats two items of the same type as the same item.
     */
    var data: List<Pair<AboutAdapterDataType, Any?>> by Delegates.observable(
        emptyList()
    ) { prop, old, new -> dispatchDiff(old, new, AboutItemTypeComparator) }

    override fun getItemCount(): Int = data.size

    // The view type of an item is the layout of its type
    override fun getItemViewType(position: Int): Int =
        data[position].first.viewType

    /**
     * Any view type not listed here throws, so every type placed in data needs a branch.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            FeatureAboutBR.about_building_view ->
                AboutBuildingViewHolder.create(parent, onItemClick)

            FeatureAboutBR.about_locations_view ->
                AboutLocationsViewHolder.create(
                    parent,
                    onItemClick
                )

            FeatureAboutBR.about_guides_view ->
                AboutGuidesViewHolder.create(
                    parent,
                    onItemClick
                )

            FeatureAboutBR.about_gallery ->
                AboutGalleryViewHolder.create(
                    parent,
                    onImageItemClick
                )

            FeatureAboutBR.about_contacts_view ->
                AboutContactsViewHolder.create(
                    parent,
                    onClickContactEmail,
                    onClickContactCall
                )

            FeatureAboutBR.about_documents ->
                AboutDocumentsViewHolder.create(
                    parent,
                    onClickDownloadFile
                )

            FeatureAboutBR.about_app_view ->
                AboutAppViewHolder.create(
                    parent,
                    onItemClick,
                    onClickSendFeedback
                )

            else -> throw IllegalArgumentException("unknown view type $viewType")
        }
    }

    /**
     * Each payload must match its type: building takes an AboutBuilding, gallery a List<Image>,
     * and contacts and documents a nullable list. A mismatch makes the cast throw
     * ClassCastException when the item is bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The view type is derived the same way as at creation, so each holder cast matches the
        // holder built for that position.
        when (getItemViewType(position)) {
            FeatureAboutBR.about_building_view ->
                (holder as AboutBuildingViewHolder).bind(data[position].second as AboutBuilding)

            // Guides, locations and app holders receive no payload. Their branches only cast the
            // holder, which still fails if the holder is of another class.
            FeatureAboutBR.about_guides_view ->
                (holder as AboutGuidesViewHolder)


            FeatureAboutBR.about_locations_view ->
                (holder as AboutLocationsViewHolder)


            FeatureAboutBR.about_gallery ->
                (holder as AboutGalleryViewHolder).bindImages(data[position].second as List<Image>)


            FeatureAboutBR.about_contacts_view ->
                (holder as AboutContactsViewHolder).bindContacts(data[position].second as List<Contact>?)


            FeatureAboutBR.about_documents ->
                (holder as AboutDocumentsViewHolder).bindItems(data[position].second as List<Document>?)


            FeatureAboutBR.about_app_view ->
                (holder as AboutAppViewHolder)
        }
    }
}

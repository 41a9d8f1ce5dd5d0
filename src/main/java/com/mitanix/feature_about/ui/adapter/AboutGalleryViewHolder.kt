/*
 * Shows a list of images in one ImageGalleryView. A tap on any image becomes a call to
 * onImageClick tagged GALLERY, which carries the tapped image, the whole bound list and the
 * navigator extras supplied by the gallery. The gallery view is looked up once, and both its
 * images and its click listener are replaced on every bind.
 */
package com.mitanix.feature_about.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.RecyclerView

import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.feature_about.domain.entity.AboutAdapterDataType

import eu.dralania.swp.aota1185.R.layout as FeatureAboutBR
import eu.dralania.swp.aota1185.R.id as ViewIds

class AboutGalleryViewHolder(
    private val rootView: View,
    private val onImageClick: (AboutAdapterDataType, Image, List<Image>, FragmentNavigator.Extras) -> Unit
) : RecyclerView.ViewHolder(rootView) {

    private val galleryView = rootView.findViewById<ImageGalleryView>(ViewIds.image_gallery)!!

    fun bindImages(data: List<Image>) {
        galleryView.images = data

        // The listener is reassigned on each bind so that it captures the current list. A recycled
        // holder therefore reports the images it now shows, not those of an earlier bind.
        galleryView.onImageClickListener = { image, extras ->
            onImageClick(AboutAdapterDataType.GALLERY, image, data, extras)
        }
    }

    companion object {
        fun create(
            parent: ViewGroup,
            clickOnAboutGallery: (AboutAdapterDataType, Image, List<Image>, FragmentNavigator.Extras) -> Unit
        ) =
            AboutGalleryViewHolder(
                LayoutInflater.from(parent.context).inflate(FeatureAboutBR.about_gallery, parent, false),
                clickOnAboutGallery
            )
    }
}

package com.mitanix.component_gallery.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_gallery.domain.entity.Gallery
import json.JsonHelper

/**
 * The images of a full screen gallery, handed over as "galleryJson" in the arguments, and the page
 * shown; the title counts the pages.
 */
class GalleryViewModel(arguments: Bundle?) : BaseFragmentViewModel() {

    private val gallery: Gallery? = arguments?.getString("galleryJson")?.let { JsonHelper.fromJson<Gallery>(it) }

    val images = MutableLiveData<List<Image>>(gallery?.images)
    val currentPage = MutableLiveData(gallery?.initialPosition ?: 0)
    val title: LiveData<String?> = Transformations.map(currentPage) { page ->
        images.value?.let { "${page + 1} / ${it.size}" }
    }

    fun setCurrentPage(position: Int) {
        currentPage.value = position
    }
}

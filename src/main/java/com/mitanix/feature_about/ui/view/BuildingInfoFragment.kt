/*
 * Shows a building's details: an image gallery, an architect photo and a list of fact rows, each
 * filled from view-model LiveData. onViewCreated registers the observers against
 * viewLifecycleOwner, so updates arrive only while the view exists. Gallery emissions replace the
 * gallery images, architect emissions reload the photo, and fact emissions inflate one row per
 * fact into binding.linearLayout. A gallery click opens a dialog with the view model's current
 * gallery list, and detailViews gives the base fragment the title, the description and the
 * gallery's pager.
 */
package com.mitanix.feature_about.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.baseapp.ui.view.fragment.BaseSwpDetailFragment
import com.mitanix.evmedex.domain.entity.AboutArchitect
import com.mitanix.evmedex.domain.entity.AboutFact
import com.mitanix.evmedex.domain.entity.AboutFactIconType
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.feature_about.ui.viewmodel.BuildingInfoViewModel
import app.about.databinding.BuildingInfoBinding
import eu.dralania.swp.aota1185.R.drawable as ColorIds
import eu.dralania.swp.aota1185.R.layout as FeatureAboutBR
import eu.dralania.swp.aota1185.R.id as ViewIds

class BuildingInfoFragment :
    BaseSwpDetailFragment<BuildingInfoBinding, BuildingInfoViewModel>(
        BuildingInfoViewModel::class, FeatureAboutBR.building_info_fragment
    ) {
    override val screenName: String = "About_Building"

    /**
     * Resolved on each read, which must come after the view exists; the casts throw if a view id
     * is missing or the view is gone.
     */
    private val sharedElementViews: List<View>
        get() = listOf<View>(
            view?.findViewById<View>(ViewIds.txtTitle) as TextView,
            view?.findViewById<View>(ViewIds.txtDescription) as TextView,
            (view?.findViewById<View>(ViewIds.imageGallery) as ImageGalleryView)
                .findViewById<View>(ViewIds.viewPager)!!
        )

    /**
     * Returns the views of the current view instance.
     */
    override val detailViews: List<View> get() = sharedElementViews

    /**
     * Builds one fact row, fills its name, formatted value and icon, then appends it at the end of
     * linearLayout, so rows appear in call order.
     */
    private fun addFactView(fact: AboutFact) {
        // The when returns a value without an else branch, so it must cover every
        // AboutFactIconType, and adding an enum value makes this fail to compile until a branch is
        // added.
        fun getIconResId(fact: AboutFact): Int {
            return when (fact.icon) {
                AboutFactIconType.ARROW_UP -> ColorIds.ic_arrow_up
                AboutFactIconType.STAIRS -> ColorIds.ic_stairs
                AboutFactIconType.DOUBLE_ARROW -> ColorIds.ic_double_arrow
                AboutFactIconType.TENANT_FIGURE -> ColorIds.ic_tenant_figure
            }
        }

        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params, while the addView below does the actual attaching.
        val itemView = LayoutInflater.from(binding.linearLayout.context)
            .inflate(FeatureAboutBR.item_about_fact, binding.linearLayout, false)
        val descView = itemView.findViewById<TextView>(ViewIds.txtFactName)
        val valueView = itemView.findViewById<TextView>(ViewIds.txtFactValue)
        val iconView = itemView.findViewById<ImageView>(ViewIds.imgFactIcon)

        descView.text = fact.name
        valueView.text = fact.formattedValue
        iconView.setImageResource(getIconResId(fact))

        binding.linearLayout.addView(itemView)
    }

    /**
     * Bound to viewLifecycleOwner, the observers are dropped when the view is destroyed, so they
     * must be registered again on each onViewCreated.
     */
    private fun setupObservers() {
        viewModel.gallery.observe(viewLifecycleOwner, ::updateImages)
        viewModel.architect.observe(viewLifecycleOwner, ::updateArchitectPhoto)
        viewModel.facts.observe(viewLifecycleOwner, ::addFacts)
    }

    /**
     * A null or empty list falls back to one Image built from the building URL, used as both image
     * and thumbnail pattern; for example, null yields a one-element list.
     */
    private fun updateImages(images: List<Image>?) {
        val gallery = view?.findViewById<View>(ViewIds.imageGallery) as ImageGalleryView
        // Without gallery images the default building image is shown
        val list = if (!images.isNullOrEmpty()) images else BuildingConfig.getBuildingImageUrl(
            BuildingConfig.BuildingImageType.BUILDING_ABOUT
        ).let { listOf(Image(it, thumbnailPattern = it)) }
        gallery.images = list
    }

    /**
     * A null architect or image passes a null pattern to loadImage; corners are rounded by 4 at
     * top and bottom, and the completion callback does nothing.
     */
    private fun updateArchitectPhoto(architect: AboutArchitect?) {
        binding.imageView.loadImage(
            architect?.image?.thumbnailPattern,
            topRadius = 4f,
            bottomRadius = 4f
        ) {}
    }

    /**
     * Null adds nothing; otherwise each emission appends its rows after any rows already in the
     * layout.
     */
    private fun addFacts(facts: List<AboutFact>?) {
        facts?.forEach { addFactView(it) }
    }

    /**
     * The gallery click listener passes the view model's current gallery value, which is null
     * before the first emission.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
        (this.view?.findViewById<View>(ViewIds.imageGallery) as ImageGalleryView).onImageClickListener = { image, _ ->
            GalleryDialogFragment.show(childFragmentManager, image, viewModel.gallery.value)
        }
    }
}

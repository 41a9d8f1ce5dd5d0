/*
 * Shows place categories as checkable chips plus a plural results count, all driven by LiveData
 * from AmenitiesFilterViewModel. Each selectedAmenities emission rebuilds the chip group, checking
 * chips whose id is in selectedCategoryIds. Toggling a chip restyles every chip's stroke and
 * reports the change to the view model. allSelected and noneSelected emissions check or uncheck
 * every chip, which runs the listener of each chip whose state changes.
 */
package com.mitanix.feature_about.ui.view

import android.os.Bundle
import android.view.View
import androidx.core.view.children
import com.google.android.material.chip.Chip
import com.mitanix.baseapp.domain.utils.createChip
import com.mitanix.baseapp.domain.utils.underlineText
import com.mitanix.baseapp.ui.view.fragment.BaseSwpToolbarFragment
import com.mitanix.evmedex.domain.entity.PlaceCategory
import com.mitanix.feature_about.ui.viewmodel.AmenitiesFilterViewModel
import app.about.databinding.AmenitiesFilterFragmentBinding as AmenitiesFilterBinding
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange
import eu.dralania.swp.aota1185.R.string as AboutStringIds
import eu.dralania.swp.aota1185.R.dimen as DimenIds
import eu.dralania.swp.aota1185.R.layout as FeatureAboutBR
import eu.dralania.swp.aota1185.R.plurals as StringIds

class AmenitiesFilterFragment : BaseSwpToolbarFragment<AmenitiesFilterBinding, AmenitiesFilterViewModel>(
    AmenitiesFilterViewModel::class,
    FeatureAboutBR.amenities_filter_fragment
) {
    override val screenName: String = "About_Neighbourhood_Filters"

    override val titleResId: Int? = AboutStringIds.amenities_filter_title

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.txtSelectAll.underlineText()
        binding.txtClearSelection.underlineText()

        setupObservers()
    }

    private fun setupObservers() {
        viewModel.selectedAmenities.observe(viewLifecycleOwner) { updateCategoryChips(it) }
        viewModel.selectedCount.observe(viewLifecycleOwner) { updateResultsCount(it) }
        viewModel.allSelected.observe(viewLifecycleOwner) { checkAllChips(it) }
        viewModel.noneSelected.observe(viewLifecycleOwner) { uncheckAllChips(it) }
    }

    private fun updateCategoryChips(categoryItems: Set<PlaceCategory>) {
        // Clearing first keeps chips from earlier emissions from piling up. If selectedCategoryIds
        // has no value yet, the group stays empty. Example: categories 1 and 2 with selected ids
        // {2} give chip 1 unchecked and chip 2 checked.
        binding.chipGroupCategories.removeAllViews()
        val selectedIds = viewModel.selectedCategoryIds.value
        selectedIds?.let {
            val chipViews = categoryItems.map {
                val chip = createChip(requireContext(), it.id, it.name, selectedIds.contains(it.id))
                chip.onCheckedChange { button, isChecked ->
                    binding.chipGroupCategories.children.forEach {
                        val child = it as Chip
                        child.setChipStrokeWidthResource(
                            if (child.isChecked) DimenIds.chip_stroke_width_checked
                            else DimenIds.chip_stroke_width_unchecked
                        )
                    }
                    // Requires the chip's tag to be a Long category id; any other tag fails this
                    // cast.
                    viewModel.setCategorySelected((button?.tag as Long), isChecked)
                }
                chip
            }
            chipViews.forEach { binding.chipGroupCategories.addView(it) }
        }
    }

    private fun updateResultsCount(count: Int?) {
        count?.let {
            // The count both picks the plural form and fills the placeholder, so 1 and 3 can use
            // different wording.
            val resultText = resources.getQuantityString(
                StringIds.amenities_count,
                count,
                count
            )
            binding.txtResultsCount.text = resultText
        }
    }

    private fun checkAllChips(checked: Boolean?) {
        // Only true acts. False or null leaves the chips as they are, and an empty group is
        // skipped.
        if (checked == true && binding.chipGroupCategories.childCount > 0) {
            binding.chipGroupCategories.children.forEach {
                (it as Chip).isChecked = true
            }
        }
    }

    private fun uncheckAllChips(checked: Boolean?) {
        // Each chip that was checked fires its listener, so the view model gets one
        // setCategorySelected(id, false) per such chip.
        if (checked == true && binding.chipGroupCategories.childCount > 0) {
            binding.chipGroupCategories.children.forEach {
                (it as Chip).isChecked = false
            }
        }
    }
}

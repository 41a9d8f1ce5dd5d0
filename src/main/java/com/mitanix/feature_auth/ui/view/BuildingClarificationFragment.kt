/*
 * Drives a three-level company, building and floor picker from lists held by the view model. Each
 * observed list rebuilds its spinner with a placeholder at position 0. When at least one real
 * entry exists, the spinner preselects it and is locked or hidden depending on how many choices
 * there are. Selections go back to the view model as raw adapter positions, so position n means
 * the n-th entry of the list and 0 means the placeholder. On view creation, the initial state is
 * set first, then the listeners, then the observers.
 */
package com.mitanix.feature_auth.ui.view

import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.ArrayAdapter
import com.mitanix.baseapp.domain.entity.CompanyDetail
import com.mitanix.baseapp.domain.entity.Location
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.feature_auth.ui.viewmodel.BuildingClarificationViewModel
import app.auth.databinding.BuildingClarificationBinding
import app.ext.android.hide as hide2
import app.ext.android.show as show2
import org.jetbrains.anko.sdk27.coroutines.onItemSelectedListener
import eu.dralania.swp.aota1185.R.layout as FeatureAuthBR
import eu.dralania.swp.aota1185.R.string as Strings

internal class BuildingClarificationFragment : BaseSwpFragment<BuildingClarificationBinding, BuildingClarificationViewModel>(
    BuildingClarificationViewModel::class,
    FeatureAuthBR.building_clarification_fragment
) {
    override val screenName = "Registration_FloorPicker"

    /**
     * Positions are passed unchanged, counting the placeholder as 0; for example, choosing the
     * second building reports 2.
     */
    private fun setupListeners() {
        binding.spinnerCompany.onItemSelectedListener { onItemSelected { _, _, position, _ -> viewModel.selectCompany(position) } }
        binding.spinnerBuilding.onItemSelectedListener { onItemSelected { _, _, position, _ -> viewModel.selectBuilding(position) } }
        binding.spinnerFloor.onItemSelectedListener { onItemSelected { _, _, position, _ -> viewModel.selectFloor(position) } }
    }

    private fun observeViewModel() {
        // Each emission replaces the spinner's adapter, so the earlier selection is dropped and
        // set again by the update method.
        viewModel.companies.observe(viewLifecycleOwner) { companies ->
            updateCompanySpinner(companies)
        }

        viewModel.buildings.observe(viewLifecycleOwner) { buildings ->
            updateBuildingSpinner(buildings)
        }

        viewModel.floors.observe(viewLifecycleOwner) { floors ->
            updateFloorSpinner(floors)
        }
    }

    private fun updateBuildingSpinner(buildings: List<Location>?) {
        // Number of distinct location ids over all companies; a single one hides the building picker
        val companyCount = viewModel.companies.value?.flatMap { it.locations.orEmpty() }?.map { it.id }?.toSet()?.size
        val items = mutableListOf(getString(Strings.spinner_placeholder)).apply {
            addAll(buildings.orEmpty().map { it.name })
        }

        binding.spinnerBuilding.adapter = ArrayAdapter(requireContext(), FeatureAuthBR.spinner_item, items)
        binding.spinnerBuilding.isEnabled = true

        // Items are the placeholder plus the names, so two buildings give three items and keep the
        // picker enabled. A companies value that is null gives a null count, which never equals 1.
        if (items.size >= 2) {
            binding.spinnerBuilding.setSelection(1)
            // With a single distinct location id, the first building is both preselected and
            // reported, and the picker and its title are hidden.
            if (companyCount == 1){
                viewModel.selectBuilding(1)
                binding.spinnerBuilding.isEnabled = false
                binding.spinnerBuilding.hide2()
                binding.txtBuildingTitle.hide2()
            }else if (items.size == 2) {
                viewModel.selectBuilding(1)
                binding.spinnerBuilding.isEnabled = false
                binding.spinnerBuilding.show2()
                binding.txtBuildingTitle.show2()
            } else {
                binding.spinnerBuilding.isEnabled = true
                binding.spinnerBuilding.show2()
                binding.txtBuildingTitle.show2()
            }
        } else {
            //no items
            viewModel.selectBuilding(0)
            binding.spinnerBuilding.isEnabled = false
            binding.spinnerBuilding.hide2()
            binding.txtBuildingTitle.hide2()
        }
    }

    private fun updateFloorSpinner(floors: List<Location>?) {
        val items = mutableListOf(getString(Strings.spinner_placeholder)).apply {
            addAll(floors.orEmpty().map { it.name })
        }

        binding.spinnerFloor.adapter = ArrayAdapter(requireContext(), FeatureAuthBR.spinner_item, items)
        binding.spinnerFloor.isEnabled = true

        // For example, floors [F1] give two items, so F1 is preselected and shown but disabled;
        // two or more floors leave the spinner enabled.
        if (items.size >= 2) {
            binding.spinnerFloor.setSelection(1)
            binding.spinnerFloor.isEnabled = items.size != 2
            binding.spinnerFloor.show2()
            binding.txtFloorTitle.show2()
        } else {
            //no items
            binding.spinnerFloor.isEnabled = false
            binding.spinnerFloor.hide2()
            binding.txtFloorTitle.hide2()
        }
    }

    private fun updateCompanySpinner(companies: List<CompanyDetail>?) {
        val items = mutableListOf(getString(Strings.spinner_placeholder)).apply {
            addAll(companies.orEmpty().map { it.name })
        }

        binding.spinnerCompany.adapter = ArrayAdapter(requireContext(), FeatureAuthBR.spinner_item, items)
        binding.spinnerCompany.isEnabled = true

        // The company spinner is never hidden; with no companies it stays enabled and shows only
        // the placeholder.
        if (items.size >= 2) {
            binding.spinnerCompany.setSelection(1)
            binding.spinnerCompany.isEnabled = items.size != 2
        }
    }

    private fun setupInitialState() {
        binding.hintText.text = SpannableString(getString(Strings.underlined_hint)).apply {
            // The span runs from 0 to the full length, so the whole hint is underlined.
            setSpan(UnderlineSpan(), 0, length, 0)
        }
        // Building and floor stay locked until their observers receive lists.
        binding.spinnerBuilding.isEnabled = false
        binding.spinnerFloor.isEnabled = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the observers are attached, so lists delivered later can re-enable the
        // spinners.
        setupInitialState()
        setupListeners()
        observeViewModel()
    }
}

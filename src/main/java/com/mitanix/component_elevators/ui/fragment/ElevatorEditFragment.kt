/*
 * Shows the favourite floors with a FEATURE adapter, where tapping a row's icon saves that floor
 * through the view model. Each new favoriteFloors value replaces the shown list.
 */
package com.mitanix.component_elevators.ui.fragment

import android.os.Bundle
import android.view.View
import app.res.constants.ComponentLayouts
import com.mitanix.component_elevators.domain.entity.ElevatorFloor
import com.mitanix.component_elevators.ui.adapter.ElevatorAdapter
import com.mitanix.component_elevators.ui.viewmodel.ElevatorEditViewModel
import elevators.databinding.ElevatorEditBindingBase

class ElevatorEditFragment : BaseElevatorFragment<ElevatorEditBindingBase, ElevatorEditViewModel>(ElevatorEditViewModel::class, ComponentLayouts.FRAGMENT_ELEVATOR_EDIT) {
    private var title: String? = null

    /**
     * observers
     */

    private fun updateAdapterItems(list: List<ElevatorFloor>) {
        // The cast holds because onViewCreated installs an ElevatorAdapter before observing
        // starts.
        binding.recyclerView.adapter.let { it as ElevatorAdapter }.submitList(list)
        binding.recyclerView.adapter.let { it as ElevatorAdapter }.notifyDataSetChanged()
    }

    fun observeFloors() {
        viewModel.favoriteFloors.observe(viewLifecycleOwner, ::updateAdapterItems)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is set before observeFloors, so every list the observer delivers finds it in
        // place.
        binding.recyclerView.adapter = ElevatorAdapter(ElevatorAdapter.ElevatorAdapterType.FEATURE) {
            viewModel.saveFloor(it)
        }

        setupToolbar()
        observeFloors()
    }

    override val screenName: String? get() = title
}

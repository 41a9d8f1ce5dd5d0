/*
 * Shows floors in two lists, all floors and recent floors, but only while the Bluetooth, location
 * and elevator indicators in the view model are all ON; otherwise an error panel names the first
 * missing condition. Each indicator change recomputes that choice from all three values. A floor
 * tap shows a toast and posts the floor as the selected one. A Bluetooth state receiver held by
 * the view model is registered on resume and unregistered on pause.
 */
package com.mitanix.component_elevators.ui.fragment

import android.bluetooth.BluetoothAdapter
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import app.ext.android.ViewUtils
import app.res.constants.ColorIds
import app.res.constants.ComponentIds
import app.res.constants.ComponentLayouts
import eu.dralania.swp.aota1185.R.string as ComponentStrings
import com.mitanix.component_elevators.domain.entity.ElevatorFloor
import com.mitanix.component_elevators.ui.adapter.ElevatorAdapter
import com.mitanix.component_elevators.ui.viewmodel.ElevatorListViewModel
import elevators.databinding.ElevatorListBindingBase
import org.jetbrains.anko.textResource

class ElevatorListFragment : BaseElevatorFragment<ElevatorListBindingBase, ElevatorListViewModel>(ElevatorListViewModel::class, ComponentLayouts.FRAGMENT_ELEVATOR_LIST) {
    private var title: String? = null

    /**
     * postValue delivers the floor to selectedFloor observers later on the main thread, not within
     * this call.
     */
    private val onLocationClick: (ElevatorFloor) -> Unit = { elevatorFloor ->
        Toast.makeText(requireContext(), elevatorFloor.name + " " + getString(ComponentStrings.elevator_label_selected), Toast.LENGTH_SHORT).show()
        viewModel.selectedFloor.postValue(elevatorFloor)
    }

    /**
     * observers
     */

    private fun onFirstIndicatorChanged(state: ElevatorListViewModel.IndicatorState) = updateErrorState()
    /**
     * Like the first handler, these ignore their argument and re-read all three indicators, since
     * the error panel depends on their combination.
     */
    private fun onSecondIndicatorChanged(state: ElevatorListViewModel.IndicatorState) = updateErrorState()
    private fun onThirdIndicatorChanged(state: ElevatorListViewModel.IndicatorState) = updateErrorState()

    private fun onFloorsUpdated(list: List<ElevatorFloor>) {
        binding.recyclerView.adapter.let { it as ElevatorAdapter }.submitList(list)
    }

    private fun onHiddenFloorsUpdated(list: List<ElevatorFloor>) {
        binding.secondRecyclerView.adapter.let { it as ElevatorAdapter }.submitList(list)
    }

    // The lists are shown only while all three indicators are on; otherwise the first failing one picks the error text.
    private fun updateErrorState() {
        // A null value, as before an indicator is first set, is not ON, so the error panel stays
        // up until all three report ON.
        if (viewModel.bleIndicatorState.value == ElevatorListViewModel.IndicatorState.ON &&
            viewModel.locationIndicatorState.value == ElevatorListViewModel.IndicatorState.ON &&
            viewModel.elevatorIndicatorState.value == ElevatorListViewModel.IndicatorState.ON
        ) {
            ViewUtils.hide(binding.layoutError)
            ViewUtils.show(binding.mainLayout)
        } else {
            binding.textViewError.textResource =
                when {
                    // Location is checked before Bluetooth and elevator, so with location and
                    // Bluetooth both off, the text asks for the location permission.
                    viewModel.locationIndicatorState.value != ElevatorListViewModel.IndicatorState.ON -> ComponentStrings.elevator_indicator_locationPermissionNotGranted
                    viewModel.bleIndicatorState.value != ElevatorListViewModel.IndicatorState.ON -> ComponentStrings.elevator_indicator_bluetoothOff
                    viewModel.elevatorIndicatorState.value != ElevatorListViewModel.IndicatorState.ON -> ComponentStrings.elevator_indicator_getNearTheElevator
                    else -> ComponentStrings.elevatorConnectionFailed
                }
            ViewUtils.show(binding.layoutError)
            ViewUtils.hide(binding.mainLayout)
        }
    }

    /**
     * allFloors fills the first list and recentFloors the second.
     */
    fun observeViewModel2() {
        viewModel.bleIndicatorState.observe(viewLifecycleOwner, ::onFirstIndicatorChanged)
        viewModel.locationIndicatorState.observe(viewLifecycleOwner, ::onSecondIndicatorChanged)
        viewModel.elevatorIndicatorState.observe(viewLifecycleOwner, ::onThirdIndicatorChanged)
        viewModel.allFloors.observe(viewLifecycleOwner, ::onFloorsUpdated)
        viewModel.recentFloors.observe(viewLifecycleOwner, ::onHiddenFloorsUpdated)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(ColorIds.COLOR_ACCENT, menu)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The floor observers are removed by the base class's onDestroyView, which runs first
        // through super.
        viewModel.bleIndicatorState.removeObservers(viewLifecycleOwner)
        viewModel.locationIndicatorState.removeObservers(viewLifecycleOwner)
        viewModel.elevatorIndicatorState.removeObservers(viewLifecycleOwner)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            ComponentIds.MENU_ITEM_BLE_SERVICE -> {
                viewModel.startBleService()
            }
        }

        // The BLE menu item starts the service and still returns the superclass result.
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // This pairs with the registration in onResume; Android throws if an unregistered receiver
        // is unregistered.
        requireContext().unregisterReceiver(viewModel.bluetoothStateReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Only Bluetooth adapter state changes reach the receiver.
        requireContext().registerReceiver(viewModel.bluetoothStateReceiver, IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Both lists share the same row type and click handler.
        binding.recyclerView.adapter = ElevatorAdapter(ElevatorAdapter.ElevatorAdapterType.STANDARD_BUTTON, onLocationClick)
        binding.secondRecyclerView.adapter = ElevatorAdapter(ElevatorAdapter.ElevatorAdapterType.STANDARD_BUTTON, onLocationClick)

        // The adapters are already in place before refresh and observeViewModel2, so the casts in
        // the observers find them.
        viewModel.refresh(view.context)

        setupToolbar()
        observeViewModel2()
    }

    override val screenName: String? get() = title
}

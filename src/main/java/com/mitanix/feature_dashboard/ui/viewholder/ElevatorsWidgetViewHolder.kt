/*
 * Drives the elevator dashboard card. bind registers the view model's Bluetooth state receiver,
 * refreshes the view model, wires up the card, switch and floor list, and then starts observing
 * five LiveData streams. release removes the receiver and the observers again. Each indicator
 * update re-reads all three indicator states to choose between the connected and disconnected
 * layouts, then restyles its own TextView. Observing, registering and unregistering all use
 * itemView.context, which must be a LifecycleOwner or the casts throw.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.Manifest
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.Widget
import app.dashboard.WidgetItem
import com.google.android.material.card.MaterialCardView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.mitanix.component_elevators.domain.entity.ElevatorFloor
import com.mitanix.component_elevators.ui.adapter.ElevatorAdapter
import com.mitanix.component_elevators.ui.viewmodel.ElevatorListViewModel
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.koin.core.component.inject
import app.ext.android.ViewUtils

class ElevatorsWidgetViewHolder(
    private val locationPermission: ActivityResultLauncher<Array<String>>,
    item: View,
    private val onActionClickListener: WidgetAdapter.WidgetActionListener,
    private val outerRecycledViewPool: RecyclerView.RecycledViewPool
) : WidgetViewHolder<WidgetItem>(item) {

    /**
     * The view model is looked up from Koin lazily, so the lookup first happens in bind or
     * release.
     */
    private val viewModel by inject<ElevatorListViewModel>()

    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val bluetoothSwitch: SwitchMaterial = itemView.findViewById(R.id.bluetooth_switch)
    private val floorList: RecyclerView = itemView.findViewById(R.id.floor_list)
    private val connectedLayout: LinearLayout = itemView.findViewById(R.id.connected_layout)
    private val disconnectedLayout: LinearLayout = itemView.findViewById(R.id.disconnected_layout)
    private val cardView: MaterialCardView = itemView.findViewById(R.id.card_view)

    /**
     * removeObservers(owner) drops every observer this LifecycleOwner holds on the five streams,
     * not just the ones this holder added. This mirrors observeModels.
     */
    private fun unobserveModels() {
        viewModel.bleIndicatorState.removeObservers(itemView.context as LifecycleOwner)
        viewModel.locationIndicatorState.removeObservers(itemView.context as LifecycleOwner)
        viewModel.elevatorIndicatorState.removeObservers(itemView.context as LifecycleOwner)
        viewModel.elevatorsEnabled.removeObservers(itemView.context as LifecycleOwner)
        viewModel.allFloors.removeObservers(itemView.context as LifecycleOwner)
    }

    /**
     * LiveData delivers its current value when an observer becomes active, so the views are filled
     * in soon after bind.
     */
    private fun observeModels() {
        viewModel.bleIndicatorState.observe(itemView.context as LifecycleOwner) {
            onBluetoothStateChanged(it)
        }

        viewModel.locationIndicatorState.observe(itemView.context as LifecycleOwner) {
            onLocationStateChanged(it)
        }

        viewModel.elevatorIndicatorState.observe(itemView.context as LifecycleOwner) {
            onNearElevatorChanged(it)
        }

        viewModel.elevatorsEnabled.observe(itemView.context as LifecycleOwner) {
            updateSwitch(it)
        }

        viewModel.allFloors.observe(itemView.context as LifecycleOwner) {
            updateFloorList(it)
        }
    }

    private fun onBluetoothStateChanged(state: ElevatorListViewModel.IndicatorState) {
        // Only an OFF state gets a tap action, which opens the system Bluetooth settings. Any
        // other state passes null, and updateIndicator then makes the indicator non-clickable.
        val onFail = if (state == ElevatorListViewModel.IndicatorState.OFF) {
            {
                itemView.context.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
            }
        } else null

        updateIndicator(
            R.id.bluetooth_widget_view,
            state,
            itemView.context.getString(R.string.elevator_indicator_bluetoothOn),
            itemView.context.getString(R.string.elevator_indicator_bluetoothOff),
            onClick = onFail
        )
    }

    private fun onLocationStateChanged(state: ElevatorListViewModel.IndicatorState) {
        // When OFF, a tap requests coarse and fine location through the launcher passed into the
        // constructor.
        val onFail = if (state == ElevatorListViewModel.IndicatorState.OFF) {
            {
                locationPermission.launch(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))
            }
        } else null

        updateIndicator(
            R.id.location_widget_view,
            state,
            itemView.context.getString(R.string.elevator_indicator_locationPermissionGranted),
            itemView.context.getString(R.string.elevator_indicator_locationPermissionNotGranted),
            onClick = onFail
        )
    }

    /**
     * The proximity indicator never gets a tap action, so it always takes the non-clickable branch
     * with the muted text colour.
     */
    private fun onNearElevatorChanged(state: ElevatorListViewModel.IndicatorState) {
        updateIndicator(
            R.id.elevator_widget_view,
            state,
            itemView.context.getString(R.string.elevator_indicator_youAreNearTheElevator),
            itemView.context.getString(R.string.elevator_indicator_getNearTheElevator),
            onClick = null
        )
    }

    private fun updateSwitch(enabled: Boolean) {
        bluetoothSwitch.isChecked = enabled
    }

    private fun updateFloorList(floors: List<ElevatorFloor>) {
        var floors = floors
        // This cast relies on bind having installed an ElevatorAdapter before observeModels starts
        // delivering floors.
        val adapter = floorList.adapter as ElevatorAdapter
        // For example, one floor becomes [floor, other] and an empty list becomes [other]. Three
        // or more floors are submitted unchanged, with no other entry. The click handler in bind
        // checks for the -1 id.
        if(floors.size <= 2){
            // Short lists get an extra "other" entry with id -1
            floors = floors.take(2).toMutableList()
            floors.add(ElevatorFloor(-1, itemView.context.getString(R.string.elevator_action_other), arrayOf()))
        }
        adapter.submitList(floors)
    }

    private fun updateIndicator(@IdRes id: Int, state: ElevatorListViewModel.IndicatorState, onText: String, offText: String, onClick: (() -> Unit)?) {
        val viewModel = viewModel
        // The connected layout shows only when Bluetooth, location and proximity are all ON. These
        // values come from the view model, not from the state argument, so any single indicator
        // update re-evaluates the whole card.
        if (viewModel.bleIndicatorState.value == ElevatorListViewModel.IndicatorState.ON && viewModel.locationIndicatorState.value == ElevatorListViewModel.IndicatorState.ON && viewModel.elevatorIndicatorState.value == ElevatorListViewModel.IndicatorState.ON) {
            ViewUtils.show(connectedLayout)
            ViewUtils.hide(disconnectedLayout)
        } else {
            ViewUtils.hide(connectedLayout)
            ViewUtils.show(disconnectedLayout)
        }

        // If the layout has no view with this id, the method stops here. A match that is not a
        // TextView is left untouched.
        val view = itemView.findViewById<View>(id) ?: return
        (view as? TextView)?.let {
            it.setCompoundDrawablesRelativeWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    it.context, if (state == ElevatorListViewModel.IndicatorState.ON) R.drawable.ic_check_circle_dim_12dp else R.drawable.ic_alert_round_12dp
                ), null, null, null
            )
            it.text = if (state == ElevatorListViewModel.IndicatorState.ON) onText else offText
            if (onClick != null) {
                it.also {
                    it.isClickable = true
                    it.isFocusable = true
                    it.setOnClickListener { onClick() }
                    val outValue = TypedValue()
                    // Resolves the theme's selectable background so that a tappable indicator
                    // shows the standard touch feedback.
                    it.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
                    it.setBackgroundResource(outValue.resourceId)
                }
            } else {
                it.also {
                    it.isClickable = false
                    it.isFocusable = false
                    it.setOnClickListener(null)
                    it.setTextColor(ContextCompat.getColor(it.context, R.color.snowfallRoofSnowLight))
                }
            }
        }
    }

    override fun bind(
        widget: Widget,
        data: List<WidgetItem>,
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit
    ) {
        // The receiver is registered on every bind and unregistered in release. The filter limits
        // it to Bluetooth adapter state changes.
        itemView.context.registerReceiver(viewModel.bluetoothStateReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        viewModel.refresh(itemView.context)
        titleView.setText(R.string.elevator_widget_title)
        cardView.onClick { onActionClickListener.onAllBlocksOpened() }
        // User toggles go to the view model, and updateSwitch writes the observed value back onto
        // the switch.
        bluetoothSwitch.onCheckedChange { _, isChecked -> viewModel.setElevatorsEnabled(isChecked) }
        floorList.adapter = ElevatorAdapter(ElevatorAdapter.ElevatorAdapterType.STANDARD) {
            // A floor with a non-negative id calls callElevator with the selected floor and the
            // tapped one. The synthetic -1 entry opens all blocks, the same as tapping the card.
            if(it.id > -1L) {
                viewModel.callElevator(viewModel.selectedFloor.value!!, it)
            } else {
                onActionClickListener.onAllBlocksOpened()
            }
        }
        // Sharing the outer pool lets the nested floor rows reuse view holders across widgets.
        floorList.setRecycledViewPool(outerRecycledViewPool)
        observeModels()
    }

    override fun release() {
        // Both exceptions are swallowed so that release can run when nothing was registered.
        // unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered.
        try {
            itemView.context.unregisterReceiver(viewModel.bluetoothStateReceiver)
            unobserveModels()
        } catch (e: IllegalArgumentException) {
        } catch (e: UninitializedPropertyAccessException) { }
    }
}

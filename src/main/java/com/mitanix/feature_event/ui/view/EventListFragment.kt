/*
 * Lists events of one EventListType on top of BaseSwpListFragment, declaring offline support with
 * the ONLY_OFFLINE_SCREEN screen type and EVENT module type for the base class. The adapter is
 * built lazily from the view model's list type name, and each item tap goes straight to
 * viewModel.openEventDetail with the event, name, adapter position and navigator extras.
 * newInstance stores the list type as a string argument under the key eventListType.
 */
package com.mitanix.feature_event.ui.view

import event.EventListAdapter
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.baseapp.ui.view.fragment.BaseSwpListFragment
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView
import com.mitanix.component_event.domain.entity.Event
import com.mitanix.component_event.domain.entity.EventListType
import com.mitanix.feature_event.ui.viewmodel.EventListViewModel
import app.ui.binding.OfflineScreenBaseBinding
import extensions.withArgs
import org.jetbrains.anko.dimen
import eu.dralania.swp.aota1185.R.dimen as Dimens
import eu.dralania.swp.aota1185.R.layout as EventDataBindingIds
import eu.dralania.swp.aota1185.R.id as ViewIds

class EventListFragment : BaseSwpListFragment<OfflineScreenBaseBinding, EventListViewModel, Event>(EventListViewModel::class, EventDataBindingIds.fragmentEventList) {

    override var screenName: String? = null

    override val offlineEnabled = true

    override var screenType = OfflineScreenView.ScreenType.ONLY_OFFLINE_SCREEN

    override var moduleType = OfflineScreenModuleType.EVENT

    /**
     * Created once, on first read, so the view model must already be available at that point.
     */
    override val adapter: EventListAdapter by lazy {
        EventListAdapter(viewModel.eventListType.name) {
            // The first argument is the whole Event, passed on unchanged despite its name.
            eventId: Event, name: String?, adapterPosition: Int, extras: FragmentNavigator.Extras? -> viewModel.openEventDetail(eventId, name, adapterPosition, extras)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the layout has no rvList view or it is not a RecyclerView.
        with(this.view?.findViewById<View>(ViewIds.rvList) as RecyclerView) {
            // Only the top padding is replaced, by the list padding in pixels; the other sides keep
            // their current values.
            setPadding(paddingLeft, requireActivity().dimen(Dimens.listPadding), paddingRight, paddingBottom)
        }
    }

    companion object {
        /**
         * The type is stored as its toString text, so whatever reads the eventListType argument
         * gets a String, not the type itself.
         */
        fun newInstance(eventListType: EventListType) = EventListFragment().withArgs("eventListType" to eventListType.toString())
    }
}

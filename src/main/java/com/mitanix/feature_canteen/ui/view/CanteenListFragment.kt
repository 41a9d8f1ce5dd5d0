/*
 * Shows the canteen list under a toolbar. It hands the base fragment the list ViewModel class and
 * the viewModel binding id, turns on offline mode, and builds an adapter that passes every card
 * tap back to the ViewModel.
 */
package com.mitanix.feature_canteen.ui.view

import canteen.ui.CanteenAdapter
import canteenbinding.CanteenListFragmentBinding as ForumDetailBinding
import eu.dralania.swp.aota1185.R.layout as CanteenDataBindingIds
import eu.dralania.swp.aota1185.R.string as StringRes
import com.mitanix.baseapp.ui.view.fragment.BaseSwpListToolbarFragment
import com.mitanix.component_canteen.domain.entity.Canteen
import com.mitanix.feature_canteen.ui.viewmodel.CanteenListViewModel

/**
 * A fragment representing a list of canteens.
 */
class CanteenListFragment : BaseSwpListToolbarFragment<ForumDetailBinding, CanteenListViewModel, Canteen>(
    CanteenListViewModel::class,
    CanteenDataBindingIds.viewModel
) {
    override val screenName: String = "Restaurants_RestaurantsList"
    override val titleResId: Int = StringRes.canteenListTitle
    /**
     * The adapter is built lazily, on first access, and the click callback is set once at that
     * point.
     */
    override val adapter by lazy {
        CanteenAdapter().apply {
            // All four callback values go unchanged to onCanteenTapped, which sends the analytics
            // event and then opens the canteen's detail.
            setItemClickCallback { canteen, ownerFields, datasetSize, extras -> viewModel.onCanteenTapped(canteen, ownerFields, datasetSize, extras) }
        }
    }
    override val offlineEnabled: Boolean get() = true
}

package com.mitanix.feature_canteen.ui.viewmodel

import androidx.navigation.fragment.FragmentNavigator
import canteen.CanteenNavigator as Tracker
import com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel
import com.mitanix.component_canteen.data.repository.CanteenListRepository
import com.mitanix.component_canteen.domain.entity.Canteen
import org.koin.core.component.inject

/**
 * The ViewModel used in [com.mitanix.feature_canteen.ui.view.CanteenListFragment].
 */
class CanteenListViewModel : BaseSwpListFragmentViewModel<CanteenListRepository>() {
	override val screenName: String? = "ContentEvents"

	private val tracker by inject<Tracker>()

	/**
	 * The list repository comes from Koin; the refresh and load-more action names label those
	 * events in analytics.
	 */
	override val repository by inject<CanteenListRepository>()
	override val refreshActionName = "RefreshSwiped"
	override val loadMoreActionName = "MoreLoad"
	override val analyticsContext: String = "restaurant"

	/**
	 * Tracks a tap on a canteen card and opens its detail.
	 *
	 * @param canteen the canteen that has been tapped.
	 */
	fun onCanteenTapped(canteen: Canteen, ownerFields: String?, datasetSize: Int, extras: FragmentNavigator.Extras?) {
		// The tap is tracked before navigation, with the canteen id as a string.
		sendAnalytics(context = "restaurant", id = "${canteen.id}", action = "CardTap")
		tracker.openCanteenItem(canteen.id, ownerFields, datasetSize, extras)
	}
}

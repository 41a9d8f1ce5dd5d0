/*
 * Shows the list of places under a toolbar titled with retailersTitle, handing a
 * RetailerListAdapter to the base class as its footer-progress adapter. Tapping an item forwards
 * the place, transition name, position and navigator extras to the view model's navigateToPlace.
 */
package com.mitanix.feature_about.ui.view

import androidx.navigation.fragment.FragmentNavigator
import app.about.databinding.OfflineScreenListBinding
import com.mitanix.baseapp.ui.adapter.FooterProgressAdapter
import com.mitanix.baseapp.ui.view.fragment.BaseSwpListToolbarFragment
import com.mitanix.evmedex.domain.entity.Place
import com.mitanix.feature_about.ui.adapter.RetailerListAdapter
import com.mitanix.feature_about.ui.viewmodel.RetailerListViewModel
import eu.dralania.swp.aota1185.R.layout as FeatureAboutBR
import eu.dralania.swp.aota1185.R.string as StringIds

class RetailerListFragment : BaseSwpListToolbarFragment<OfflineScreenListBinding, RetailerListViewModel, Place>(
  RetailerListViewModel::class,
  FeatureAboutBR.retailer_list_fragment
) {
	
	override val screenName = "About_Places"
	override val titleResId: Int? = StringIds.retailersTitle
	
	/**
	 * Lazy, so one adapter is built per fragment instance and its click callback is set only once.
	 */
	private val listAdapter by lazy {
		RetailerListAdapter().apply {
			setItemClickCallback { place: Place, transitionName: String?, position: Int, extras: FragmentNavigator.Extras? -> viewModel.navigateToPlace(place, transitionName, position, extras) }
		}
	}
	
	/**
	 * Each read returns the same lazily built adapter.
	 */
	override val adapter: FooterProgressAdapter<Place> get() = listAdapter
	
}

/*
 * Lists companies for the view model's location, leaving loading and offline handling to the base
 * list fragment, which is configured by the overrides here. The adapter is created lazily from
 * locationId and forwards every item tap with its type, position and extras to the view model.
 * After the base view setup, the list gets extra top padding.
 */
package com.mitanix.feature_neighbours.ui.view

import android.os.Bundle
import android.view.View
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.baseapp.domain.entity.Company
import com.mitanix.baseapp.ui.view.fragment.BaseSwpListFragment
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView
import com.mitanix.feature_neighbours.ui.viewmodel.NeighbourListViewModel
import eu.dralania.swp.aota1185.R.dimen as Dimens
import eu.dralania.swp.aota1185.R.id as ViewIds
import eu.dralania.swp.aota1185.R.layout as Layouts
import com.mitanix.feature_neighbours.databinding.FragmentNeighbourListBinding as ForumDetailBinding
import ui.adapter.CompanyAdapter as CompanyListAdapter
import org.jetbrains.anko.dimen

class NeighbourListFragment :
        BaseSwpListFragment<ForumDetailBinding, NeighbourListViewModel, Company>(
                NeighbourListViewModel::class,
                Layouts.fragmentNeighbourList) {

     override val screenName: String? = null
     override val offlineEnabled: Boolean = true

     override val moduleType: OfflineScreenModuleType = OfflineScreenModuleType.EVENT



     /**
      * Lazy, so one adapter lives for the fragment instance and is reused when the view is
      * recreated; viewModel must be available at first access.
      */
     private val listAdapter by lazy {
         CompanyListAdapter(viewModel.locationId.toString())
                 .apply {
                     setItemClickCallback { company, type, position, extras ->
                         viewModel.onCompanyTap(company, type, position, extras)
                     }
                 }
     }

     override val adapter: CompanyListAdapter get() = listAdapter
     override val screenType = OfflineScreenView.ScreenType.ONLY_OFFLINE_SCREEN

     override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
          super.onViewCreated(view, savedInstanceState)
          (this.view?.findViewById<View>(ViewIds.rvList) as RecyclerView).apply {
               // Only the top padding changes; Anko dimen gives the size in pixels, and the cast
               // throws if the layout lacks rvList.
               updatePadding(top = requireActivity().dimen(Dimens.listTopPadding))
          }
     }
}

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
import res.Dimens
import res.ViewIds
import res.Layouts
import databinding.ForumDetailBinding
import adapter.CompanyListAdapter
import org.jetbrains.anko.dimen

class NeighbourListFragment :
        BaseSwpListFragment<ForumDetailBinding, NeighbourListViewModel, Company>(
                NeighbourListViewModel::class,
                Layouts.fragmentNeighbourList) {

     /**
      * A null screen name is passed to the base class as is.
      */
     override val screenName: String? = null
     override val offlineEnabled: Boolean = true

     override val moduleType: OfflineScreenModuleType = OfflineScreenModuleType.EVENT



     private val listAdapter by lazy {
         // The location id is read once, on first access. A later change of location does not
         // reach this adapter.
         CompanyListAdapter(viewModel.getLocationId().toString())
                 .apply {
                     // Item actions are forwarded unchanged to the view model. The adapter decides
                     // the type, position and extras.
                     onItemAction = { company, type, position, extras ->
                         viewModel.onCompanyTap(company, type, position, extras)
                     }
                 }
     }

     override val adapter: CompanyListAdapter get() = listAdapter
     override val screenType = OfflineScreenView.ScreenType.ONLY_OFFLINE_SCREEN

     override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
          super.onViewCreated(view, savedInstanceState)
          (this.view?.findViewById<View>(ViewIds.recyclerView) as RecyclerView).apply {
               // Only the top padding is replaced. It is reapplied on each view creation, so it
               // does not accumulate.
               updatePadding(top = requireActivity().dimen(Dimens.listTopPadding))
          }
     }
}

/*
 * Binds the ACCESS layout to an AccessViewModel through the base toolbar fragment, with no toolbar
 * title.
 */
package com.mitanix.feature_access.ui.view

import com.mitanix.baseapp.ui.view.fragment.BaseSwpToolbarFragment
import com.mitanix.feature_access.ui.viewmodel.AccessViewModel
import resources.FeatureAccessBR
import resources.LayoutIds
import databinding.AccessBinding

internal class AccessFragment : BaseSwpToolbarFragment<AccessBinding, AccessViewModel>(
    AccessViewModel::class,
    FeatureAccessBR.viewModel
) {
    override val toolbarTitle: String? = null
    override val layoutResId: Int = LayoutIds.ACCESS
}

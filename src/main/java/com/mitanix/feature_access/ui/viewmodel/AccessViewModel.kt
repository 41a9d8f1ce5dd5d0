/*
 * Base fragment view model whose only addition is an AccessService injected lazily through Koin.
 */
package com.mitanix.feature_access.ui.viewmodel

import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import org.koin.core.component.inject
import access.AccessService

class AccessViewModel : BaseFragmentViewModel() {
    private val accessService by inject<AccessService>()
}

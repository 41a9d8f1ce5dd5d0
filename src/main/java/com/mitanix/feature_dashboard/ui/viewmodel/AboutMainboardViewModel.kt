/*
 * Fragment view model that reports its private title field as the screen name.
 */
package com.mitanix.feature_dashboard.ui.viewmodel

import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel

class AboutMainboardViewModel : BaseSwpFragmentViewModel() {
    private var title: String? = null

    override val screenName: String? get() {
        return title
    }
}

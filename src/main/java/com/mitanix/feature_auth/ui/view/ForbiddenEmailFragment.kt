package com.mitanix.feature_auth.ui.view

import app.auth.databinding.ForbiddenEmailBinding
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.feature_auth.ui.viewmodel.ForbiddenEmailViewModel
import res.ids.FeatureAuthBR

/**
 * Screen with no behaviour of its own beyond its layout, view model and analytics screen name.
 */
internal class ForbiddenEmailFragment :
    BaseSwpFragment<ForbiddenEmailBinding, ForbiddenEmailViewModel>(
        ForbiddenEmailViewModel::class,
        FeatureAuthBR.FORBIDDEN_EMAIL
    ) {
    /**
     * Screen name reported for this registration step.
     */
    override fun getScreenName() = "Registration_ForbiddenMail"
}

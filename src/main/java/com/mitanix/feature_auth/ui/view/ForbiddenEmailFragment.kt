/*
 * Provides the forbidden-email screen: the base fragment binds its layout to
 * ForbiddenEmailViewModel, and this class only adds the screen name.
 */
package com.mitanix.feature_auth.ui.view

import app.auth.databinding.ForbiddenEmailBinding
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.feature_auth.ui.viewmodel.ForbiddenEmailViewModel
import eu.dralania.swp.aota1185.R.layout as FeatureAuthBR

internal class ForbiddenEmailFragment :
    BaseSwpFragment<ForbiddenEmailBinding, ForbiddenEmailViewModel>(
        ForbiddenEmailViewModel::class,
        FeatureAuthBR.forbidden_email_fragment
    ) {
    override val screenName = "Registration_ForbiddenMail"
}

/*
 * Declares the screen shown after sign-up, with no behavior of its own beyond the base fragment,
 * its view model, its layout and the screen name it reports.
 */
package com.mitanix.feature_auth.ui.view

import app.auth.databinding.SignUpSuccessBindingBase
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.feature_auth.ui.viewmodel.SignUpSuccessViewModel
import eu.dralania.swp.aota1185.R.layout as FeatureAuthBR

class SignUpSuccessFragment : BaseSwpFragment<SignUpSuccessBindingBase, SignUpSuccessViewModel>(
    SignUpSuccessViewModel::class,
    FeatureAuthBR.sign_up_success_fragment

) {
    override val screenName: String
        get() = "Registration_VerificationRequestSent"

}

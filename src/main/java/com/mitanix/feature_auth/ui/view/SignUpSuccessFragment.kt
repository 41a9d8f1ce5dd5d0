package com.mitanix.feature_auth.ui.view

import app.auth.databinding.SignUpSuccessBindingBase
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.feature_auth.ui.viewmodel.SignUpSuccessViewModel
import res.ids.FeatureAuthBR

/**
 * Confirmation screen after sign-up. It only supplies its view model, layout and screen name to
 * the base fragment.
 */
class SignUpSuccessFragment : BaseSwpFragment<SignUpSuccessBindingBase, SignUpSuccessViewModel>(
    viewModelClass = SignUpSuccessViewModel::class,
    layoutId = FeatureAuthBR.signUpSuccessBindingBase

) {
    override val screenName: String
        get() = "Registration_VerificationRequestSent"

}

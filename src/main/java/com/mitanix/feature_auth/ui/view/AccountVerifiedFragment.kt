package com.mitanix.feature_auth.ui.view

import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.feature_auth.ui.viewmodel.AccountVerifiedViewModel
import app.auth.databinding.SignInBinding
import res.ids.FeatureAuthBR

/**
 * Shows the account_verified screen with the SignInBinding layout; screenName gives the name this
 * screen reports.
 */
class AccountVerifiedFragment : BaseSwpFragment<SignInBinding, AccountVerifiedViewModel>(
    AccountVerifiedViewModel::class,
    FeatureAuthBR.account_verified
) {
    override val screenName = "Registration_VerificationConfirmed"
}

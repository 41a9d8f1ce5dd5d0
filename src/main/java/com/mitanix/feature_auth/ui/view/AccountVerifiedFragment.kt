/*
 * Binds the account-verified screen to its view model and layout, and reports it under a fixed
 * analytics screen name.
 */
package com.mitanix.feature_auth.ui.view

import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.feature_auth.ui.viewmodel.AccountVerifiedViewModel
import app.auth.databinding.AccountVerifiedBinding
import eu.dralania.swp.aota1185.R.layout as FeatureAuthBR

internal class AccountVerifiedFragment : BaseSwpFragment<AccountVerifiedBinding, AccountVerifiedViewModel>(
    AccountVerifiedViewModel::class,
    FeatureAuthBR.account_verified_fragment
) {
    override val screenName = "Registration_VerificationConfirmed"
}

package com.mitanix.feature_auth.ui.viewmodel

import androidx.lifecycle.ViewModel

/**
 * The password screens' view model, registered in viewModelModule with the phone number its screen
 * was opened for.
 */
class ForgotPasswordViewModel(val phone: String) : ViewModel()

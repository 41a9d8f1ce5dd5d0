/*
 * Shows a user profile parsed from a JSON string in the fragment arguments, and derives whether
 * contact details exist and whether that user shares the signed-in user's company.
 */
package com.mitanix.feature_profile.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.util.ifBothNotNull
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import navigation.ReservationManager
import org.koin.core.component.inject

class ProfileViewModel(override val arguments: Bundle?): BaseSwpFragmentViewModel() {

    override val screenName: String? = null
    private val profileRepository: ReservationManager by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()
    val profile: MutableLiveData<User> = MutableLiveData<User>().also {
        val adapter: JsonAdapter<User> = Moshi.Builder().build().adapter(User::class.java)
        // A null Bundle or a missing "profileJson" key throws while the view model is built, and a
        // JSON null leaves the value null.
        it.value = adapter.fromJson(arguments?.getString("profileJson") ?: throw Exception())
    }
    private fun hasContactInfo(user: User?) =
        if (user?.email != null) !(user?.email.isNullOrEmpty() || user?.name.isNullOrEmpty()) else false
    val contactInfoAvailable: LiveData<Boolean> =
        Transformations.map(profile) { hasContactInfo(it) }

    fun isUserFromTheSameCompany(): Boolean {
        // Gives false when either company id is missing, because the null result falls through the
        // elvis operator.
        return ifBothNotNull(
            signedInUserRepository.entityLiveData.value?.company?.id,
            profile.value?.company?.id
        ) { signedUserCompanyId, userCompanyId ->
            signedUserCompanyId == userCompanyId
        } ?: false
    }


    fun refreshCompanyData() {
        // Does nothing unless the shown profile has a company id.
        profile.value?.company?.id?.let { profileRepository.refreshCompany(it) }
    }


}

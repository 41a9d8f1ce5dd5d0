/*
 * Exposes the signed-in user's profile, settings and app state to a profile screen as LiveData
 * taken straight from repositories, and runs the profile-photo upload and sign-out use cases. An
 * uploaded photo is stored in photoLiveData only after the upload reports success, and
 * avatarLiveData combines it with the user's stored image. Construction resets the photo use case
 * and registers the profile-edit use case's loading state with the base progress tracking, so both
 * happen before any caller can act.
 */
package com.mitanix.feature_profile.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.domain.usecase.SignOutUseCase
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.component_settings.domain.entity.Settings
import com.mitanix.component_reservation.data.repository.MyReservationListRepository
import com.mitanix.feature_profile.domain.EditProfilePhotoUseCase
import com.mitanix.feature_profile.domain.EditProfileUseCase
import navigation.ReservationManager
import org.koin.core.component.inject

class MyProfileViewModel : BaseFragmentViewModel() {
    private val reservationManager: ReservationManager by inject()
    private val signOutUseCase: SignOutUseCase by inject()
    private val editProfilePhotoUseCase: EditProfilePhotoUseCase by inject()
    private val editProfileUseCase: EditProfileUseCase by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()
    private val appStateRepository: AppStateRepository by inject()
    private val settingsRepository: SettingsRepository by inject()
    private val myReservationListRepository: MyReservationListRepository by inject()

    val settingsLiveData: LiveData<Settings> = settingsRepository.entityLiveData
    val userLiveData: LiveData<User> = signedInUserRepository.entityLiveData
    /**
     * Holds only the URI of the last photo whose upload succeeded; while it is empty the avatar
     * mapping falls back to the user's stored image, and because that mapping runs on each
     * userLiveData emission it reads whatever this holds at that moment.
     */
    val photoLiveData = MutableLiveData<Image>()
    // a freshly uploaded photo takes precedence over the user's stored image
    val avatarLiveData: LiveData<Image?> = Transformations.map(userLiveData) { user ->
        photoLiveData.value ?: user?.image
    }
    val appStateLiveData: MutableLiveData<AppState> = appStateRepository.entityLiveData

    init {
        // Resets the photo use case when the view model is created, before any changeProfilePhoto
        // call can launch it.
        editProfilePhotoUseCase.reset()
        observeAllProgress(editProfileUseCase.loading)
    }

    fun changeProfilePhoto(photoUri: String) {
        editProfilePhotoUseCase.launch(EditProfilePhotoUseCase.Input(photoUri)) {
            // Failure results are ignored, so photoLiveData keeps the previous photo; postValue
            // lets the callback set the value from any thread.
            if (it is EditProfilePhotoUseCase.Result.Success) {
                photoLiveData.postValue(Image(uri = photoUri))
            }
        }
    }

    fun signOut() {
        signOutUseCase.launch(null) {
            // The reservation manager is notified only after a successful sign-out; a failed
            // sign-out leaves it untouched.
            if (it is SignOutUseCase.SignOutResult.Success) {
                reservationManager.onSignOut()
            }
        }
    }

    fun refresh() {
        // Ends the base class's refreshing state without loading anything.
        stopRefreshing()
    }
}

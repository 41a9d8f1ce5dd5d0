/*
 * Backs a profile-editing screen by exposing the signed-in user, company locations, settings, the
 * elevator pre-call value and the notification category list as LiveData taken directly from
 * injected repositories. It also saves edits through a use case. precallEnabledLiveData combines
 * the user and the settings to decide whether pre-call applies. On save, the selected spinner
 * indexes are resolved against the company's locations, and the pre-call value is sent only when
 * pre-call is enabled. A successful save then sends the notification changes one after another,
 * and each resume asks three repositories to fetch again.
 */
package com.mitanix.feature_profile.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.util.ifBothNotNull
import com.mitanix.baseapp.data.repository.CompanyDetailRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.feature_profile.data.repository.ElevatorPreCallRepository
import com.mitanix.feature_profile.data.repository.NotificationConfigRepository
import com.mitanix.feature_profile.domain.EditProfileUseCase
import com.mitanix.feature_profile.domain.usecase.ChangeNotificationStatusUseCase
import app.profile.model.ListItem
import org.koin.core.component.inject
import eu.dralania.swp.aota1185.R.string as StringRes

class EditMyProfileViewModel : BaseSwpFragmentViewModel() {

    companion object {
        // Pre-call needs both the user permission and the settings feature flag
        private fun isPrecallEnabled(viewModel: EditMyProfileViewModel, user: User?): Boolean {
            val permissions = user?.permissions
            // A null user or null permissions counts as no permission, giving false without
            // reading settings; a null settings value also gives false.
            return if (user == null || permissions == null || !permissions.appElevatorsEnable) {
                false
            } else viewModel.settings.value?.isElevatorsPrecallEnabled == true
        }
    }

    override val screenName: String
        get() = contentEventsTag

    private val contentEventsTag = "ContentEvents"

    /**
     * Koin's inject() is lazy, so each dependency is resolved on first access.
     */
    private val editProfileUseCase: EditProfileUseCase by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()
    private val companyDetailRepository: CompanyDetailRepository by inject()
    private val elevatorPreCallRepository: ElevatorPreCallRepository by inject()
    private val settingsRepository: SettingsRepository by inject()
    private val changeNotificationStatusUseCase: ChangeNotificationStatusUseCase by inject()
    private val notificationConfigRepository: NotificationConfigRepository by inject()

    /**
     * progress is the repository's own itemData object, so writes here are seen by every observer
     * of that repository.
     */
    val progress: MutableLiveData<Boolean?> = elevatorPreCallRepository.itemData
    val notificationPermissions: MutableLiveData<List<ListItem>?> = notificationConfigRepository.listData
    val user = signedInUserRepository.entityLiveData
    val settings = settingsRepository.entityLiveData
    /**
     * These aliases are the same objects as the properties above, not copies.
     */
    val progressLiveData = progress
    val notificationPermissionsLiveData = notificationPermissions
    val settingsLiveData = settings

    /**
     * Recomputed when the user or the settings change.
     */
    val precallEnabledLiveData: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        // The user source passes the new user, while the settings source reads the current
        // user.value. For example, a user with appElevatorsEnable and a settings flag of false
        // gives false, and a later settings update setting the flag to true recomputes the value
        // to true.
        addSource(user) { value = isPrecallEnabled(this@EditMyProfileViewModel, it) }
        addSource(settings) { value = isPrecallEnabled(this@EditMyProfileViewModel, user.value) }
    }

    val userLiveData = user

    val companyDetailLiveData = companyDetailRepository.itemData

    /**
     * The save button's enabled state (the binding's loadingState): an edit turns it on, a saved
     * profile off.
     */
    val hasChanges = loadingState

    /**
     * postValue lets callers on any thread set the value; several posts before the main thread
     * runs keep only the last one.
     */
    fun setProgress(progress: Boolean) {
        this.progress.postValue(progress)
    }

    /** Sends the first of [changes] (a category and whether it is switched off), then the rest once it is answered. */
    private fun onNotificationPermissionChanged(changes: List<Pair<ListItem, Boolean>>) {
        // An empty list ends the chain.
        val (item, disable) = changes.firstOrNull() ?: return
        val next = { onNotificationPermissionChanged(changes.drop(1)) }
        // When ifBothNotNull yields null, this category is skipped and the next change is sent at
        // once.
        ifBothNotNull(signedInUserRepository.currentUserName, item.uuid) { safeUserUuid,
            notificationPermissionUuid ->
            changeNotificationStatusUseCase
                .launch(
                    ChangeNotificationStatusUseCase.Input(
                        safeUserUuid,
                        notificationPermissionUuid,
                        disable
                    )
                ) { result ->
                    when (result) {
                        is ChangeNotificationStatusUseCase.Result.Success -> {
                            postErrorCode(StringRes.notificationSettingsUpdated)
                        }
                        is ChangeNotificationStatusUseCase.Result.ConnectionFailed -> {
                            // After a failed change, the notification list is fetched again.
                            notificationConfigRepository.autoFetch()
                            postErrorCode(StringRes.genericError)
                        }
                        is ChangeNotificationStatusUseCase.Result.Error -> {
                            notificationConfigRepository.autoFetch()
                            // An Error whose exception has no message shows nothing.
                            result.exception.message?.let { message ->
                                postMessage(message)
                            }
                        }
                    }
                    // next() runs for every result, so a failure does not stop the rest. With
                    // three changes where the second fails, the third is still sent.
                    next()
                }
        } ?: next()
    }

    fun onClickUpdateMyProfile(
        firstName: String,
        lastName: String,
        profession: String,
        spinnerOffice: Int,
        spinnerSubOffice: Int,
        notificationPermissions: List<Pair<ListItem, Boolean>>?
    ) {
        // Without a loaded user, the save does nothing and gives no feedback.
        val user = userLiveData.value
        if (user != null) {
            // When pre-call is disabled, null is sent instead of the current progress value.
            val elevatorPreCallProgress =
                if (precallEnabledLiveData.value == true) progressLiveData.value else null
            // getOrNull turns an out-of-range index into a null id. The sub-office is looked up
            // inside the chosen office's own locations, so spinnerOffice 1 and spinnerSubOffice 0
            // give locations[1].locations[0].id.
            editProfileUseCase.launch(
                EditProfileUseCase.Input(
                    user.id,
                    firstName,
                    lastName,
                    profession,
                    companyDetailLiveData.value?.locations?.getOrNull(spinnerOffice)?.id,
                    companyDetailLiveData.value?.locations?.getOrNull(spinnerOffice)?.locations?.getOrNull(
                        spinnerSubOffice
                    )?.id,
                    elevatorPreCallProgress
                )
            ) { result ->
                when (result) {

                    is EditProfileUseCase.Result.Success -> {
                        postErrorCode(StringRes.profileUpdated)
                        loadingState.postValue(false)
                        // Notification changes are sent only after the profile update succeeds, in the
                        // list's order, each once the one before is answered (the use case drops a
                        // launch while one runs); a failed profile save leaves notification settings
                        // untouched.
                        notificationPermissions?.let(::onNotificationPermissionChanged)
                    }
                    is EditProfileUseCase.Result.ErrorMessage -> {
                        // The pre-call repository, whose itemData is progress, is fetched again
                        // after a failed save.
                        elevatorPreCallRepository.autoFetch()
                        postMessage(result.errorMessage)
                    }
                    is EditProfileUseCase.Result.Failed -> {
                        elevatorPreCallRepository.autoFetch()
                        postErrorCode(StringRes.genericError)
                    }
                }
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Fetching on each resume refreshes locations, pre-call state and notification categories
        // whenever the screen returns.
        companyDetailRepository.autoFetch()
        elevatorPreCallRepository.autoFetch()
        notificationConfigRepository.autoFetch()
    }

    init {
        // The loading states of both use cases are passed to the base class's progress handling.
        observeAllProgress(
            editProfileUseCase.loading,
            changeNotificationStatusUseCase.loading
        )
    }
}

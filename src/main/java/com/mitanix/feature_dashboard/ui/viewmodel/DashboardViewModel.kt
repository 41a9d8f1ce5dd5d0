/*
 * Drives a dashboard screen. It exposes the dashboard data, the building image URL and the
 * signed-in user as LiveData, records analytics user properties whenever the user emits, and
 * cancels reservations. Construction and every onResume launch the push-token and user-update use
 * cases and auto-fetch repositories. A successful push-token update fetches the dashboard, a
 * failed one signs out, and user-update results open privacy-policy or terms screens through the
 * InvitationSender.
 */
package com.mitanix.feature_dashboard.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.dashboard.Dashboard
import app.invitation.InvitationSender
import com.mitanix.base.device.extension.bgWork
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.domain.usecase.SignOutUseCase
import com.mitanix.baseapp.domain.utils.DateTimeUtils
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_reservation.data.repository.MyReservationListRepository
import com.mitanix.component_reservation.domain.usecase.DeleteReservationUseCase
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import com.mitanix.feature_dashboard.domain.usecase.UpdatePushTokenUseCase
import com.mitanix.feature_dashboard.domain.usecase.UpdateUserUseCase
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class DashboardViewModel : BaseSwpFragmentViewModel() {

    private val dashboardPresenter: InvitationSender by inject()

    override val screenName: String?
        get() = title

    /**
     * Koin builds this repository with the MAINBOARD dashboard type as its parameter, and its
     * itemData backs dashboardItems.
     */
    private val dashboardRepository: DashboardRepository by inject { parametersOf(DashboardType.MAINBOARD) }

    private val updateUserUseCase: UpdateUserUseCase by inject()

    private val signOutUseCase: SignOutUseCase by inject()
    private val updatePushTokenUseCase: UpdatePushTokenUseCase by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()
    private val settingsRepository: SettingsRepository by inject()
    private val deleteReservationUseCase: DeleteReservationUseCase by inject()

    private val myReservationListRepository: MyReservationListRepository by inject()

    val dashboardItems: LiveData<Dashboard?> = dashboardRepository.itemData
    /**
     * Resolved once when the view model is constructed, not on resume.
     */
    val buildingImage: String = BuildingConfig.getBuildingImageUrl(
        BuildingConfig.BuildingImageType.DASHBOARD
    )

    /**
     * Passes each user through unchanged and logs properties as a side effect. As a mapped
     * LiveData, it only runs and holds a value while user has an active observer.
     */
    private val userLiveData: LiveData<User?> = signedInUserRepository.entityLiveData.map {
        logUserAndPass(it)
    }

    private var title: String? = null

    val user: LiveData<User?>
        get() = userLiveData

    init {
        // Registers the delete use case's loading state with the base class's shared progress
        // observation.
        observeAllProgress(deleteReservationUseCase.loading)

        subscribePushTokenUpdate()
        subscribeUserUpdate()
    }

    /**
     * On success the callback gets the deleted reservation's start time as a medium date-time
     * string. It gets null on connection failure, on error, or when the reservation or its start
     * is missing, so null alone does not identify the cause.
     */
    fun cancelReservation(cancelReservationId: Long, dialogMessageCallback: ((String?) -> Unit)) {
        bgWork {
            deleteReservationUseCase.launch(
                DeleteReservationUseCase.Input(cancelReservationId)
            ) { result ->
                when (result) {
                    is DeleteReservationUseCase.Result.Success -> {
                        // Refreshes the reservation list so the cancelled entry disappears before
                        // the dialog message is delivered.
                        myReservationListRepository.autoFetch()
                        dialogMessageCallback(
                            result.deletedReservation?.from?.let {
                                DateTimeUtils.toMediumDateTime(it)
                            }
                        )
                    }
                    is DeleteReservationUseCase.Result.ConnectionFailed -> {
                        dialogMessageCallback(null)
                    }
                    is DeleteReservationUseCase.Result.Error -> {
                        dialogMessageCallback(null)
                    }
                }
            }
        }
    }

    private fun refreshReservations() {
        dashboardRepository.autoFetch()
    }

    private fun logUserProperties(user: User) {
        // Stored as a string, for example an email of "" or null gives "false".
        firebaseAnalytics.setUserProperty("user_loggedIn", user.email.isNullOrEmpty().not().toString())
        firebaseAnalytics.setUserProperty("user_building", user.buildingName)
        firebaseAnalytics.setUserProperty("user_floor", user.locationName)
        // Company and tenant both receive the company name, and both are skipped when company is
        // null.
        user.company?.apply {
            firebaseAnalytics.setUserProperty("user_company", name)
            firebaseAnalytics.setUserProperty("user_tenant", name)
        }
    }

    private fun subscribePushTokenUpdate() {
        updatePushTokenUseCase.launch(null) {
            when (it) {
                is UpdatePushTokenUseCase.UpdateResult.UpdateSuccess -> {
                    refreshReservations()
                }
                is UpdatePushTokenUseCase.UpdateResult.UpdateFailed -> {
                    // The outcome of the sign-out is not handled
                    signOutUseCase.launch(null) {}
                }
            }
        }
    }

    private fun subscribeUserUpdate() {
        updateUserUseCase.launch(null) {
            when (it) {
                is UpdateUserUseCase.UpdateResult.UpdatePrivacyPolicy -> {
                    dashboardPresenter.showPrivacyPolicy()
                }
                is UpdateUserUseCase.UpdateResult.UpdateTermsAndConditions -> {
                    dashboardPresenter.showTermsAndConditions()
                }
            }
        }
        // Starts right after launching the update, without waiting for its result.
        settingsRepository.autoFetch()
    }

    private fun logUserAndPass(user: User?): User? {
        user?.let {
            logUserProperties(it)
        }
        return user
    }

    /**
     * Returns Unit when a refresh was triggered and null when no user value is present. If nothing
     * observes user, the value stays null and this never refreshes.
     */
    fun refreshIfSignedIn(): Unit? {
        if (userLiveData.value == null) {
            return null
        }
        dashboardPresenter.refresh()
        return Unit
    }

    fun reloadIfSignedIn(): Unit? {
        // Same null-means-skipped contract as refreshIfSignedIn, but reloads instead.
        userLiveData.value ?: return null
        dashboardPresenter.reload()
        return Unit
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Fetches again and relaunches both subscriptions on every resume, on top of those
        // launched at construction.
        dashboardRepository.autoFetch()
        subscribePushTokenUpdate()
        subscribeUserUpdate()
    }
}

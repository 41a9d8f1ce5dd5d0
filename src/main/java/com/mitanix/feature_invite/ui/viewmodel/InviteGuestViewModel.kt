/*
 * Backs the guest-invitation screen. It exposes repository-held invitation state (guests, time
 * interval, language and flag toggles, reception) as LiveData and derives permission and settings
 * values from the signed-in user and app state. submitInvitation validates the guest list and
 * start time, then creates a new invitation or edits the one loaded in onCreate, depending on
 * whether an invitation id is present. Toggle setters post into the same repository LiveData that
 * the create and edit paths read back. onCreate resets the shared repository first, then applies
 * the launch arguments and starts fetching.
 */
package com.mitanix.feature_invite.ui.viewmodel

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.navigation.fragment.FragmentNavigator
import navigation.Navigator
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.PreferenceKey
import com.mitanix.baseapp.domain.utils.DateTimeUtils
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_invite.data.repository.CompanySettingsAllAsVipsRepository
import com.mitanix.component_invite.data.repository.InvitationRepository
import com.mitanix.component_invite.data.repository.MyInvitationListRepository
import com.mitanix.component_invite.domain.entity.Guest
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.feature_invite.domain.usecase.CreateInviteUseCase
import com.mitanix.feature_invite.domain.usecase.EditInviteUseCase
import org.joda.time.DateTime
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import eu.dralania.swp.aota1185.R.string as ErrorCodes

/**
 * The arguments bundle is read for two keys: "showOnlyMode" as a Boolean and "invitationId" as a
 * Long, where a missing key reads as false or 0.
 */
class InviteGuestViewModel(override val arguments: Bundle?) : BaseSwpFragmentViewModel() {

    companion object {

        /**
         * Returns true only when the user is signed in or verified and also holds
         * hasInvitePermission. For example, a verified user without invite access gets false, and
         * so does any other auth state.
         */
        private fun hasInvitePermissionFor(viewModel: InviteGuestViewModel, state: AppState): Boolean =
            when (state.authState) {
                AuthState.SIGNED_IN, AuthState.VERIFIED -> viewModel.hasInvitePermission
                else -> false
            }

        /**
         * Hands the list back unchanged, including null, so guestListLiveData carries the same
         * guests as the repository.
         */
        private fun updateGuestsPresent(
            viewModel: InviteGuestViewModel,
            list: List<Guest>?
        ): List<Guest>? {
            viewModel.loadingState.postValue(!list.isNullOrEmpty())
            return list
        }
    }

    private val contentScreenName = "ContentEvents"

    /**
     * Each dependency is resolved lazily through Koin on first access, not when the view model is
     * constructed.
     */
    private val navigator: Navigator by inject()
    private val createInviteUseCase: CreateInviteUseCase by inject()
    private val editInviteUseCase: EditInviteUseCase by inject()
    private val invitationRepository: InvitationRepository by inject()
    private val settingsRepository: SettingsRepository by inject()
    private val preferencesRepository: AppStateRepository by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()
    private val myInvitationListRepository: MyInvitationListRepository by inject()
    /**
     * The parameter lambda runs when this lazy value is first resolved. That happens during
     * construction, when companySettingsLiveData reads itemData, so the company uuid is whatever
     * the signed-in user holds at that moment and may be null.
     */
    private val companySettingsAllAsVipsRepository: CompanySettingsAllAsVipsRepository by inject {
        parametersOf(signedInUserRepository.entityLiveData.value?.company?.uuid)
    }

    val englishLanguageLiveData: LiveData<Boolean> = invitationRepository.englishFlag
    val smsNotificationLiveData: LiveData<Boolean> = invitationRepository.parkingAllowedFlag
    val emailNotificationLiveData: LiveData<Boolean> = invitationRepository.trustedFlag
    /**
     * Transformations.map only computes while the result is observed. Without an observer, value
     * stays null, and submitInvitation treats that as an empty guest list.
     */
    val guestListLiveData = Transformations.map(invitationRepository.guests) { list -> updateGuestsPresent(this, list) }
    val selectedDate = invitationRepository.interval
    val appState = preferencesRepository.entityLiveData
    val selectedInvitationLiveData = invitationRepository.editedInvitation
    val isReadOnlyBuilding = DateTimeUtils.isDeviceTimezone()
    val messageLiveData = invitationRepository.receptionId
    val companySettingsLiveData = companySettingsAllAsVipsRepository.itemData
    /**
     * Defaults to false when there is no bundle or the key is absent.
     */
    val isShowOnlyMode = arguments?.getBoolean("showOnlyMode") ?: false
    val guestsPresentLiveData: LiveData<Boolean> = invitationRepository.declinedFlag
    /**
     * Read once at construction from the current user value, so later changes to the user's
     * permissions are not reflected here.
     */
    val hasInvitePermission = signedInUserRepository.entityLiveData.value?.permissions?.inviteVisitorsAccess == true
    /**
     * Recomputed on every app-state change but combines it with the fixed hasInvitePermission
     * snapshot.
     */
    val canInviteLiveData = Transformations.map(appState) { hasInvitePermissionFor(this, it) }
    val descriptionReadLiveData = MutableLiveData(true)
    val companySettingsDialogSeenLiveData =
        MutableLiveData(preferencesRepository.readBoolean(PreferenceKey.COMPANY_SETTINGS_ALL_AS_VIPS_DIALOG_SEEN))
    val isMultipleBuildings = BuildingConfig.supportedLanguages.size > 1
    val permissionFlag = signedInUserRepository.entityLiveData.value?.permissions?.appGuestbookTrusted
    /**
     * True only when the user has parking-visitor access and the current settings enable both
     * parking and parking guest invitations. Missing settings yield false. Evaluated once at
     * construction.
     */
    val isVipSettingsEnabled =
        if (signedInUserRepository.entityLiveData.value?.permissions?.parkingVisitorsAccess == true)
            settingsRepository.entityLiveData.value
                ?.let { settings ->
                    settings.isParkingEnabled && settings.isParkingGuestInvitationEnabled
                }
                ?: false
        else false
    val receptionsList = invitationRepository.listData

    /**
     * Uses the 600dp smallest-width threshold: a 360dp phone gives false and an 800dp tablet gives
     * true.
     */
    fun isTablet() = get<Context>().resources.configuration.smallestScreenWidthDp >= 600

    init {
        // Feeds the loading streams of both use cases to the base class's progress handling, so
        // either operation running counts as progress.
        observeAllProgress(createInviteUseCase.loading, editInviteUseCase.loading)
    }

    override val screenName: String
        get() = contentScreenName

    /**
     * postValue applies asynchronously on the main thread, so reading englishFlag immediately
     * afterwards can still return the old value.
     */
    fun setEnglishLanguageEnabled(value: Boolean) {
        invitationRepository.englishFlag.postValue(value)
    }

    fun markCompanySettingsDialogSeen() {
        // The preference is written before the LiveData is updated, so the seen state is persisted
        // even if the screen goes away before the post is delivered.
        preferencesRepository.writeBoolean(PreferenceKey.COMPANY_SETTINGS_ALL_AS_VIPS_DIALOG_SEEN, true)
        companySettingsDialogSeenLiveData.postValue(true)
    }

    fun markDescriptionRead() {
        preferencesRepository.writeBoolean(PreferenceKey.INVITATION_DESCRIPTION_READ, true)
        descriptionReadLiveData.postValue(true)
    }

    fun loginTap() {
        // Analytics is sent before navigating so the tap is recorded while this screen is still
        // current.
        sendAnalytics(action = "LoginTap")
        navigator.navigateToLogin()
    }

    fun verifyTap() {
        sendAnalytics(action = "VerifyTap")
        navigator.navigateToVerify()
    }

    fun submitInvitation() {
        val emptyGuests = guestListLiveData.value.isNullOrEmpty()
        // The visit must start at least 15 minutes from now, in the building's time zone
        val pastTime = selectedDate.value?.start?.toDateTime(DateTimeUtils.buildingTimezone)
            ?.isBefore(DateTimeUtils.toBuildingZone(DateTime.now()).plusMinutes(15)) ?: false
        // Checks run in order, so an empty guest list is reported before any start-time problem.
        // Example: at 10:00 building time, a start of 10:10 is before 10:15 and posts
        // START_TOO_SOON, while exactly 10:15 passes.
        if (emptyGuests) {
            postErrorCode(ErrorCodes.NO_GUESTS)
        } else if (pastTime) {
            postErrorCode(ErrorCodes.START_TOO_SOON)
        } else {
            // editInvitation returns Unit, which is non-null, so createInvite runs only when no
            // invitation is being edited or it has no id.
            selectedInvitationLiveData.value?.id?.let {
                editInvitation(it)
            } ?: createInvite()
        }
    }

    /**
     * Expects a selected interval and a non-null guest list, as submitInvitation leaves it. Start
     * and end are converted into the building time zone before being sent.
     */
    private fun createInvite() {
        val fromDateTime: DateTime = selectedDate.value!!.start.toDateTime(DateTimeUtils.buildingTimezone)
        val toDateTime: DateTime = selectedDate.value!!.end.toDateTime(DateTimeUtils.buildingTimezone)
        val guestList: List<Guest> = guestListLiveData.value!!
        val invitationSupportedLanguages: CreateInviteUseCase.InvitationSupportedLanguages
        // EN is chosen only when the flag is exactly true; false or an unset value gives DEFAULT.
        invitationSupportedLanguages = if (englishLanguageLiveData.value == true) {
            CreateInviteUseCase.InvitationSupportedLanguages.EN
        } else {
            CreateInviteUseCase.InvitationSupportedLanguages.DEFAULT
        }
        // Unset toggles are sent as false, while the reception id may be sent as null.
        val trusted: Boolean = invitationRepository.trustedFlag.value ?: false
        val allowParking: Boolean = invitationRepository.parkingAllowedFlag.value ?: false
        val reception: String? = invitationRepository.receptionId.value
        val input = CreateInviteUseCase.Input(
            fromDateTime,
            toDateTime,
            guestList,
            invitationSupportedLanguages,
            trusted,
            allowParking,
            reception
        )
        // The callback maps each result to an outcome: success opens the sent screen, a connection
        // failure posts a fixed error code, and other errors surface the exception message only if
        // it has one.
        createInviteUseCase.launch(input) { result: CreateInviteUseCase.Result ->
            when (result) {
                is CreateInviteUseCase.Result.Success -> {
                    navigator.showInvitationSent()
                }
                is CreateInviteUseCase.Result.ConnectionFailed -> {
                    postErrorCode(ErrorCodes.CONNECTION_FAILED)
                }
                is CreateInviteUseCase.Result.Error -> {
                    result.exception.message?.let { message ->
                        postMessage(message)
                    }
                    // Makes this branch yield Unit rather than the nullable result of let,
                    // matching the other branches.
                    Unit
                }
            }
        }
    }

    /**
     * Mirrors createInvite but targets EditInviteUseCase and includes the id of the invitation
     * being edited.
     */
    private fun editInvitation(invitationId: Long) {
        val fromDateTime: DateTime = selectedDate.value!!.start.toDateTime(DateTimeUtils.buildingTimezone)
        val toDateTime: DateTime = selectedDate.value!!.end.toDateTime(DateTimeUtils.buildingTimezone)
        val guestList: List<Guest> = guestListLiveData.value!!
        val invitationSupportedLanguages: EditInviteUseCase.InvitationSupportedLanguages
        invitationSupportedLanguages = if (englishLanguageLiveData.value == true) {
            EditInviteUseCase.InvitationSupportedLanguages.EN
        } else {
            EditInviteUseCase.InvitationSupportedLanguages.DEFAULT
        }
        val trusted: Boolean = invitationRepository.trustedFlag.value ?: false
        val allowParking: Boolean = invitationRepository.parkingAllowedFlag.value ?: false
        val reception: String? = invitationRepository.receptionId.value
        val input = EditInviteUseCase.Input(
            invitationId,
            fromDateTime,
            toDateTime,
            guestList,
            invitationSupportedLanguages,
            trusted,
            allowParking,
            reception
        )
        editInviteUseCase.launch(input) { result: EditInviteUseCase.EditInviteResult ->
            when (result) {
                is EditInviteUseCase.EditInviteResult.Success -> {
                    navigator.showInvitationSent()
                }
                is EditInviteUseCase.EditInviteResult.ConnectionFailed -> {
                    postErrorCode(ErrorCodes.CONNECTION_FAILED)
                }
                is EditInviteUseCase.EditInviteResult.Error -> {
                    result.exception.message?.let { message ->
                        postMessage(message)
                    }
                    Unit
                }
            }
        }
    }

    fun navigateWithSharedElements(sharedElementsList: List<View>) {
        val extras: FragmentNavigator.Extras = FragmentNavigator.Extras.Builder().apply {
            for (view in sharedElementsList) {
                // Each view is paired with its transition name; a view without one is registered
                // under an empty name.
                addSharedElement(view, ViewCompat.getTransitionName(view) ?: "")
            }
        }.build()
        navigator.navigateWithExtras(extras)
    }

    fun removeGuest(guest: Guest) {
        invitationRepository.removeGuest(guest)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The shared repository is cleared and its interval reset before the arguments are
        // applied, so any invitation loaded below is set on top of a fresh state.
        invitationRepository.clear()
        invitationRepository.resetInterval()
        arguments
            ?.takeIf {
                it.getBoolean("showOnlyMode") == true
            }
            ?.let {
                // In show-only mode, false is posted to declinedFlag, which this view model
                // exposes as guestsPresentLiveData.
                invitationRepository.declinedFlag.postValue(false)
            }
        // Only positive ids trigger editing. The invitation is looked up in the already-loaded
        // list, so with id 42 and no matching entry, or no list yet, nothing is loaded and
        // submitting will create a new invitation.
        arguments
            ?.takeIf { bundle -> bundle.getLong("invitationId") > 0L }
            ?.let { bundle ->
                myInvitationListRepository.listData.value
                    ?.firstOrNull { invitation -> invitation.id == bundle.getLong("invitationId") }
                    ?.let { invitation ->
                        invitationRepository.editInvitation(invitation)
                    }
            }
        // Fetching starts only after the reset and argument handling above.
        invitationRepository.autoFetch()
        companySettingsAllAsVipsRepository.autoFetch()
    }

    fun setSmsNotificationEnabled(value: Boolean) {
        // Writes the flag that createInvite and editInvitation send as allowParking.
        invitationRepository.parkingAllowedFlag.postValue(value)
    }

    fun setEmailNotificationEnabled(value: Boolean) {
        // Writes the flag that createInvite and editInvitation send as trusted.
        invitationRepository.trustedFlag.postValue(value)
    }
}

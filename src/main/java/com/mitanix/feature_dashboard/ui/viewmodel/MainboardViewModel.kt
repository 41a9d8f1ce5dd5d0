/*
 * Serves one dashboard screen. The dashboard type comes from the fragment arguments, and the
 * dashboard and widget repositories are injected with that type as their parameter. Each loaded
 * dashboard passes its widgets to the widget repository, and the loading and empty flags of both
 * repositories are merged into one flag each for the view. One invitation at a time is held
 * between beginInvitation and stopRefreshing, and the delete, create, resend and update actions
 * read it and then clear it.
 */
package com.mitanix.feature_dashboard.ui.viewmodel

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.navigation.fragment.FragmentNavigator
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_invite.data.repository.InvitationRepository
import com.mitanix.component_invite.domain.entity.SelectedInvitationItem
import com.mitanix.component_invite.domain.entity.Invitation
import com.mitanix.component_invite.domain.usecase.DeleteInvitationUseCase
import com.mitanix.component_invite.domain.usecase.ResendInvitationUseCase
import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import com.mitanix.feature_dashboard.data.repository.DashboardWidgetRepository
import app.dashboard.Dashboard
import app.dashboard.Widget
import app.dashboard.WidgetItem
import app.invitation.InvitationSender
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import eu.dralania.swp.aota1185.R.string as StringRes

class MainboardViewModel : BaseSwpFragmentViewModel {
    private var title: String? = null
    /**
     * Set by beginInvitation and cleared by the stopRefreshing override, so it lives only for one
     * invitation action.
     */
    private var selectedInvitation: SelectedInvitationItem? = null
    val savedStates: MutableMap<String, Parcelable> = mutableMapOf()


    /**
     * Koin resolves this lazily, with dashboardType as a parameter, so the first access must come
     * after dashboardType has been assigned in the constructor.
     */
    private val dashboardRepository: DashboardRepository by inject { parametersOf(dashboardType) }

    private val dashboardWidgetRepository: DashboardWidgetRepository by inject { parametersOf(dashboardType) }

    private val signedInUserRepository: SignedInUserRepository by inject()

    private val permissionRepository : AppStateRepository by inject()

    private val invitationSender:InvitationSender by inject()

    private val deleteInvitationUseCase:DeleteInvitationUseCase by inject()

    private val resendInvitationUseCase:ResendInvitationUseCase by inject()

    private val invitationRepository:InvitationRepository by inject()

    val dashboard: LiveData<Dashboard?>

    /**
     * Merged loading flag. It is true while either the dashboard fetch or the widget repository is
     * loading, so a fetch state of false with widget loading true still gives true.
     */
    val loadingState3: MediatorLiveData<Boolean> = MediatorLiveData()

    val emptyState: MediatorLiveData<Boolean> = MediatorLiveData()

    val widgetsByGroup : MediatorLiveData<Map<Widget,List<WidgetItem>>>

    val currentUser : LiveData<User?>

    val dashboardType: DashboardType

    constructor(
        arguments: Bundle,
    ) : super() {
        // Must stay the first step of the constructor, because the repository accesses below
        // create the injected repositories with this value. A missing or wrongly typed argument
        // falls back to MAINBOARD.
        dashboardType = (arguments.getSerializable("dashboardType") as? DashboardType) ?: DashboardType.MAINBOARD

        // Passes the widgets of each loaded dashboard on to the widget repository
        dashboard = Transformations.map(dashboardRepository.itemData) { dashboard ->
            val sections = dashboard?.widgets

            // A null dashboard or a null widget list skips the update, and the dashboard still
            // passes through unchanged. Transformations.map only runs this while the dashboard
            // LiveData has an active observer.
            sections?.let {
                dashboardWidgetRepository.updateWidgets(it)
            }

            dashboard
        }

        widgetsByGroup = dashboardWidgetRepository.widgetsLiveData

        currentUser =  signedInUserRepository.entityLiveData

        observeAllProgress(
            resendInvitationUseCase.loading,
            deleteInvitationUseCase.loading,
        )

        // Loading while either repository is loading
        loadingState3.addSource(dashboardRepository.fetchingState) { isLoading ->
            loadingState3.postValue(isLoading == true || dashboardWidgetRepository.loadingLiveData.value == true)
        }

        // Each source recomputes from its own new value plus the other source's current value, so
        // the flag updates as soon as either source emits.
        loadingState3.addSource(dashboardWidgetRepository.loadingLiveData) { isLoading ->
            loadingState3.postValue(isLoading == true || dashboardRepository.fetchingState.value == true)
        }

        // Initialize the empty view state
        emptyState.addSource(dashboardRepository.emptyState) { isEmptyData ->
            emptyState.postValue(isEmptyData == true || dashboardWidgetRepository.loadingLiveData.value == true)
        }

        // This second source makes the empty flag react to widget loading changes as well as to
        // the repository's empty state.
        emptyState.addSource(dashboardWidgetRepository.loadingLiveData) { isEmptyData ->
            emptyState.postValue(isEmptyData == true || dashboardRepository.emptyState.value == true)
        }
    }
    override val screenName: String? get() {
        return title
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        reloadDashboard()
    }

    /**
     * The widget repository observes only between onResume and onPause of the given owner.
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        dashboardWidgetRepository.stopObserving(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        dashboardWidgetRepository.startObserving(owner)
    }

    /**
     * The id is the selected invitation's description parsed as a Long, or 0 when nothing is
     * selected. Success reloads the dashboard, a connection failure posts the connection error
     * string, and any other error posts its message only when it is non-null. The selection is
     * cleared right after launch, but the id has already been read by then.
     */
    fun deleteInvitation() {
        deleteInvitationUseCase.launch(
            DeleteInvitationUseCase.Input(
                invitationId = selectedInvitation?.invitation?.description?.toLong() ?: 0
            )
        ) { result ->
            if (result is DeleteInvitationUseCase.DeleteInvitationResult.Success) {
                reloadDashboard()
            }else if (result is DeleteInvitationUseCase.DeleteInvitationResult.ConnectionFailed){
                postErrorCode(StringRes.connection_error)
            }else if (result is DeleteInvitationUseCase.DeleteInvitationResult.Error){
                result.exception.message?.let { postMessage(it) }
            }
        }
        stopRefreshing()
    }

    /**
     * Opens the invitation flow with isUpdating false only when a description is present. The
     * selection is cleared in either case.
     */
    fun createInvitation() {
        if(selectedInvitation?.invitation?.description !=null){
            invitationSender.openInvitation(
                invitationID = selectedInvitation!!.invitation!!.description!!.toLong(),
                listName = selectedInvitation?.listName,
                position = selectedInvitation?.position ?: 0 ,
                isUpdating = false,
                extras = selectedInvitation?.extras
            )
        }


        stopRefreshing()
    }





    /**
     * Returns null when nothing is selected.
     */
    fun getInvitationFlag(): Boolean? {
        return selectedInvitation?.invitation?.hasDifferentEndDay()
    }

    /**
     * Keeps the list name, position and navigator extras so that the follow-up action can reopen
     * the invitation from the same place.
     */
    fun beginInvitation(invitation: Invitation, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
        selectedInvitation = SelectedInvitationItem(
            invitation = invitation,
            listName =  listName,
            position = position,
            extras = extras
        )

        startRefreshing()
    }

    /**
     * Clearing the selection here means that every path that stops refreshing also drops the
     * pending invitation.
     */
    override fun stopRefreshing() {
        selectedInvitation = null
        super.stopRefreshing()
    }

    fun pendingInvitation(): SelectedInvitationItem? {
        return selectedInvitation
    }

    /**
     * The repository is cleared and then loaded with the selected invitation before the resend
     * starts. When nothing is selected, nothing happens and the selection is not cleared.
     */
    fun resendInvitation(){
        if(selectedInvitation?.invitation !=null){
            invitationRepository.clear()
            invitationRepository.editInvitation(selectedInvitation!!.invitation!!)
            // Use resend use case
            resendInvitationUseCase.launch(
                ResendInvitationUseCase.Input(
                    invitationId = selectedInvitation?.invitation?.description?.toLong() ?: 0,
                )
            ) { result ->
                if (result is ResendInvitationUseCase.Result.Success) {
                    invitationSender.onInvitationResent()
                }else if (result is ResendInvitationUseCase.Result.ConnectionFailed){
                    postErrorCode(StringRes.connection_error)
                }else if (result is ResendInvitationUseCase.Result.Error) {
                    result.exception.message?.let { postMessage(it) }
                }
            }
            stopRefreshing()
        }
    }

    /**
     * The same as createInvitation, except that the flow opens in updating mode.
     */
    fun updateInvitation(){
        if(selectedInvitation?.invitation?.description !=null){
            invitationSender.openInvitation(
                invitationID = selectedInvitation!!.invitation!!.description!!.toLong(),
                listName = selectedInvitation?.listName,
                position = selectedInvitation?.position ?: 0,
                isUpdating = true,
                extras = selectedInvitation?.extras
            )
        }
        stopRefreshing()
    }

    /**
     * Uses postValue, so callers may report a permission result from any thread.
     */
    fun postPermissionResult(
        permissionName: String,
        result: Boolean
    ){
        permissionRepository.preferenceChanges.postValue(Pair(permissionName, result))
    }


    /**
     * Runs from onCreate and after a successful delete.
     */
    fun reloadDashboard(){
        dashboardRepository.autoFetch()
    }

}

/*
 * Drives a screen listing the user's own invitations and acts on one invitation the user has
 * picked. setPendingInvitation stores the pick and starts refreshing. The open, resend and delete
 * actions then read that stored item and call stopRefreshing, which clears it. Delete and resend
 * run through use cases whose loading flags feed the shared progress indicator. Their failures
 * post either the connection error code or the exception's message.
 */
package com.mitanix.feature_profile.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.FragmentNavigator
import com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel
import com.mitanix.component_invite.data.repository.InvitationRepository
import com.mitanix.component_invite.data.repository.MyInvitationListRepository
import com.mitanix.component_invite.domain.entity.Invitation
import com.mitanix.component_invite.domain.entity.SelectedInvitationItem
import com.mitanix.component_invite.domain.usecase.DeleteInvitationUseCase
import com.mitanix.component_invite.domain.usecase.ResendInvitationUseCase
import eu.dralania.swp.aota1185.R.string as ErrorCodes
import navigation.ReservationManager
import org.koin.core.component.inject

class MyInvitationListViewModel : BaseSwpListFragmentViewModel<MyInvitationListRepository>() {

    override val screenName: String?
        get() = "ContentEvents"
    override val analyticsContext: String
        get() = "reservation"
    override val refreshActionName: String?
        get() = refreshAction
    override val loadMoreActionName: String
        get() = "RefreshSwiped"
    override val repository: MyInvitationListRepository
        get() = listRepository

    private val invitationRepository: InvitationRepository by inject()
    private val invitationService: ReservationManager by inject()

    private val listRepository: MyInvitationListRepository by inject()
    private val deleteUseCase: DeleteInvitationUseCase by inject()
    private val resendUseCase: ResendInvitationUseCase by inject()
    /**
     * The invitation picked from the list. Only setPendingInvitation sets it and only
     * stopRefreshing clears it; while it is null the actions below have nothing to act on.
     */
    var pendingInvitation: SelectedInvitationItem? = null
        private set
    private var refreshAction: String? = null

    init {
        // Both use cases' loading flags are observed together, so progress shows while either a
        // resend or a delete is running.
        observeAllProgress(
            resendUseCase.loading,
            deleteUseCase.loading
        )
    }

    fun onRefresh() {
        invitationService.startInvite()
    }

    fun deleteInvitation() {
        // The id is read here, before stopRefreshing below clears the selection; with nothing
        // picked the use case receives 0L. On success the list is reloaded through loadNextPage.
        deleteUseCase.launch(
            DeleteInvitationUseCase.Input(
                pendingInvitation?.invitation?.id ?: 0L
            )
        ) { response ->
            when (response) {
                is DeleteInvitationUseCase.DeleteInvitationResult.Success -> loadNextPage()
                is DeleteInvitationUseCase.DeleteInvitationResult.ConnectionFailed ->
                    postErrorCode(ErrorCodes.CONNECTION_FAILED)
                is DeleteInvitationUseCase.DeleteInvitationResult.Error -> {
                    response.exception.message?.let { postMessage(it) }
                }
            }
        }
        // Called straight after launching rather than in the callback, so the selection is dropped
        // whatever the delete's result.
        stopRefreshing()
    }

    fun openInvitationDetail() {
        // Without a picked invitation or id, nothing is opened or tracked; the selection is still
        // cleared below.
        pendingInvitation?.invitation?.id?.let {
            sendAnalytics(
                id = it.toString(),
                action = "CardTap",
                context = "invitation"
            )
            invitationService.open(
                invitationId = it,
                eventPageName = pendingInvitation?.listName,
                slot = pendingInvitation?.position ?: 0,
                isEditing = false,
                pendingInvitation?.extras
            )
        }
        stopRefreshing()
    }

    fun setPendingInvitation(
        invitation: Invitation,
        listName: String?,
        position: Int,
        extras: FragmentNavigator.Extras?
    ) {
        pendingInvitation = SelectedInvitationItem(invitation, listName, position, extras)
        // Refreshing stays on until one of the actions, or onResume, calls stopRefreshing.
        startRefreshing()
    }

    fun resendInvitation() {
        pendingInvitation?.invitation?.let {
            // The invitation repository is cleared and then loaded with the picked invitation
            // before the resend starts.
            invitationRepository.apply {
                clear()
                editInvitation(it)
            }
            resendUseCase.launch(
                ResendInvitationUseCase.Input(pendingInvitation?.invitation?.id ?: 0L)
            ) { response ->
                when (response) {
                    is ResendInvitationUseCase.Result.Success -> {
                        invitationService.onInvitationResent()
                    }

                    is ResendInvitationUseCase.Result.ConnectionFailed ->
                        postErrorCode(ErrorCodes.CONNECTION_FAILED)

                    is ResendInvitationUseCase.Result.Error -> {
                        response.exception.message?.let { postMessage(it) }
                    }
                }
            }
            // This sits inside let, so when nothing is picked the selection is not reset here.
            stopRefreshing()
        }
    }

    fun openInvitationEditor() {
        pendingInvitation?.invitation?.id?.let {
            sendAnalytics(
                id = it.toString(),
                action = "CardTap",
                context = "invitation"
            )
            invitationService.open(
                invitationId = it,
                eventPageName = pendingInvitation?.listName,
                slot = pendingInvitation?.position ?: 0,
                isEditing = true,
                pendingInvitation?.extras
            )
        }
        stopRefreshing()
    }

    /**
     * Returns null when no invitation is picked.
     */
    fun getStatusFlag(): Boolean? = pendingInvitation?.invitation?.hasDifferentEndDay()

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Returning to the screen drops any pick left over from before.
        stopRefreshing()
    }

    override fun stopRefreshing() {
        // The selection is cleared first, so every path that stops refreshing also forgets the
        // picked invitation.
        pendingInvitation = null
        super.stopRefreshing()
    }
}

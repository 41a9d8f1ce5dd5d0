/*
 * Lets the signed-in user switch single notification permissions on or off and reports the result
 * to the screen. The list comes from the notification config repository, which is fetched again on
 * every resume and after any failed change. Toggling a row sends the user name, the row's uuid and
 * the disable flag to the change-status use case, and its result becomes a posted error code or
 * message.
 */
package com.mitanix.feature_profile.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.util.ifBothNotNull
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.feature_profile.data.repository.NotificationConfigRepository
import com.mitanix.feature_profile.domain.usecase.ChangeNotificationStatusUseCase
import eu.dralania.swp.aota1185.R.string as ErrorCodes
import app.profile.model.ListItem
import org.koin.core.component.inject

class NotificationConfigViewModel: BaseSwpFragmentViewModel() {

    override val screenName: String? = null

    private val changeNotificationStatusUseCase: ChangeNotificationStatusUseCase by inject()
    private val notificationConfigRepository: NotificationConfigRepository by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()

    /**
     * Holds the object that listData returns when the view model is built, so values the
     * repository posts to it reach observers here.
     */
    val notificationPermissions: MutableLiveData<List<ListItem>?> =
        notificationConfigRepository.listData

    fun onNotificationPermissionChanged(notificationPermission: ListItem, disable: Boolean) {
        // The current user name is passed as the use case's userUuid, next to the row's uuid.
        ifBothNotNull(
            signedInUserRepository.currentUserName,
            notificationPermission.uuid
        ) { safeUserUuid, notificationPermissionUuid ->
            changeNotificationStatusUseCase.launch(
                ChangeNotificationStatusUseCase.Input(
                    userUuid = safeUserUuid,
                    notificationUuid = notificationPermissionUuid,
                    disable = disable,
                )
            ) {
                // Success only posts a code, while both failure branches first fetch the list
                // again so the rows are reloaded after a change that did not go through.
                when (it) {
                    is ChangeNotificationStatusUseCase.Result.Success -> { postErrorCode(ErrorCodes.success) }
                    is ChangeNotificationStatusUseCase.Result.ConnectionFailed -> {
                       notificationConfigRepository.autoFetch()
                        postErrorCode(ErrorCodes.connectionFailed)
                    }
                    is ChangeNotificationStatusUseCase.Result.Error -> {
                        notificationConfigRepository.autoFetch()
                        // An exception with a null message posts nothing.
                        it.exception.message?.let { message -> postMessage(message) }
                    }
                }
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Registers the use case's loading state with the base class's progress observation.
        observeAllProgress(
            changeNotificationStatusUseCase.loading
        )
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        notificationConfigRepository.autoFetch()
    }
}

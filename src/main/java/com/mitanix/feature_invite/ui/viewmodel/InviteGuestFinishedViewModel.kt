/*
 * Supports the invitation-sent screen. It exposes the invitation's guests, builds a calendar
 * insert Intent from the invitation interval, and clears the invitation state. The fragment
 * observes the Intent LiveData and starts each posted Intent. finishInvitation notifies the sender
 * and then clears InvitationRepository. onDestroy clears it too, so the state is reset even when
 * finishInvitation is never called.
 */
package com.mitanix.feature_invite.ui.viewmodel

import android.content.Intent
import android.provider.CalendarContract
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.baseapp.domain.utils.getBuildingTimezone
import com.mitanix.component_invite.data.repository.InvitationRepository
import com.mitanix.component_invite.domain.entity.Guest
import app.invitation.InvitationSender as EventRepository
import org.koin.core.component.inject

class InviteGuestFinishedViewModel : BaseFragmentViewModel() {

    private val invitationRepositoryDelegate = inject<InvitationRepository>()
    private val eventRepositoryDelegate = inject<EventRepository>()

    private fun getInvitationRepository() = invitationRepositoryDelegate.value
    private fun getEventRepository() = eventRepositoryDelegate.value

    private val intentLiveData = MutableLiveData<Intent>()

    /**
     * This is the repository's guests LiveData, fetched once at construction, so the screen
     * follows changes to the invitation's guests.
     */
    val guestList: MutableLiveData<MutableList<Guest>> = getInvitationRepository().guests

    fun getIntentLiveData(): MutableLiveData<Intent> {
        return intentLiveData
    }

    fun insertCalendarEvent() {
        val intent = Intent(Intent.ACTION_INSERT).also {
            it.type = "vnd.android.cursor.item/event"

            val interval = getInvitationRepository().interval.value
            // If the interval, its start or its end is null, the matching extra is stored as null.
            val beginTime = interval?.start?.withZone(getBuildingTimezone())?.millis
            val endTime = interval?.end?.withZone(getBuildingTimezone())?.millis
            it.putExtras(
                bundleOf(
                    CalendarContract.EXTRA_EVENT_BEGIN_TIME to beginTime,
                    CalendarContract.EXTRA_EVENT_END_TIME to endTime
                )
            )
        }
        // postValue lets this be called from any thread. Delivery to the fragment's observer
        // happens on the main thread.
        intentLiveData.postValue(intent)
    }

    fun finishInvitation() {
        getEventRepository().onClosed()
        getInvitationRepository().clear()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // clear also runs in finishInvitation, so it can run twice for a single invitation.
        getInvitationRepository().clear()
    }

}

/*
 * Holds the state of an invitation being created or edited as LiveData: guests, reception, time
 * interval and flags. It also loads the receptions from the invite API. editInvitation fills the
 * fields from an existing invitation, clear and resetInterval return them to defaults, and the
 * guest methods post a modified copy of the guest list. Most writes use postValue, so observers
 * and later reads of value see them only after the main thread handles them.
 */
package com.mitanix.component_invite.data.repository

import androidx.lifecycle.MutableLiveData
import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.domain.utils.isSameDate
import com.mitanix.baseapp.domain.utils.roundToQuarterHour
import com.mitanix.baseapp.domain.utils.toBuildingZone as withBuildingZone
import com.mitanix.component_invite.data.api.InviteApi
import com.mitanix.component_invite.data.json.entity.ReceptionJson
import com.mitanix.component_invite.domain.entity.Guest
import com.mitanix.component_invite.domain.entity.Invitation
import com.mitanix.component_invite.domain.entity.Reception
import java.util.Locale
import invite.ReceptionMapper
import org.joda.time.DateTime
import org.joda.time.MutableInterval
import org.koin.core.component.inject

class InvitationRepository : BaseFetchMemoryListRepository<Reception, ReceptionJson>(ReceptionMapper) {

    private val inviteApi: InviteApi by inject()


    val guests = MutableLiveData<MutableList<Guest>>()

    val englishFlag = MutableLiveData(false)
    val trustedFlag = MutableLiveData(false)
    val parkingAllowedFlag = MutableLiveData(false)
    val interval = MutableLiveData<MutableInterval>()
    val receptionId = MutableLiveData<String>()
    val editedInvitation = MutableLiveData<Invitation>()
    val declinedFlag = MutableLiveData(true)

    /**
     * list starts empty, so a failed call returns an empty list, while a success with no
     * receptions field returns null.
     */
    override fun fetchEntities(): List<Reception>? {
        var list: List<Reception>? = listOf()
        inviteApi.getReceptions().callApi(
            onSuccess = {
                list = it.receptions?.mapNotNull { receptionJson -> this.mapToEntity(receptionJson) }
            }
        )
        // Only when no reception is chosen yet is the company default reception's uuid posted as
        // the selection.
        if (receptionId.value == null) {
            list?.find { it.isCompanyDefault == true }?.uuid?.let { receptionId.postValue(it) }
        }
        return list
    }


    fun editInvitation(editedInvitation: Invitation) {
        this.editedInvitation.postValue(editedInvitation)
        editedInvitation.dateInterval?.toMutableInterval()?.let { interval.postValue(it) }
        editedInvitation.guests?.apply {
            guests.postValue(this.toMutableList())
        }
        // Set with value rather than postValue, so it applies at once and must run on the main
        // thread.
        editedInvitation.receptionId?.let { receptionId.value = it }
        val guest1 = editedInvitation.guests?.firstOrNull()
        // Uses the first guest only: "en" or "en-GB" gives true, and no guest or no language posts
        // null.
        englishFlag.postValue(guest1?.language?.startsWith(Locale.ENGLISH.language))
        trustedFlag.postValue(guest1?.trusted == true)
        // A null additionalInfoInvite leaves both flags false; otherwise exactly one of them is
        // true.
        parkingAllowedFlag.postValue(editedInvitation.additionalInfoInvite?.toBoolean() == true)
        declinedFlag.postValue(editedInvitation.additionalInfoInvite?.toBoolean() == false)
    }

    fun clear() {
        guests.value?.clear()
        englishFlag.value = false
        editedInvitation.value = null
        trustedFlag.value = false
        parkingAllowedFlag.value = false
        resetInterval()
    }

    fun updateGuest(id: String?, name: String?, surname: String?) {
        // The list is copied, but the Guest objects are shared, so name and surname change on the
        // same instances the current value already holds.
        guests.postValue(
            guests.value?.toMutableList()
                ?.apply { find { it.id == id }?.name = name; find { it.id == id }?.surname = surname }
        )
    }

    fun resetInterval() {
        // Starts 15 minutes from now in the building zone, rounded by roundToQuarterHour. The end
        // is one hour later, but if that crosses midnight it is cut to the last millisecond of the
        // start day, so a 23:30 start ends at 23:59:59.999.
        val startDateTime = DateTime.now()
            .withBuildingZone()
            .plusMinutes(15)
            .run { roundToQuarterHour() }
        val end = startDateTime.plusHours(1)
        val endDate = if (startDateTime.isSameDate(end))
            startDateTime
                .plusHours(1)
        else startDateTime
            .millisOfDay()
            .withMaximumValue()
            .toDateTime()
        interval.postValue(MutableInterval(startDateTime, endDate))
    }

    fun removeGuest(guest: Guest) {
        // Posting a changed copy hands observers a new list instance; remove matches by equals and
        // drops the first match only.
        guests.postValue(
            guests.value
                ?.toMutableList()
                ?.apply { remove(guest) }
        )
    }

    fun addGuest(guest: Guest) {
        guests.postValue(
            (guests.value
                ?.toMutableList()
                ?: mutableListOf())
                .apply { add(guest) }
        )
    }

}

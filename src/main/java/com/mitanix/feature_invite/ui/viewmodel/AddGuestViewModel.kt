/*
 * Runs the add-guest screen: it debounces search input into GuestRepository, checks candidate
 * guests and adds them to InvitationRepository. The search state (listData, searchText,
 * searchActive) belongs to the guest repository and outlives this view model. That is why
 * onCleared resets searchText. The invitation's guests feed filteredGuests. Adding a guest by
 * typed email goes through the same checks as picking a guest from the list.
 */
package com.mitanix.feature_invite.ui.viewmodel

import android.content.Context
import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel
import com.mitanix.component_invite.data.repository.GuestRepository
import com.mitanix.component_invite.data.repository.InvitationRepository
import com.mitanix.component_invite.domain.entity.Guest
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import eu.dralania.swp.aota1185.R.string as ErrorIds

class AddGuestViewModel : BaseSwpListFragmentViewModel<GuestRepository>() {

    override val screenName: String? get() {
        return null
    }

    override val refreshActionName: String? get() {
        return null
    }

    override val loadMoreActionName: String? get() {
        return null
    }

    override val analyticsContext: String? get() {
        return null
    }

    private val invitationRepositoryDelegate = inject<InvitationRepository>()
    private val signedInUserRepositoryDelegate = inject<SignedInUserRepository>()
    private val guestRepositoryDelegate = inject<GuestRepository>()

    /**
     * The repository is injected lazily, but the properties below read it during construction, so
     * GuestRepository is resolved as soon as the view model is created.
     */
    override val repository get() = guestRepositoryDelegate.value

    private val guestsLiveData: MutableLiveData<List<Guest>?> = repository.listData
    private val searchTextLiveData: MutableLiveData<String> = repository.searchText
    private val filteredGuests: LiveData<List<Guest>> =
        Transformations.map(getInvitationRepository().guests) {
            // This sets loadingState to true only when a non-null, non-empty list arrives. An
            // empty list or null posts false. Transformations.map runs this only while
            // filteredGuests has an active observer.
            loadingState.postValue(it != null && it.isNotEmpty())
            it
        }
    private val submitEnabledLiveData: MutableLiveData<Boolean> = repository.searchActive

    /**
     * Holds the trimmed text of the latest change. Because it starts empty, an initial blank field
     * causes no search.
     */
    private var lastSearchText: String = ""

    fun getFilteredGuests() = filteredGuests

    fun getSubmitEnabledLiveData() = submitEnabledLiveData

    /**
     * Debounces the search. If "an" and then "ann" arrive within 300 ms, the first coroutine finds
     * lastSearchText is "ann" and drops "an", so only "ann" is posted. Changes that differ only in
     * surrounding whitespace stop at the equality check.
     */
    fun onSearchGuestNameTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        val searchText = text.toString().trim()

        if (searchText == lastSearchText) return
        lastSearchText = searchText

        GlobalScope.launch {
            delay(300)

            // Check if the text in the search box did not change in the meantime
            if (searchText == lastSearchText) {
                // The untrimmed text is posted, even though the comparison above used the trimmed
                // text.
                repository.searchText.postValue(text.toString())
            }
        }
    }

    fun getGuestsLiveData() = guestsLiveData

    fun getSearchTextLiveData() = searchTextLiveData

    private fun getInvitationRepository() = invitationRepositoryDelegate.value

    fun removeGuest(removedGuest: Guest) {
        getInvitationRepository().removeGuest(removedGuest)
    }

    private fun getSignedInUserRepository() = signedInUserRepositoryDelegate.value

    /**
     * The checks run in order: the signed-in user's own email, then a duplicate email. Each check
     * posts its error code and stops. Only a guest that passes both is added, and then the search
     * is cleared.
     */
    fun addSelectedGuest(selectedGuestItem: Guest) {
        if (getSignedInUserRepository().entityLiveData.value?.email == selectedGuestItem.email) {
            postErrorCode(ErrorIds.errorOwnEmail)
            return
        }

        // This return sits inside the inline also lambda, so it exits addSelectedGuest. A null
        // guests list counts as having no duplicate.
        getInvitationRepository().guests.value?.find {
            it.email == selectedGuestItem.email
        }?.also {
            postErrorCode(ErrorIds.errorGuestAlreadyAdded)
            return
        }

        getInvitationRepository().addGuest(selectedGuestItem)
        repository.searchText.postValue("")
    }

    /**
     * Text that is blank or does not match Patterns.EMAIL_ADDRESS does nothing and posts no error.
     */
    fun addGuestByEmail() {
        if (!repository.searchText.value.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(
                repository.searchText.value ?: ""
            ).matches()
        )
            addSelectedGuest(Guest(email = repository.searchText.value))
    }

    fun saveGuest(id: String?, nameInput: String?, surnameInput: String?) {
        getInvitationRepository().updateGuest(id, nameInput, surnameInput)
    }

    fun refreshGuests(context: Context) {
        repository.autoFetch()
    }

    // The repository outlives this screen: its search ends with it, as the next one starts from an empty field.
    override fun onCleared() = repository.searchText.postValue("")
}

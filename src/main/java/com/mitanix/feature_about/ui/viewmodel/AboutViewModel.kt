/*
 * Turns the loading states and data of six content repositories into the ordered card list and
 * loading flag for the About screen. Each repository's fetchingState feeds one mediator, and any
 * change re-runs refreshState. refreshState checks all six states and rebuilds the card list only
 * when every one of them reads false. Card taps are sent to analytics and routed to the navigator.
 * Resuming the lifecycle asks each repository to fetch again if its data is stale, which leads
 * back through the same mediator.
 */
package com.mitanix.feature_about.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.FragmentNavigator
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.evmedex.data.repository.AboutRepository
import com.mitanix.evmedex.data.repository.ContactsRepository
import com.mitanix.evmedex.data.repository.DocumentsRepository
import com.mitanix.evmedex.data.repository.GalleryRepository
import com.mitanix.evmedex.data.repository.GuidesRepository
import com.mitanix.evmedex.data.repository.PlacesRepository
import com.mitanix.feature_about.domain.entity.AboutAdapterDataType
import navigation.AboutNavigator
import org.koin.core.component.inject

class AboutViewModel : BaseSwpFragmentViewModel() {
    private val tag = "ContentEvents"

    override val screenName: String
        get() = tag

    private val aboutRepository: AboutRepository by inject()
    private val galleryRepository: GalleryRepository by inject()
    private val contactsRepository: ContactsRepository by inject()
    private val documentsRepository: DocumentsRepository by inject()
    private val guidesRepository: GuidesRepository by inject()
    private val placesRepository: PlacesRepository by inject()
    private val sessionRepository: AppStateRepository by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()
    private val navigator: AboutNavigator by inject()

    /**
     * Each entry pairs a card type with its payload. LOCATIONS, GUIDES and ABOUT_APP always carry
     * null.
     */
    private val itemsLiveData = MediatorLiveData<List<Pair<AboutAdapterDataType, Any?>>>()
    private val aboutLoadingLiveData = MediatorLiveData<Boolean>()
    /**
     * Only the current value is read, and it is not added as a mediator source, so a change in the
     * user alone does not rebuild the list.
     */
    private val userLiveData: MutableLiveData<User> = signedInUserRepository.entityLiveData

    init {
        // Each callback ignores the value it was given, because refreshState re-reads all six
        // states.
        aboutLoadingLiveData.addSource(aboutRepository.fetchingState) { refreshState() }
        aboutLoadingLiveData.addSource(galleryRepository.fetchingState) { refreshState() }
        aboutLoadingLiveData.addSource(contactsRepository.fetchingState) { refreshState() }
        aboutLoadingLiveData.addSource(documentsRepository.fetchingState) { refreshState() }
        aboutLoadingLiveData.addSource(guidesRepository.fetchingState) { refreshState() }
        aboutLoadingLiveData.addSource(placesRepository.fetchingState) { refreshState() }
    }

    private fun refreshState() {
        // The comparison with false also counts a null state as loading. For example, if five
        // states are false and gallery's is still null, loading becomes true and items keeps
        // whatever list it held before.
        if (
            aboutRepository.fetchingState.value != false
            || galleryRepository.fetchingState.value != false
            || contactsRepository.fetchingState.value != false
            || documentsRepository.fetchingState.value != false
            || guidesRepository.fetchingState.value != false
            || placesRepository.fetchingState.value != false
        ) {
            aboutLoadingLiveData.value = true
            return
        }
        // The order of the add calls sets the order of the cards on screen.
        val tempList = arrayListOf<Pair<AboutAdapterDataType, Any?>>()

        // If no about data is present yet, the building card is left out.
        val about = aboutRepository.itemData.value

        // ABOUT
        about?.building?.let { building ->
            tempList.add(AboutAdapterDataType.ABOUT_BUILDING to building)
        }

        // LOCATIONS
        tempList.add(AboutAdapterDataType.LOCATIONS to null)

        // GUIDES
        if (guidesRepository.listData.value.isNullOrEmpty() == false &&
            sessionRepository.requireState().authState.isSignedIn &&
            userLiveData.value?.verified == true
        ) {
            // Guides are shown only when the list is non-empty, the session is signed in and the
            // user is verified. A null user counts as not verified.
            tempList.add(AboutAdapterDataType.GUIDES to null)
        }

        // GALLERY
        galleryRepository.listData.value?.let { files ->
            files.mapNotNull { it.file }.let { images ->
                if (images.isNotEmpty()) {
                    // Gallery entries without a file are dropped. For example, three entries with
                    // one null file give two images, and if every file is null the gallery card is
                    // left out.
                    tempList.add(AboutAdapterDataType.GALLERY to images)
                }
            }
        }

        // CONTACTS
        contactsRepository.listData.value?.let { item ->
            if (item.isNotEmpty()) {
                tempList.add(AboutAdapterDataType.CONTACTS to item)
            }
        }

        // DOCUMENTS
        documentsRepository.listData.value?.let { item ->
            if (item.isNotEmpty()) {
                tempList.add(AboutAdapterDataType.DOCUMENTS to item)
            }
        }

        // ABOUT_APP
        tempList.add(AboutAdapterDataType.ABOUT_APP to null)

        // Items are set before loading turns false, so an observer reacting to the flag already
        // sees the new list.
        itemsLiveData.value = tempList
        aboutLoadingLiveData.value = false
    }

    val items: MediatorLiveData<List<Pair<AboutAdapterDataType, Any?>>>
        get() = itemsLiveData

    val loading: MediatorLiveData<Boolean>
        get() = aboutLoadingLiveData

    /**
     * Every tap is logged. GALLERY, CONTACTS and DOCUMENTS fall into the empty branch and do not
     * navigate, and only the building and about-app routes receive the shared-element extras.
     */
    fun onCardTap(type: AboutAdapterDataType, extras: FragmentNavigator.Extras?) {
        sendAnalytics(action = "CardTap", context = type.toString())
        when (type) {
            AboutAdapterDataType.ABOUT_BUILDING -> navigator.openAboutBuilding(extras)
            AboutAdapterDataType.LOCATIONS -> navigator.openLocations()
            AboutAdapterDataType.GUIDES -> navigator.openGuides()
            AboutAdapterDataType.ABOUT_APP -> navigator.openAboutApp(extras)
            else -> {}
        }
    }

    /**
     * Each repository's autoFetch runs in turn, and any state changes that follow reach
     * refreshState through the sources added in init.
     */
    fun clearData() {
        aboutRepository.autoFetch()
        galleryRepository.autoFetch()
        contactsRepository.autoFetch()
        documentsRepository.autoFetch()
        guidesRepository.autoFetch()
        placesRepository.autoFetch()
    }

    fun logAction(action: String) {
        sendAnalytics(action = action)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // The about repository uses refreshIfStale, while the other five use fetchIfStale.
        aboutRepository.refreshIfStale()
        galleryRepository.fetchIfStale()
        contactsRepository.fetchIfStale()
        documentsRepository.fetchIfStale()
        guidesRepository.fetchIfStale()
        placesRepository.fetchIfStale()
    }
}

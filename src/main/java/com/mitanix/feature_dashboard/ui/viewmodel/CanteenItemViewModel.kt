/*
 * Holds the state of one canteen's detail screen, built from a Canteen passed in the arguments
 * Bundle under "canteenItem". The init block chooses which menus to show and stores the canteen.
 * addPhoto adds a local photo to a menu's image list in place and starts an upload through the
 * injected use case. That use case's in-progress map is flattened into per-menu URI lists. The
 * selected canteen id toggles between an id and Long.MIN_VALUE, which means no selection.
 */
package com.mitanix.feature_dashboard.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.work.WorkManager
import com.mitanix.baseapp.data.api.PhotoUploadApi
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.usecase.UploadImageUseCase
import com.mitanix.component_canteen.domain.entity.Canteen
import com.mitanix.component_canteen.domain.entity.LunchMenu
import app.invitation.InvitationSender
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CanteenItemViewModel(arguments: Bundle) : ViewModel(), KoinComponent {
    private val uploadImageUseCase: UploadImageUseCase by inject()
    private val workManager: WorkManager by inject()
    private val photoRepository: InvitationSender by inject()

    companion object {
        // Drops the inner map keys and keeps only the URI strings for each outer id, in the inner
        // map's iteration order. For example, {7: {a: "u1", b: "u2"}} becomes {7: ["u1", "u2"]}.
        private fun flattenPhotoUris(map: Map<Long, Map<*, String>>): Map<Long, List<String>> =
            map.mapValues { it.value.map { (_, value) -> value } }
    }

    // Lunch menus of the canteen
    val lunchMenus = MutableLiveData<List<LunchMenu>>()
    /**
     * Long.MIN_VALUE means no canteen is selected; within this class, only setSelectedCanteenId
     * changes it.
     */
    var selectedCanteenId: Long = Long.MIN_VALUE
        private set

    // Photo URIs being uploaded, by lunch menu id
    val lunchMenusByDate: LiveData<Map<Long, List<String>>> =
        Transformations.map(uploadImageUseCase.uploadInProgressMap) { flattenPhotoUris(it) }

    // Displayed canteen
    val canteen = MutableLiveData<Canteen>()

    fun reloadLunchMenus() {
        canteen.value?.let {
            // Does nothing until the posted canteen value has arrived.
            photoRepository.openLunchMenu(it.id)
        }
    }

    init {
        // A missing key or a value of another type gives null through the safe cast, which leaves
        // lunchMenus and canteen unset.
        val selectedCanteen = arguments.getSerializable("canteenItem") as? Canteen
        selectedCanteen?.let {
            // Today's menus win over permanent ones, and if both are null or empty the list is
            // empty, never null. postValue delivers the values later on the main thread, so they
            // are not readable right after construction.
            lunchMenus.postValue(
                if (!it.todayLunchMenus.isNullOrEmpty()) {
                    it.todayLunchMenus
                } else if (!it.permanentMenus.isNullOrEmpty()) {
                    it.permanentMenus
                } else emptyList())
            // Store the passed-in canteen
            canteen.postValue(it)
        }
    }

    fun addPhoto(lunchMenu: LunchMenu, photoUri: String) {
        val newLunchMenus = mutableListOf<LunchMenu>()
        val newPhoto = Image(uri = photoUri)

        lunchMenus.value?.let { oldMenus ->
            newLunchMenus.addAll(oldMenus)

            val newImages = mutableListOf<Image>()
            newImages.add(newPhoto)
            newImages.addAll(lunchMenu.images?.toList() ?: emptyList())

            // lunchMenu must be in the current list by equals; otherwise indexOf gives -1 and the
            // lookup throws.
            val oldLunchMenu = newLunchMenus[oldMenus.indexOf(lunchMenu)]
            // Both lists hold the same menu instances, so this changes the menu in place. The new
            // photo goes ahead of the existing images.
            oldLunchMenu.images = newImages
        }

        // If lunchMenus has no value yet, an empty list is posted.
        lunchMenus.postValue(newLunchMenus)

        uploadImageUseCase.launch(
            UploadImageUseCase.Input(
                id = lunchMenu.id,
                images = listOf(newPhoto),
                target = PhotoUploadApi.Target.CANTEEN_LUNCH_MENU,
                workManager = workManager,
            ),
            {}
        )
    }

    // Selecting the already selected canteen again clears the selection
    fun setSelectedCanteenId(id: Long): Long {
        // Example: with 5 selected, passing 5 returns Long.MIN_VALUE and passing 8 returns 8.
        // Because of the > 0 check, a non-positive selected id is never toggled off.
        val finalId = if (selectedCanteenId > 0 && selectedCanteenId == id) {
            Long.MIN_VALUE
        } else id
        selectedCanteenId = finalId
        return finalId
    }
}

/*
 * Holds the state for one canteen's detail screen. It reads the item id from the arguments and
 * injects a repository for that id. From the repository's item data it derives the detail, a
 * markdown description, contact flags and the lunch menus. lunchMenus is filled only as a side
 * effect of mapping canteenDetail, so it stays empty until canteenDetail is observed. addPhoto
 * updates that list at once and then starts the upload.
 */
package com.mitanix.feature_canteen.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.work.WorkManager
import deeplink.BundleArgumentUtils
import com.mitanix.baseapp.data.api.PhotoUploadApi
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.usecase.UploadImageUseCase
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_canteen.domain.entity.LunchMenu
import com.mitanix.feature_canteen.data.CanteenRepository
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class CanteenDetailViewModel(override val arguments: Bundle?) : BaseSwpFragmentViewModel() {
	override val screenName: String? = null

	private val canteenItemId: Long =
		arguments?.getLong("canteenItemId")?.takeIf { it > 0 } ?:
		// Falls back to the arguments nested in the bundle
		arguments?.let { BundleArgumentUtils.extractArguments(it) }?.getLong("canteenItemId")?.takeIf { it > 0 } ?:
		0L

	private val uploadImageUseCase by inject<UploadImageUseCase>()

	private val canteenRepository by inject<CanteenRepository> { parametersOf(canteenItemId) }

	private val workManager by inject<WorkManager>()

	val loading = canteenRepository.fetchingState

	/**
	 * Each inner map becomes the list of its values, and the outer keys stay as they are.
	 */
	val photoUris = Transformations.map(uploadImageUseCase.uploadInProgressMap) { uris ->
		uris.mapValues { entry -> entry.value.values.toList() }
	}

	/**
	 * Today's menus win over permanent menus, and if both are empty the list is empty. postValue
	 * delivers the result asynchronously.
	 */
	val canteenDetail = Transformations.map(canteenRepository.itemData) { canteen ->
		canteen
			.also { c ->
				lunchMenus.postValue(when {
					!c?.todayLunchMenus.isNullOrEmpty() -> c?.todayLunchMenus
					!c?.permanentMenus.isNullOrEmpty() -> c?.permanentMenus
					else -> listOf()
				})
			}
	}

	val description = Transformations.map(canteenRepository.itemData) { c ->
		c?.annotation?.let { analyticsTracker.toMarkdown(it) }
	}

	val lunchMenus = MutableLiveData<List<LunchMenu>>()

	var lastRequestedId: Long = Long.MIN_VALUE
		private set

	/**
	 * A null detail or a blank value gives false.
	 */
	val phoneAvailable = Transformations.map(canteenDetail) { c -> c?.phone?.isNotBlank() == true }
	val urlAvailable = Transformations.map(canteenDetail) { c -> c?.url?.isNotBlank() == true }
	val emailAvailable = Transformations.map(canteenDetail) { c -> c?.email?.isNotBlank() == true }

	override fun onCreate(owner: LifecycleOwner) {
		super.onCreate(owner)
		canteenRepository.refreshIfStale()
	}

	fun addPhoto(lunchMenu: LunchMenu, photoUri: String) {
		val lunchMenus = arrayListOf<LunchMenu>()
		val image = Image(uri = photoUri)
		this.lunchMenus.value?.let { l ->
			lunchMenus.addAll(l)
			// The list is a shallow copy, so the shared menu object's images are replaced, with
			// the new image first.
			lunchMenus[lunchMenus.indexOf(lunchMenu)].images = arrayListOf<Image>().apply { add(image); addAll(lunchMenu.images ?: listOf()) }
		}
		// If no menus were loaded, an empty list is posted.
		this.lunchMenus.postValue(lunchMenus)
		uploadImageUseCase.launch(UploadImageUseCase.Input(lunchMenu.id, listOf(image), PhotoUploadApi.Target.CANTEEN_LUNCH_MENU, workManager)) { }
	}

	fun updateLastRequestedId(lastRequestedId: Long): Long {
		// A repeated positive id toggles the value off, for example 5 gives 5, 5 again gives
		// MIN_VALUE, then 5 gives 5.
		this.lastRequestedId = if (this.lastRequestedId > 0 && this.lastRequestedId == lastRequestedId) Long.MIN_VALUE else lastRequestedId
		return this.lastRequestedId
	}
}

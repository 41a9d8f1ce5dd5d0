/*
 * Drives the create-report form. It holds the description, images, two timestamps and the loaded
 * locations as LiveData, and works out from the app state and the signed-in user's permissions
 * whether the user may report. Sending hands the form to CreateReportUseCase, and each result
 * becomes a status string, a message, an error code or a move to the next section. Construction
 * starts loading locations and ties the use case's loading flag to progress. Photo, login and
 * verify actions log analytics first, then pass on to the photo-picker actions or the navigator.
 */
package com.mitanix.feature_report.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.mitanix.base.data.repository.NewValueLiveData
import com.mitanix.base.device.extension.bgWork
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.data.json.entity.LocationJson
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.entity.UserPermissions
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.feature_report.data.ReportApi
import com.mitanix.feature_report.domain.usecase.CreateReportUseCase
import eu.dralania.swp.aota1185.R.string as ViewIds
import org.koin.core.component.inject
import photopicker.ViewModelActions
import help.HelpNavigator as ReportService

class CreateReportViewModel : BaseSwpFragmentViewModel(), ViewModelActions {

    override val screenName: String
        get() = "ContentEvents"

    /**
     * The navigator, imported under the alias ReportService, makes every screen change out of this
     * form.
     */
    private val reportRepository: ReportService by inject()
    private val createReportUseCase: CreateReportUseCase by inject()
    private val reportApi: ReportApi by inject()
    private val authRepository: AppStateRepository by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()

    /**
     * String resource id of a validation message; only an EmptyDescription result sets it.
     */
    val sendStatus = MutableLiveData<Int>()
    val description = MutableLiveData<String?>(null)
    /**
     * Starts as an empty list, so imagesEmpty is true before any photo is picked.
     */
    override val images: MutableLiveData<List<Image>> = MutableLiveData(ArrayList())
    override val imagesEmpty: LiveData<Boolean> = Transformations.map(images) { it.isEmpty() }
    override var selectedImage: Image? = null
    override val sendEnabled: NewValueLiveData<Boolean> = joinLiveData()
    /**
     * Taken once at construction from the repository, so its emissions drive canReport.
     */
    val appState: MutableLiveData<AppState> = authRepository.entityLiveData
    private val _locations = MutableLiveData<List<LocationJson>>()
    val locations: MutableLiveData<List<LocationJson>>
        get() = _locations

    val startTimestamp: MutableLiveData<Long> = MutableLiveData()
    val endTimestamp: MutableLiveData<Long> = MutableLiveData()

    /**
     * Read at each change of the app state, so a user who signs in on this screen gets the
     * permission that the signed-in user has.
     */
    private val permissions: UserPermissions? get() = signedInUserRepository.entityLiveData.value?.permissions
    /**
     * False while no signed-in user or permissions are loaded.
     */
    private val hasPermission: Boolean get() = permissions?.reportAccess ?: false

    // Only signed-in or verified users with the report permission may report.
    val canReport: LiveData<Boolean> = Transformations.map(appState) { state: AppState ->
        when (state.authState) {
            // Recomputed only when appState emits, so a later change to permissions alone does not
            // update canReport.
            AuthState.SIGNED_IN, AuthState.VERIFIED -> hasPermission
            else -> false
        }
    }

    init {
        // Registers the use case's loading flag with the base class's progress tracking before any
        // send.
        observeAllProgress(createReportUseCase.loading)
        // Locations are requested once per view-model instance; loadAvailableLocations is public
        // and can be called again.
        loadAvailableLocations()
    }

    override fun clearSelectedImage() = super.clearSelectedImage()

    override fun onImageSelected(image: Image) = super.onImageSelected(image)

    override fun onRemovePhotoClick() {
        sendAnalytics(action = "RemovePhotoTap", context = "report")
        super.onRemovePhotoClick()
    }

    fun onLoginClick() {
        sendAnalytics(action = "LoginTap")
        reportRepository.openSection1100()
    }

    fun onVerifyClick() {
        sendAnalytics(action = "VerifyTap")
        reportRepository.openSection1103()
    }

    fun onSendRequestClick() {
        // Clears any earlier validation message before the new attempt.
        sendStatus.value = null
        // A null description is sent as an empty string, which leaves it to the use case to return
        // EmptyDescription.
        createReportUseCase.launch(CreateReportUseCase.Input(
            selectedBuildingId = startTimestamp.value,
            selectedLocationId = endTimestamp.value,
            description = description.value ?: "",
            images = images.value,
        )) {
            // Only EmptyDescription writes sendStatus; the other failures go to the base class's
            // message and error-code channels, and Success opens the next section.
            when (it) {
                is CreateReportUseCase.Result.EmptyDescription -> sendStatus.postValue(ViewIds.emptyDescription)
                is CreateReportUseCase.Result.ErrorMessage -> this.postMessage(it.errorMessage)
                is CreateReportUseCase.Result.BuildingNotSelected -> this.postErrorCode(ViewIds.buildingNotSelected)
                is CreateReportUseCase.Result.Success -> reportRepository.openSection1102()
                is CreateReportUseCase.Result.Failed -> this.postErrorCode(ViewIds.reportFailed)
            }
        }
    }

    fun onDescriptionChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        // postValue applies the text later on the main thread, so a read right after this call can
        // still see the old description.
        description.postValue(text.toString())
        loadingState.postValue(true)
    }

    override fun onAddPhotoClick(photoUri: String) {
        sendAnalytics(action = "AddPhotoTap", context = "report")
        super.onAddPhotoClick(photoUri)
    }

    fun loadAvailableLocations() {
        // The request runs inside bgWork, and its results go out with postValue, which accepts
        // calls from any thread.
        bgWork {
            // A success whose body or locations list is null shows the same error as an error
            // response, while a failure also resets the list to null and shows the network error
            // instead.
            reportApi.getLocations().callApi(
                success = { response ->
                    val locations = response.body()?.locations
                    if (locations != null) {
                        _locations.postValue(locations)
                    } else {
                        postErrorCode(ViewIds.locationsLoadFailed)
                    }
                },
                error = {
                    this.postErrorCode(ViewIds.locationsLoadFailed)
                },
                failure = {
                    _locations.postValue(null)
                    this.postErrorCode(ViewIds.networkError)
                }
            )
        }
    }

}

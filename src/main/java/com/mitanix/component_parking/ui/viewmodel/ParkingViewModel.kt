/*
 * Runs the parking license-plate list screen: on creation it fetches the list through
 * ParkingRepository and exposes it as LiveData. It also runs add, edit, delete and set-as-default
 * actions through injected use cases. Selecting a plate stores it and starts the base class's
 * refreshing state. Each use-case success calls stopRefreshing, which clears that selection, then
 * refetches the list and posts a resource message. Edit, delete and set-as-default read the stored
 * selection with non-null assertions, so selectLicensePlate must run before them.
 */
package com.mitanix.component_parking.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.model.parking.LicensePlate
import com.mitanix.baseapp.data.extension.ApiError
import com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel
import com.mitanix.component_parking.data.repository.ParkingRepository
import com.mitanix.component_parking.domain.usecase.AddLicensePlateUseCase
import com.mitanix.component_parking.domain.usecase.DeleteLicensePlateUseCase
import com.mitanix.component_parking.domain.usecase.EditLicensePlateUseCase
import org.koin.core.component.inject
import eu.dralania.swp.aota1185.R.string as Strings

class ParkingViewModel : BaseSwpListFragmentViewModel<ParkingRepository>() {
    /**
     * A getter, so contentTag is read at call time rather than copied when the property is built.
     */
    override val screenName: String
        get() = contentTag
    /**
     * Written only by selectLicensePlate and set back to null by the stopRefreshing override
     * below.
     */
    var selectedLicensePlate: LicensePlate? = null
        private set
    private val contentTag = "ContentParking"
    private val parkingRepository by inject<ParkingRepository>()
    private val addLicensePlateUseCase by inject<AddLicensePlateUseCase>()
    private val editLicensePlateUseCase by inject<EditLicensePlateUseCase>()
    private val deleteLicensePlateUseCase by inject<DeleteLicensePlateUseCase>()
    override val repository: ParkingRepository
        get() = parkingRepository
    override val refreshActionName: String? = null
    override val loadMoreActionName: String? = null
    override val analyticsContext: String? = null
    /**
     * Built from the same repository list that autoFetch reloads, so observers see every refetch
     * after a successful action.
     */
    val licensePlates: LiveData<List<LicensePlate>?> = repository.listData

    init {
        // Passes the loading states of all three use cases to the base class's progress handling.
        observeAllProgress(
                addLicensePlateUseCase.loading,
                editLicensePlateUseCase.loading,
                deleteLicensePlateUseCase.loading
        )
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Starts the first load of the list when the lifecycle owner is created.
        repository.autoFetch()
    }

    /**
     * isDefault is nullable and passed to the use case unchanged.
     */
    fun onCreateLicensePlateClicked(licensePlate: String, isDefault: Boolean?) {
        addLicensePlateUseCase.launch(AddLicensePlateUseCase.Input(licensePlate, isDefault)) {
            when (it) {
                is AddLicensePlateUseCase.Result.Success -> {
                    // Clears the selection before refetching, so a later edit or delete cannot act
                    // on a stale plate.
                    stopRefreshing()
                    repository.autoFetch()
                    postErrorCode(Strings.parking_license_plate_added)
                }
                is AddLicensePlateUseCase.Result.ConnectionFailed -> postErrorCode(Strings.detail_network_error)
                is AddLicensePlateUseCase.Result.Error -> handleUseCaseError(it.apiError)
            }
        }
    }

    fun onDeleteInvitationClicked() {
        // Throws if no plate is selected or the selected plate has no uuid.
        deleteLicensePlateUseCase.launch(DeleteLicensePlateUseCase.Input(selectedLicensePlate!!.uuid!!)) {
            when (it) {
                is DeleteLicensePlateUseCase.Result.Success -> {
                    stopRefreshing()
                    repository.autoFetch()
                    postErrorCode(Strings.parking_license_plate_deleted)
                }
                is DeleteLicensePlateUseCase.Result.ConnectionFailed -> postErrorCode(Strings.detail_network_error)
                is DeleteLicensePlateUseCase.Result.Error -> handleUseCaseError(it.apiError)
            }
        }
    }

    fun onEditLicensePlateClicked(licensePlate: String) {
        // The new text replaces the plate's value, while the selected plate's uuid identifies
        // which record changes.
        editLicensePlateUseCase.launch(EditLicensePlateUseCase.Input(licensePlate, selectedLicensePlate!!.uuid!!)) {
            when (it) {
                is EditLicensePlateUseCase.Result.Success -> {
                    stopRefreshing()
                    repository.autoFetch()
                    postErrorCode(Strings.parking_license_plate_edited)
                }
                is EditLicensePlateUseCase.Result.ConnectionFailed -> postErrorCode(Strings.detail_network_error)
                is EditLicensePlateUseCase.Result.Error -> handleUseCaseError(it.apiError)
            }
        }
    }

    fun selectLicensePlate(licensePlate: LicensePlate) {
        selectedLicensePlate = licensePlate
        super.startRefreshing()
    }

    fun onSetAsDefaultLicensePlateClicked() {
        // Resends the plate's current text unchanged, with true as the extra flag; both the text
        // and the uuid must be non-null.
        editLicensePlateUseCase.launch(EditLicensePlateUseCase.Input(selectedLicensePlate!!.licensePlate!!, selectedLicensePlate!!.uuid!!, true)) {
            when (it) {
                is EditLicensePlateUseCase.Result.Success -> {
                    stopRefreshing()
                    repository.autoFetch()
                    postErrorCode(Strings.parking_default_license_plate_edited)
                }
                is EditLicensePlateUseCase.Result.ConnectionFailed -> postErrorCode(Strings.detail_network_error)
                is EditLicensePlateUseCase.Result.Error -> handleUseCaseError(it.apiError)
            }
        }
    }

    private fun handleUseCaseError(apiError: ApiError) {
        // Shared by all four actions for server errors; connection failures are handled at each
        // call site.
        when (apiError.code) {
            // This API error code is shown with its own resource text instead of the server message
            90010 -> {
                postErrorCode(Strings.parking_default_license_plate_added)
            }
            else -> {
                // If the error carries no userMessage, nothing is posted.
                apiError.userMessage?.let { postMessage(it) }
            }
        }
    }

    override fun stopRefreshing() {
        // The selection is cleared first, then the base refreshing state is stopped.
        selectedLicensePlate = null
        super.stopRefreshing()
    }
}

/*
 * Backs the building clarification step, where the user picks a company, then a building of that
 * company, then a floor of that building. Buildings and floors are LiveData mapped from the
 * selected company and building, so changing a selection replaces the list below it. Each select
 * method treats index 0 as nothing chosen and maps any other index to list position index - 1.
 * Saving passes the three selections to a use case. A success reports the email argument and the
 * returned IDs through the event callbacks, and each invalid result posts its own error string;
 * skipping goes through the anonymous-continue use case.
 */
package com.mitanix.feature_auth.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import callback.EventCallbacks
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.baseapp.domain.entity.CompanyDetail
import com.mitanix.baseapp.domain.entity.Location
import com.mitanix.feature_auth.data.repository.CompanyDetailStore
import com.mitanix.feature_auth.domain.usecase.ClarifyBuildingUseCase
import com.mitanix.feature_auth.domain.usecase.ClarifyBuildingUseCase.ClarifyBuildingInput
import com.mitanix.feature_auth.domain.usecase.ClarifyBuildingUseCase.ClarifyBuildingResult.InvalidBuildingResult
import com.mitanix.feature_auth.domain.usecase.ClarifyBuildingUseCase.ClarifyBuildingResult.InvalidCompanyResult
import com.mitanix.feature_auth.domain.usecase.ClarifyBuildingUseCase.ClarifyBuildingResult.InvalidFloorResult
import com.mitanix.feature_auth.domain.usecase.ClarifyBuildingUseCase.ClarifyBuildingResult.SuccessResult
import com.mitanix.feature_auth.domain.usecase.ContinueAnonymouslyUseCase
import com.mitanix.feature_auth.domain.usecase.ContinueAnonymouslyUseCase.ContinueAnonymouslyResult.ContinueAnonymouslySuccessResult
import org.koin.core.component.inject
import eu.dralania.swp.aota1185.R.string as ViewIds

internal class BuildingClarificationViewModel(override val arguments: Bundle?) :
    BaseFragmentViewModel() {
    /* *************************
     * use cases and repository
     * *************************/
    private val clarifyBuildingLazy: ClarifyBuildingUseCase by inject()
    private val continueAnonymouslyLazy: ContinueAnonymouslyUseCase by inject()
    private val companyRepositoryLazy: CompanyDetailStore by inject()
    private val eventsLazy: EventCallbacks by inject()

    /* *************************
     * Arguments
     * *************************/
    private val userEmailLazy: String by lazy {
        // Resolved on first access, which happens only inside a successful save callback; a
        // missing userEmail argument throws at that point.
        arguments?.getString("userEmail") ?: throw Exception()
    }
    private val selectedCompany = MutableLiveData<CompanyDetail?>()
    private val selectedBuilding = MutableLiveData<Location?>()
    private val selectedLocation = MutableLiveData<Location?>()
    private val selectedIndex = MutableLiveData(0)

    /* *************************
     * LiveData
     * *************************/
    val companies: LiveData<List<CompanyDetail>?> = companyRepositoryLazy.companyDetails

    /**
     * Emits null while no company is selected; changing the company does not clear
     * selectedBuilding, which keeps its value until selectBuilding is called again.
     */
    val buildings: LiveData<List<Location>?> =
        Transformations.map(selectedCompany) {
            it?.locations
        }

    val floors: LiveData<List<Location>?> =
        Transformations.map(selectedBuilding) {
            it?.locations
        }

    /* *************************
     * onClick listeners
     * *************************/

    fun onClickNotNow() {
        // Passes no input; only a success result finishes the flow, and any other result is
        // ignored.
        continueAnonymouslyLazy.launch(null) { result ->
            if (result is ContinueAnonymouslySuccessResult) {
                eventsLazy.onFinish()
            }
        }
    }

    fun onClickSaveBuildingClarification() {
        // Sends the current selections as they stand, each of which is null when its entry 0 was
        // chosen or nothing was picked yet.
        clarifyBuildingLazy.launch(
            ClarifyBuildingInput(
                company = selectedCompany.value,
                building = selectedBuilding.value,
                floor = selectedLocation.value,
            ),
        ) { result ->
            if (result is SuccessResult) {
                // locationId carries the floor ID from the result, not the building's.
                eventsLazy.onProgress(
                    email = userEmailLazy,
                    companyId = result.companyId,
                    locationId = result.floorId,
                )
            } else if (result is InvalidCompanyResult) {
                postErrorCode(ViewIds.error_invalid_company)
            } else if (result is InvalidBuildingResult) {
                postErrorCode(ViewIds.error_invalid_building)
            } else if (result is InvalidFloorResult) {
                postErrorCode(ViewIds.error_invalid_floor)
            }
        }
    }

    fun selectBuilding(index: Int) {
        // Index 0 clears the building; otherwise, for example, index 3 picks the third building,
        // at position 2.
        if (index == 0) {
            selectedBuilding.value = null
            selectedIndex.value = 0
        } else {
            // A null or empty building list yields null instead of indexing into it; with a
            // non-empty list the index must lie within 1..size.
            selectedBuilding.value = buildings.value.orEmpty().run {
                if (size > 0) {
                    buildings.value?.get(index - 1)
                } else {
                    null
                }
            }
        }
    }

    fun selectCompany(index: Int) {
        selectedCompany.value = if (index == 0) {
            null
        } else {
            // A null companies list gives null; otherwise index 1 picks the first company, and the
            // index must lie within 1..size.
            companies.value?.get(index - 1)
        }
    }

    fun selectFloor(index: Int) {
        selectedLocation.value = if (index == 0) {
            null
        } else {
            // Reads the floors derived from the currently selected building, so it indexes the
            // list produced by the last selectBuilding call.
            floors.value?.get(index - 1)
        }
    }
}

/*
 * Checks a signup selection of company, building and floor, and reports the first missing one or
 * the chosen company and floor ids. The action lambda tests each input in a fixed order. Each call
 * sends exactly one analytics result, ERROR_INVALID_FORM or SUCCESS, before it hands a typed
 * result to the callback. The callback may be null, in which case only the analytics are sent.
 */
package com.mitanix.feature_auth.domain.usecase

import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.entity.CompanyDetail
import com.mitanix.baseapp.domain.entity.Location
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase

class ClarifyBuildingUseCase :
    BaseSwpSingleUseCase<ClarifyBuildingUseCase.ClarifyBuildingInput, ClarifyBuildingUseCase.ClarifyBuildingResult>() {

    data class ClarifyBuildingInput(
        val company: CompanyDetail?,
        val building: Location?,
        val floor: Location?,
    ) {
        override fun toString(): String = "Input(company=$company, building=$building, floor=$floor)"
    }

    /**
     * The three invalid variants carry no data: their `nothing` field defaults to null and is
     * never set here, so they differ only by type.
     */
    sealed class ClarifyBuildingResult {
        data class SuccessResult(val companyId: Long, val floorId: Long): ClarifyBuildingResult() {
            override fun toString(): String = "Success(companyId=$companyId, floorId=$floorId)"
        }
        data class InvalidCompanyResult(val nothing: Void? = null): ClarifyBuildingResult() {
            override fun toString(): String = "InvalidCompany(nothing=$nothing)"
        }
        data class InvalidBuildingResult(val nothing: Void? = null): ClarifyBuildingResult() {
            override fun toString(): String = "InvalidBuilding(nothing=$nothing)"
        }
        data class InvalidFloorResult(val nothing: Void? = null): ClarifyBuildingResult() {
            override fun toString(): String = "InvalidFloor(nothing=$nothing)"
        }
    }

    override val eventName: String = "SignupEvents"
    override val action3: String = "BuildingContinue"

    override val action: (ClarifyBuildingInput, ((ClarifyBuildingResult) -> Unit)?) -> Unit = { input, callback ->
        when {
            // Branch order decides which error wins: the first null field is the one reported. For
            // example, with company and floor both null, only InvalidCompanyResult is returned and
            // the floor is never looked at.
            input.company == null -> {
                sendAnalytics(
ActionResultType.ERROR_INVALID_FORM)
                callback?.invoke(ClarifyBuildingResult.InvalidCompanyResult())
            }
            input.building == null -> {
                sendAnalytics(
ActionResultType.ERROR_INVALID_FORM)
                callback?.invoke(ClarifyBuildingResult.InvalidBuildingResult())
            }
            input.floor == null -> {
                sendAnalytics(
ActionResultType.ERROR_INVALID_FORM)
                callback?.invoke(ClarifyBuildingResult.InvalidFloorResult())
            }
            else -> {
                sendAnalytics(
ActionResultType.SUCCESS)
                // The earlier branches ruled out nulls, so company and floor are smart-cast to
                // non-null here. The building is required, but its id is not part of the result.
                callback?.invoke(ClarifyBuildingResult.SuccessResult(input.company.id, input.floor.id))
            }
        }
    }
}

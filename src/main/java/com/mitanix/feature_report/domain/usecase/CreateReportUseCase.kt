/*
 * Checks a report form, sends it through ReportApi and, when the response has a body, queues the
 * photo uploads before reporting Success. Each outcome goes only to the optional onResult
 * callback, so a null callback gets no result. Analytics are sent through sendAnalytics, except
 * for the blank-description and null-body outcomes. The reportApi and workManager fields are
 * resolved through Koin.
 */
package com.mitanix.feature_report.domain.usecase

import android.annotation.SuppressLint
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkContinuation
import androidx.work.WorkManager
import com.mitanix.baseapp.data.api.PhotoUploadApi
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.baseapp.data.worker.PhotoUploadWorker
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.feature_report.data.ReportApi
import com.mitanix.feature_report.data.json.request.CreateReportRequestJson
import com.mitanix.feature_report.data.json.response.CreateReportResponseJson
import org.koin.core.component.inject

class CreateReportUseCase: BaseSwpSingleUseCase<CreateReportUseCase.Input, CreateReportUseCase.Result>() {
    /**
     * These three overrides hand the private fields below to the base class.
     */
    override val context: String
        get() = reportKey
    override val eventName: String
        get() = analyticsCategory
    override val action3: String
        get() = descriptionKey

    private var reportKey = "report"
    private var descriptionKey = ""
    private val analyticsCategory = "ContentEvents"
    /**
     * Both dependencies are fetched through Koin's lazy inject, so they are resolved on first use
     * inside action.
     */
    private val reportApi : ReportApi by inject()
    private val workManager : WorkManager by inject()

    data class Input(
        val selectedBuildingId: Long?,
        val selectedLocationId: Long?,
        val description: String,
        val images: List<Image>?
    )

    /**
     * Variants with no data hold a Nothing? field that can only be null, so each can still be
     * declared as a data class.
     */
    sealed class Result{
        data class Success(val nothing: Nothing? = null) : Result()
        data class ErrorMessage(val errorMessage: String): Result()
        data class Failed(val nothing: Nothing? = null) : Result()
        data class EmptyDescription(val nothing: Nothing? = null) : Result()
        data class BuildingNotSelected(val nothing: Nothing? = null) : Result()
    }

    /**
     * Checks run in order, building first, so a form with no building and a blank description
     * yields BuildingNotSelected. Zero and negative building ids count as not selected.
     */
    override val action : (Input, ((Result) -> Unit)?) -> Unit = body@{ input, onResult ->

            if(input.selectedBuildingId == null || input.selectedBuildingId <= 0){
                sendAnalytics(ActionResultType.ERROR_INVALID_FORM)
                onResult?.invoke(Result.BuildingNotSelected())
                return@body
            }

            // A whitespace-only description such as "  " is also blank; this case sends no
            // analytics.
            if(input.description.isBlank()) {
                onResult?.invoke(Result.EmptyDescription())
                return@body
            }

            // The location falls back to the building, so building 7 with no location gives
            // location_id 7. number_of_files counts every image, including any whose uri is null
            // and which therefore get no upload.
            val request = CreateReportRequestJson(
                location_id = input.selectedLocationId ?: input.selectedBuildingId,
                description = input.description,
                number_of_files = input.images?.size ?: 0
            )

            // A successful call with a null body gives ErrorMessage without analytics. The error
            // branch passes its value's text, while the failure branch passes only Failed.
            reportApi.createReport(request).callApi(
                success = { response ->
                    response.body()?.let { result ->
                        input.images?.let { images ->
                            enqueuePhotoUploads(result, images)
                        }

                        // Uploads are only queued, not awaited, so Success is reported before any
                        // photo is sent.
                        sendAnalytics(ActionResultType.SUCCESS)
                        onResult?.invoke(Result.Success())
                    } ?: run { onResult?.invoke(Result.ErrorMessage("response body is null")) }
                },
                error = {
                    sendAnalytics(ActionResultType.ERROR_NETWORK)
                    onResult?.invoke(Result.ErrorMessage(it.toString()))
                },
                failure = {

                    sendAnalytics(ActionResultType.ERROR_NETWORK)
                    onResult?.invoke(Result.Failed())
                }
            )

        }

    /**
     * The continuation is built up first and enqueued once at the end.
     */
    @SuppressLint("EnqueueWork")
    private fun enqueuePhotoUploads(
        result: CreateReportResponseJson,
        images: List<Image>
    ) {
        // Images without a uri are dropped, and each remaining uri becomes one request tied to the
        // new report's id.
        val requests = mutableListOf<OneTimeWorkRequest>()

        images
            .mapNotNull { it.uri }
            .forEach { uri ->
                requests.add(
                    PhotoUploadWorker.createRequest(
                        fileUri = uri,
                        id = result.report.id,

                        target = PhotoUploadApi.Target.REPORT
                    )
                )
            }

        // Chain the uploads so they run one after another
        var continuation: WorkContinuation? = null
        // The first request starts the chain and each later one is appended, so uris A, B, C
        // become beginWith(A).then(B).then(C), and each runs only after the one before it
        // finishes.
        requests.forEach { request ->
            continuation = continuation?.then(request) ?: workManager.beginWith(request)
        }

        // With no uris the continuation stays null and nothing is enqueued.
        continuation?.enqueue()
    }
}

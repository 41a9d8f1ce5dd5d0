/*
 * Starts a WorkManager upload of a new profile photo for the signed-in user. uploadInProgress
 * reports whether that upload is still queued or running. The action body builds the worker
 * request, enqueues it and observes its WorkInfo inside uiWork. It reports Success right after
 * enqueueing rather than when the upload finishes. reset clears the tracked URI and marks no
 * upload in progress, so a new screen starts clean.
 */
package com.mitanix.feature_profile.domain

import androidx.lifecycle.MutableLiveData
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.mitanix.base.device.extension.uiWork
import com.mitanix.baseapp.data.api.PhotoUploadApi
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.worker.PhotoUploadWorker
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EditProfilePhotoUseCase :
    BaseSwpSingleUseCase<EditProfilePhotoUseCase.Input, EditProfilePhotoUseCase.Result>(),
    KoinComponent {

    data class Input(val photoUri: String)

    sealed class Result {
        data class Success(val nothing: Nothing? = null) : Result()
    }

    private val userRepository: AppStateRepository by inject()

    private val workManager: WorkManager by inject()

    val uploadInProgress = MutableLiveData<Boolean>()

    private var lastPhotoUri: String? = null

    /**
     * Forgets the last upload, so a new screen does not show a previous upload in progress.
     */
    fun reset() {
        lastPhotoUri = null
        uploadInProgress.postValue(false)
    }

    /**
     * Throws when the app state has no signed-in user ID, before any work is enqueued or observed.
     */
    private val body: (Input, ((@ParameterName("result") Result) -> Unit)?) -> Unit = { input, response ->

        val userId = userRepository.requireState().signedInUserId ?: throw Exception("Signed in user ID is required")
        val request =
            PhotoUploadWorker.createRequest(input.photoUri, userId, PhotoUploadApi.Target.USER)

        workManager.enqueue(request)

        uiWork {
            workManager.getWorkInfoByIdLiveData(request.id).observeForever {
                // True only while the work is ENQUEUED or RUNNING. States such as SUCCEEDED,
                // FAILED, BLOCKED or CANCELLED set it to false.
                uploadInProgress.value =
                    it.state == WorkInfo.State.ENQUEUED || it.state == WorkInfo.State.RUNNING
            }
        }
        response?.invoke(Result.Success())
    }

    override val action get() = body

    /**
     * Returns lastPhotoUri. Within this class only reset assigns it, setting it to null.
     */
    override val eventName get() = lastPhotoUri
}

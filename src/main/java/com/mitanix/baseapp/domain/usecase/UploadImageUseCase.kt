/*
 * Queues one upload worker per image that has a URI and chains the workers so they run one after
 * another. Each request id is tracked against its URI in a shared LiveData map keyed by the input
 * id. Entries already stored for that id are kept, so repeated calls accumulate. On the UI thread,
 * each request's work info is then observed; when a request finishes, its id leaves the map and
 * the map is republished.
 */
package com.mitanix.baseapp.domain.usecase

import androidx.lifecycle.MutableLiveData
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkContinuation
import androidx.work.WorkManager
import com.mitanix.base.device.extension.uiWork
import com.mitanix.base.domain.BaseSingleUseCase
import com.mitanix.baseapp.data.api.PhotoUploadApi
import com.mitanix.baseapp.data.worker.PhotoUploadWorker
import com.mitanix.baseapp.domain.entity.Image
import org.koin.core.component.inject
import java.util.UUID

class UploadImageUseCase :
    BaseSingleUseCase<UploadImageUseCase.Input, UploadImageUseCase.UploadOutput>() {
    override val action: (Input, (UploadOutput) -> Unit) -> Unit = { input, _ ->
        val inputUploads = mutableMapOf<UUID, String>()
        val allUploads = mutableMapOf<Long, Map<UUID, String>>()
        uploadInProgressMap.value?.let { allUploads.putAll(it) }
        allUploads[input.id]?.let { inputUploads.putAll(it) }
        val workers = mutableListOf<OneTimeWorkRequest>()
        input.images.forEach { image ->
            val uri = image.uri ?: return@forEach
            // Images without a URI are skipped. For example, three images with one null URI give
            // two requests under input.id.
            val worker = PhotoUploadWorker.createRequest(uri, input.id, input.target)
            workers.add(worker)
            inputUploads[worker.id] = uri
        }
        allUploads[input.id] = inputUploads
        var continuation: WorkContinuation? = null
        workers.forEach { worker ->
            @Suppress("RedundantNullableReturnType")
            continuation = if (continuation == null) {
                // The first request starts the chain and each later one follows it, so an upload
                // starts only after the previous one has succeeded; an empty list enqueues
                // nothing.
                input.workManager.beginWith(worker)
            } else {
                continuation?.then(worker)
            }
        }
        continuation?.enqueue()

        uiWork {
            workers.forEach {
                // observeForever must be called on the main thread, which is why this runs inside
                // uiWork.
                workManager.getWorkInfoByIdLiveData(it.id).observeForever { info ->
                    // The shared map as it is now, as later calls may have added other ids to it.
                    val allUploads = uploadInProgressMap.value.orEmpty() + (input.id to inputUploads)
                    // isFinished is true for the succeeded, failed and cancelled states.
                    if (info.state.isFinished && allUploads[input.id]?.containsKey(it.id) == true) {
                        val uploads = allUploads[input.id]
                        // Because of the + above, this map is always inputUploads, which is
                        // mutable, so the removal takes effect and later callbacks see it.
                        uploads?.let { map -> (map as? MutableMap)?.remove(it.id) }
                    }
                    // The map is republished on every state change; when all of an input's uploads
                    // finish, an empty inner map remains under its id.
                    uploadInProgressMap.value = allUploads
                }
            }
        }
    }
    private val workManager: WorkManager by inject()
    /**
     * Keyed by input id, each value maps a work request id to its image URI; it holds null until
     * the first upload.
     */
    val uploadInProgressMap: MutableLiveData<Map<Long, Map<UUID, String>>> = MutableLiveData()
    data class Input(
        val id: Long,
        val images: List<Image>,
        val target: PhotoUploadApi.Target,
        val workManager: WorkManager
    )

    sealed class UploadOutput
}

/*
 * Runs one photo upload as a WorkManager job. createRequest packs a file URI, a target name and an
 * id into the input data and requires a connected network. doWork reads the same keys, builds a
 * multipart request and sends it through PhotoUploadApi. The API outcome becomes the job result:
 * success gives success, error gives failure, and failure gives retry, so WorkManager reschedules
 * the job.
 */
package com.mitanix.baseapp.data.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import androidx.work.Worker
import com.mitanix.baseapp.data.api.PhotoUploadApi
import com.mitanix.baseapp.data.extension.callApi
import files.FileUtil
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.File
import java.util.HashMap

class PhotoUploadWorker(
    private val context: Context,
    params: WorkerParameters
) : Worker(
    context,
    params
), KoinComponent {

    private val api: PhotoUploadApi by inject()

    override fun doWork(): Result {
        // These checks sit outside the try block, so a missing URI or target throws instead of
        // returning failure.
        val uriStr = inputData.getString("PHOTO_URI_STRING") ?: throw(Throwable("PHOTO_URI_STRING null"))
        val apiTarget = inputData.getString("TARGET")?:throw(Throwable("TARGET null"))

        // A missing ID reads as 0, which counts as absent, so the job fails without a retry.
        val id = inputData.getLong("ID", 0)
        if(id == 0L) return Result.failure()

        val target = HashMap<String, Long>()
        // For example, with a target value "x" and id 42, the map holds "target[x]" → 42.
        target["target[$apiTarget]"] = id

        // Stays null if callApi invokes none of its callbacks before returning; the return
        // statement then falls back to failure.
        var result:Result? = null
        try {
            val photoFile: File = FileUtil.fileFromUri(context, uriStr)
            val fileBody = photoFile.asRequestBody("image/jpg".toMediaType())
            // The file is sent as the multipart field "picture" under its own file name.
            val picture = MultipartBody.Part.createFormData("picture", photoFile.name, fileBody)

            api.uploadPhoto(target, file = picture).callApi(
                success = { result = Result.success() },
                error = { result = Result.failure()},
                failure = { result = Result.retry() }
            )
        } catch (t: Throwable) {
            // Any error while resolving the file or sending the upload ends the job as failure,
            // never retry.
            t.printStackTrace()
            result = Result.failure()
        }

        return result ?: Result.failure()
    }

    @Suppress("unused")
    companion object RequestFactory {
        fun createRequest(
            fileUri: String,
            id: Long,
            target: PhotoUploadApi.Target
        ): OneTimeWorkRequest {
            // WorkManager holds the job until a network connection is available.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // These keys must match the ones doWork reads, or the job throws or fails.
            val data = Data.Builder()
                .putString("PHOTO_URI_STRING", fileUri)
                .putString("TARGET", target.jsonValue)
                .putLong("ID", id)
                .build()

            return OneTimeWorkRequest.Builder(PhotoUploadWorker::class.java)
                .setConstraints(constraints)
                .setInputData(data)
                .build()
        }
    }
}

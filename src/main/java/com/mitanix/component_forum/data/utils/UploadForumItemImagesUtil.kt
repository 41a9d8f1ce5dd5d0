/*
 * Queues one photo upload per image of a forum item as a single sequential WorkManager chain, and
 * tracks the item in a shared LiveData map until that chain ends. enqueueUpload builds and links
 * the requests, records the item's images, observes the last request and enqueues the chain.
 * onWorkChanged drops the entry once that last request finishes, and the two getters read the
 * map's current value.
 */
package com.mitanix.component_forum.data.utils

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkContinuation
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.mitanix.base.device.extension.uiWork
import com.mitanix.baseapp.data.api.PhotoUploadApi
import com.mitanix.baseapp.data.worker.PhotoUploadWorker
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_forum.domain.entity.ForumItemType

object UploadForumItemImagesUtil {
    
    // 存储每个论坛项目的待上传图片 (id -> images)
    val imagesByItemId = MutableLiveData<Map<Long, List<Image>>>().apply { 
        postValue(emptyMap()) 
    }
    
    /**
     * 获取指定论坛项目的图片
     */
    fun getImagesForItem(id: Long?): List<Image>? {
        // Returns null for a null id, for an id with no pending uploads, or while the map has no
        // value yet.
        return id?.let { imagesByItemId.value?.get(it) }
    }
    
    /**
     * 检查论坛项目是否有待上传的图片
     */
    fun hasPendingImages(forumItemId: Long): Boolean {
        return imagesByItemId.value?.containsKey(forumItemId) == true
    }
    
    /**
     * 为论坛项目上传图片
     */
    @SuppressLint("EnqueueWork")
    fun enqueueUpload(
        workManager: WorkManager,
        forumItemId: Long,
        forumItemType: ForumItemType,
        images: List<Image>
    ) {
        val workRequests = mutableListOf<OneTimeWorkRequest>()

        for (image in images) {
            val uri = image.uri ?: continue

            // The target is resolved inside the loop, so an unsupported type only throws when at
            // least one image has a uri. An empty list, or one with no uris, posts nothing and
            // enqueues nothing.
            val target = when (forumItemType) {
                ForumItemType.MARKET -> PhotoUploadApi.Target.FORUM_MARKET
                ForumItemType.POST -> PhotoUploadApi.Target.FORUM_POST
                else -> throw Throwable("unsupported forum item type")
            }
            val request = PhotoUploadWorker.createRequest(
                fileUri = uri,
                id = forumItemId,

                target = target,
            )

            workRequests.add(request)
        }
        
        // Folding chains the requests in order: the first starts the chain through beginWith and
        // each later one is attached with then, so uploads run one after another. An empty list
        // leaves this null.
        val beginWorkQueue = workRequests.fold(null) { workContinuation: WorkContinuation?, request: OneTimeWorkRequest ->
            workContinuation?.then(request) ?: workManager.beginWith(request)
        }

        if (workRequests.firstOrNull() != null) {
            // 设置图片信息以跟踪哪个论坛项目有待上传图片
            imagesByItemId.postValue(imagesByItemId.value.orEmpty().plus(forumItemId to images))
        }

        uiWork {
            // Only the last request in the chain is observed, so tracking is cleared once the
            // whole chain has finished.
            workRequests.lastOrNull()?.also { workRequest ->
                workManager
                    .getWorkInfoByIdLiveData(workRequest.id)
                    .observeForever { onWorkChanged(forumItemId, it) }
            }
        }
        beginWorkQueue?.enqueue()
    }
    
    /**
     * 处理上传任务状态变化
     */
    private fun onWorkChanged(forumItemId: Long, info: WorkInfo) {
        // Works on a copy and writes it back with setValue, which must run on the main thread,
        // where LiveData delivers observer callbacks. isFinished is true for succeeded, failed and
        // cancelled work.
        val map = imagesByItemId.value.orEmpty().toMutableMap()
        if (info.state.isFinished && map.containsKey(forumItemId)) {
            // 上传完成后移除跟踪
            map.remove(forumItemId)
        }
        imagesByItemId.value = map
    }
}

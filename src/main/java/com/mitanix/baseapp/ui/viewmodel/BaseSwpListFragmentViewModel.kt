/*
 * List screens build on this base: the subclass names the repository and the action and context
 * strings, and each user-triggered fetch sends its analytics event before calling the repository.
 */
package com.mitanix.baseapp.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository

abstract class BaseSwpListFragmentViewModel<T: BaseLazyFetchMemoryListRepository<*, *>> : BaseSwpFragmentViewModel() {

    abstract val refreshActionName: String?
    abstract val loadMoreActionName: String?
    abstract val analyticsContext: String?

    abstract val repository: T

    fun refresh() {
        sendAnalytics(action = refreshActionName, context = analyticsContext)
        repository.autoFetchMore()
    }

    fun loadNextPage() {
        sendAnalytics(action = loadMoreActionName, context = analyticsContext)
        repository.autoFetch()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Called on every resume, after the parent's handling.
        repository.fetchIfStale()
    }

}

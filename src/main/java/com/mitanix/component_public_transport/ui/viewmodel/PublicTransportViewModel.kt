package com.mitanix.component_public_transport.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_public_transport.data.repository.PublicTransportDashboardRepository
import com.mitanix.component_public_transport.domain.entity.PublicTransport
import org.koin.core.component.inject

/**
 * Fetches once per ViewModel instance; each resume only
 * refreshes when the repository judges the data stale.
 */
class PublicTransportViewModel:BaseSwpFragmentViewModel() {
    // Lazily injected repository
    private val repository: PublicTransportDashboardRepository by inject()

    private var title: String? = null
    /**
     * Exposes the repository's own LiveData rather than a copy, so updates from cache, listeners
     * or fetches reach observers directly.
     */
    val transportsLiveData: MutableLiveData<List<PublicTransport>?> = repository.listData

    init {
        // Prepare the repository and start loading data
        repository.autoFetch()
    }

    /**
     * Returns null while title is unset.
     */
    override val screenName: String? get() {
        return title
    }

    /**
     * Runs on every resume, including the first one right after init.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        
        // Refresh data when the screen resumes
        repository.fetchIfStale()
    }
    
}

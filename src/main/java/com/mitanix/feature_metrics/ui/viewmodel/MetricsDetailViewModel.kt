/*
 * Turns one metrics item into what the detail screen shows. The item id comes from the fragment
 * arguments, and a repository injected for that id supplies the loading flag and item data.
 * Derived LiveData turn the item into description text, an open-on-web label and button visibility
 * flags. Resuming asks the repository to refresh stale data.
 */
package com.mitanix.feature_metrics.ui.viewmodel

import android.os.Bundle
import android.text.Spanned

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import eu.dralania.swp.aota1185.R.string as ViewIds

import app.BaseApp

import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_metrics.data.repository.MetricsDetailRepository
import com.mitanix.component_metrics.domain.entity.MetricsDetailItem

import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class MetricsDetailViewModel(override val arguments: Bundle?) : BaseSwpFragmentViewModel() {
	override val screenName = "ContentMetrics"

	/**
	 * Falls back to 0 when there are no arguments.
	 */
	private var metricsId = this.arguments?.getLong("metricsId") ?: 0L
	/**
	 * Injection is lazy and is first triggered by fetchingState during construction, so metricsId
	 * must stay declared above that property.
	 */
	private val repository by inject<MetricsDetailRepository> { parametersOf(metricsId) }


	val fetchingState: MutableLiveData<Boolean> = repository.fetchingState
	val metricsDetail: LiveData<MetricsDetailItem?> = repository.itemData

	val description: LiveData<Spanned?> = Transformations.map(repository.itemData) { item ->
		item?.text?.let { analyticsTracker.toMarkdown(it) }
	}

	val googlePlayVisible: LiveData<Boolean> = Transformations.map(metricsDetail) {
		// A null item or a null or blank URL gives false; for example, a URL of "  " hides the
		// button.
		!it?.googlePlayUrl.isNullOrBlank()
	}

	val labelOpenWeb: LiveData<String> = Transformations.map(metricsDetail) { info ->
		BaseApp.instance.getString(ViewIds.openChartOnWebSiteLabel, info?.name)
	}

	val webVisible: LiveData<Boolean> = Transformations.map(metricsDetail) { !it?.url.isNullOrBlank() }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        repository.refreshIfStale()
    }

	fun trackAction(action: String) {
		sendAnalytics(id = metricsId.toString(), action = action, context = "metrics")
	}
}
